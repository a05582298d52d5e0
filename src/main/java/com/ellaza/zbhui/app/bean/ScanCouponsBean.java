/*
 * Serializable single-coupon record. It shares sum, lastSum, the validity dates and template with
 * CouponsShopListBean, but is keyed by couponsId and carries its own shopTitle instead of taking
 * it from a parent bean. Every field is a String with no format check.
 */
package com.ellaza.zbhui.app.bean;

import java.io.Serializable;

public class ScanCouponsBean implements Serializable {
	private String couponsId;
	private String sum;
	private String lastSum;
	private String validStartDate;
	private String validEndDate;
	private String template;
	private String shopTitle;

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getLastSum() {
		return lastSum;
	}

	public void setLastSum(String lastSum) {
		this.lastSum = lastSum;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	/**
	 * Uses couponsId, while list entries use couponsLogId.
	 */
	public String getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(String couponsId) {
		this.couponsId = couponsId;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getValidStartDate() {
		return validStartDate;
	}

	public void setValidStartDate(String validStartDate) {
		this.validStartDate = validStartDate;
	}

}
