package com.ellaza.zbhui.app.bean;

/**
 * 优惠信息详情 (couponInfo_view 的 data.obj)。isCollect 为 "1" 表示已收藏。
 */
public class CouponInfoDetailBean {
	private String tipId;
	private String link;
	private String isCollect;

	public String getTipId() {
		return tipId;
	}

	public void setTipId(String tipId) {
		this.tipId = tipId;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
}
