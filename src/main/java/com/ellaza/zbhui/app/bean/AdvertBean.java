package com.ellaza.zbhui.app.bean;

/**
 * 广告条目，来自 baseData_advert 与 baseData_subAdvert 的 data.items。
 * sid 打开商家页，link 打开网页。
 */
public class AdvertBean {
	private String img;
	private String link;
	private String sid;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
