package com.ellaza.zbhui.app.bean;

/**
 * 周边分类，来自 round_column 的 data.items。type 原样传给分类列表页。
 */
public class CircumCateBean {
	private String tid;
	private String type;
	private String title;
	private String img;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
