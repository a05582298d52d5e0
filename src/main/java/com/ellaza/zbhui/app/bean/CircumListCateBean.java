/*
 * A category entry with an int typeId and a title; the setter's parameter ti is written to title.
 */
package com.ellaza.zbhui.app.bean;

public class CircumListCateBean {
	private int typeId;
	private String title;

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTitle(String ti) {
		this.title = ti;
	}

	public String getTitle() {
		return title;
	}
}
