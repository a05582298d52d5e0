package com.ellaza.zbhui.app.bean;

/**
 * 栏目商品，来自 round_columnProductList 的 data.items。
 */
public class ProductListBean {
	private String img;
	private String title;
	private String content;
	private String link;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
