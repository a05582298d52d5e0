package com.ellaza.zbhui.app.bean;

import java.util.List;

/**
 * 周边分类下的商家，来自 round_shopList 的 data.items，list 为该商家的商品。
 */
public class CircumZBHBean {
	private String sid;
	private String shopTitle;
	private String longAlt;
	private float score;
	private String shopType;
	private String isCredit;
	private List<listBean> list;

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

	public String getIsCredit() {
		return isCredit;
	}

	public void setIsCredit(String isCredit) {
		this.isCredit = isCredit;
	}

	public List<listBean> getList() {
		return list;
	}

	public void setList(List<listBean> list) {
		this.list = list;
	}

	/**
	 * 商家下的商品，pid 为数字字符串。
	 */
	public class listBean {
		private String pid;
		private String imgUrl;
		private String title;
		private String price;
		private String content;

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
