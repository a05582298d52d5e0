package com.ellaza.zbhui.app.bean;

import java.util.List;

/**
 * 商家商品分组，来自 shop_productList 的 data.items，list 为该组商品。
 */
public class ProductBean {
	private String lableTitle;
	private List<ListBean> list;

	public String getLableTitle() {
		return lableTitle;
	}

	public void setLableTitle(String lableTitle) {
		this.lableTitle = lableTitle;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	/**
	 * 商品。num 是客户端记录的点单数量，服务器不返回。
	 */
	public class ListBean {
		private int pid;
		private String title;
		private String imgUrl;
		private String content;
		private String price;
		private float score;
		private int num;

		public int getPid() {
			return pid;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public float getScore() {
			return score;
		}

		public void setScore(float score) {
			this.score = score;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}
}
