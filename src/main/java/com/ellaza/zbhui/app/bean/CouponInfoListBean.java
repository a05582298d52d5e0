package com.ellaza.zbhui.app.bean;

/**
 * 优惠信息列表条目，来自 couponInfo_tipsList 的 data.items。status 为 "0" 表示未读。
 */
public class CouponInfoListBean {
	private String tipId;
	private String title;
	private String sendTitle;
	private String time;
	private String status;
	private String img;

	public String getTipId() {
		return tipId;
	}

	public void setTipId(String tipId) {
		this.tipId = tipId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendTitle() {
		return sendTitle;
	}

	public void setSendTitle(String sendTitle) {
		this.sendTitle = sendTitle;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
