/*
 * Holds one ad entry: an int tid, which is 0 until set, plus image URL, sid and type strings, with
 * plain accessors only.
 */
package com.ellaza.zbhui.app.bean;

public class CircumAdBean {
	private int tid;
	private String imgUrl;
	private String sid;
	private String type;

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getTid() {
		return tid;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
