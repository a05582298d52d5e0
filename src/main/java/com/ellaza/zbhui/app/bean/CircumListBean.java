/*
 * Holds one shop's listing: int sid, a location string, title, a score kept as a String, and a
 * list of CircumListInfo product entries. CircumListInfo is an inner, non-static class, so
 * building one directly needs an enclosing instance.
 */
package com.ellaza.zbhui.app.bean;

import java.util.List;

public class CircumListBean {
	private int sid;
	private String longAlt;
	private String shopTitle;
	private String score;
	private List<CircumListInfo> list;

	public void setList(List<CircumListInfo> list) {
		this.list = list;
	}

	public List<CircumListInfo> getList() {
		return list;
	}

	/**
	 * The accessors are named LongLat but store the field longAlt.
	 */
	public void setLongLat(String longAlt) {
		this.longAlt = longAlt;
	}

	public String getLongLat() {
		return longAlt;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getSid() {
		return sid;
	}

	public class CircumListInfo {
		private int pid;
		private String title;
		/**
		 * oldPrice and price are both strings, so any numeric comparison needs the caller to parse
		 * them.
		 */
		private String oldPrice;
		private String price;
		private String imgUrl;

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getPid() {
			return pid;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setOldPrice(String oldPrice) {
			this.oldPrice = oldPrice;
		}

		public String getOldPrice() {
			return oldPrice;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPrice() {
			return price;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
