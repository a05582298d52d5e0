package com.ellaza.zbhui.app.bean;

/**
 * 周边“为你推荐”条目，来自 round_guessLikeList 的 data.items。
 * pid 为数字字符串；getLonglat 读写 longAlt（"lng,lat"）。
 */
public class CircumLikeBean {
	private String pid;
	private String title;
	private String content;
	private String price;
	private String imgUrl;
	private int sid;
	private String shopTitle;
	private String productTitle;
	private String longAlt;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getLonglat() {
		return longAlt;
	}

	public void setLonglat(String longAlt) {
		this.longAlt = longAlt;
	}
}
