package com.ellaza.zbhui.app.bean;

/**
 * 优惠分类，来自 round_column 的 data.items。
 * isNew 与 num 由 couponInfo_newTips 的结果另行填入。
 */
public class OptionBean {
	private String tid;
	private String title;
	private String img;
	private String isNew;
	private String num;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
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

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
