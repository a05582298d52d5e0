/*
 * Holds a shop's basic details. isBuy, isOpen and isCredit are kept as strings, not booleans, so
 * callers compare string values. score is the only numeric field and is 0.0 until it is set.
 */
package com.ellaza.zbhui.app.bean;

public class BasicInfoBean {
	private String isBuy;
	private String isOpen;
	private String sid;
	private String shopLogo;
	private String shopTitle;
	private String isCredit;
	private String shopType;
	/**
	 * Stored as a float here, while CircumListBean keeps its score as a String.
	 */
	private float score;

	public String getIsCredit() {
		return isCredit;
	}

	public void setIsCredit(String isCredit) {
		this.isCredit = isCredit;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
}
