package com.ellaza.zbhui.app.bean;

/**
 * 优惠“猜你喜欢”条目，来自 couponInfo_guessLikeList 的 data.items。
 */
public class GuessListBean {
	private String pid;
	private String title;
	private String content;
	private String price;
	private String imgUrl;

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
}
