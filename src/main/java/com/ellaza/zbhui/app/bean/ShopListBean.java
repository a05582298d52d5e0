package com.ellaza.zbhui.app.bean;

import java.util.List;

/**
 * 首页附近商家，来自 shop_shopList 的 data.items，proList 为该商家的商品。
 */
public class ShopListBean {
	private String sid;
	private String shopTitle;
	private String isCredit;
	private String longAlt;
	private float score;
	private String shopType;
	private List<ProListBean> proList;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getIsCredit() {
		return isCredit;
	}

	public void setIsCredit(String isCredit) {
		this.isCredit = isCredit;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public List<ProListBean> getProList() {
		return proList;
	}

	public void setProList(List<ProListBean> proList) {
		this.proList = proList;
	}

	/**
	 * 商家下的商品。
	 */
	public class ProListBean {
		private int productId;
		private String productImg;
		private String productTitle;
		private String productPrice;
		private String productContent;

		public int getProductId() {
			return productId;
		}

		public void setProductId(int productId) {
			this.productId = productId;
		}

		public String getProductImg() {
			return productImg;
		}

		public void setProductImg(String productImg) {
			this.productImg = productImg;
		}

		public String getProductTitle() {
			return productTitle;
		}

		public void setProductTitle(String productTitle) {
			this.productTitle = productTitle;
		}

		public String getProductPrice() {
			return productPrice;
		}

		public void setProductPrice(String productPrice) {
			this.productPrice = productPrice;
		}

		public String getProductContent() {
			return productContent;
		}

		public void setProductContent(String productContent) {
			this.productContent = productContent;
		}
	}
}
