package com.ellaza.zbhui.app.bean;

import java.io.Serializable;

/**
 * 首页栏目，来自 baseData_homeColumn 的 data.columnList。
 * 随 Intent 传给娱乐页，所以可序列化。type 取 1-5；linkModel 为 2 时打开娱乐页，否则打开 link。
 */
public class HomeColumnBean implements Serializable {
	private String tid;
	private int type;
	private String title;
	private String img;
	private String link;
	private int linkModel;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getLinkModel() {
		return linkModel;
	}

	public void setLinkModel(int linkModel) {
		this.linkModel = linkModel;
	}
}
