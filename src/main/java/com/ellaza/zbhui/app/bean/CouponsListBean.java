/*
 * Groups a shop title with a list of CouponsShopListBean coupon records. The nested class is
 * inner, not static, so creating one directly needs an enclosing CouponsListBean. Every coupon
 * field is a String, including the amounts and dates, so callers parse them themselves.
 */
package com.ellaza.zbhui.app.bean;

import java.util.List;

public class CouponsListBean {
	private String shopTitle;
	private List<CouponsShopListBean> list;

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public List<CouponsShopListBean> getList() {
		return list;
	}

	public void setList(List<CouponsShopListBean> list) {
		this.list = list;
	}

	/**
	 * One coupon record for the shop named in the enclosing bean; it identifies the coupon by
	 * couponsLogId.
	 */
	public class CouponsShopListBean {
		private String qRCodeUrl;
		/**
		 * sum and lastSum are strings, so arithmetic or comparison needs parsing by the caller.
		 */
		private String lastSum;
		private String validEndDate;
		private String validStartDate;
		private String sum;
		private String couponsLogId;
		private String status;
		private String useDate;
		private String template;

		public String getqRCodeUrl() {
			return qRCodeUrl;
		}

		public void setqRCodeUrl(String qRCodeUrl) {
			this.qRCodeUrl = qRCodeUrl;
		}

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

		public String getValidStartDate() {
			return validStartDate;
		}

		public void setValidStartDate(String validStartDate) {
			this.validStartDate = validStartDate;
		}

		public String getSum() {
			return sum;
		}

		public void setSum(String sum) {
			this.sum = sum;
		}

		public String getCouponsLogId() {
			return couponsLogId;
		}

		public void setCouponsLogId(String couponsLogId) {
			this.couponsLogId = couponsLogId;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getUseDate() {
			return useDate;
		}

		public void setUseDate(String useDate) {
			this.useDate = useDate;
		}
	}
}
