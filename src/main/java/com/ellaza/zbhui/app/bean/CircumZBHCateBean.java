package com.ellaza.zbhui.app.bean;

/**
 * 商家子分类，来自 round_typeList 的 data.items。
 */
public class CircumZBHCateBean {
	private String typeId;
	private String title;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
