/*
 * Combines one main CircumDetailObj with a list of image strings and a list of CircumRecomInfo
 * entries. Both nested types are inner, not static, classes, so creating one directly needs an
 * enclosing CircumDetailBean instance.
 */
package com.ellaza.zbhui.app.bean;

import java.util.List;

public class CircumDetailBean {
	private CircumDetailObj obj;
	private List<String> imgList;
	private List<CircumRecomInfo> recomList;

	public void setObj(CircumDetailObj obj) {
		this.obj = obj;
	}

	public CircumDetailObj getObj() {
		return obj;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setRecomList(List<CircumRecomInfo> recomList) {
		this.recomList = recomList;
	}

	public List<CircumRecomInfo> getRecomList() {
		return this.recomList;
	}

	public class CircumDetailObj {
		private int pid;
		private String content;
		private String title;
		private String price;
		private String img;
		private String link;

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getPid() {
			return pid;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		/**
		 * setTi/getTi and setTitle/getTitle all use the same title field, so whichever setter is
		 * called last wins.
		 */
		public void setTi(String ti) {
			this.title = ti;
		}

		public String getTi() {
			return title;
		}

		public void setPrice(String pr) {
			this.price = pr;
		}

		public String getPrice() {
			return price;
		}

		/**
		 * setImage/getImage and setImg/getImg likewise share the img field.
		 */
		public void setImage(String img) {
			this.img = img;
		}

		public String getImage() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

	}

	/**
	 * Carries only pid, title, price and image. Its Ti and Image accessors map to the title and
	 * img fields.
	 */
	public class CircumRecomInfo {
		private int pid;
		private String title;
		private String price;
		private String img;

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getPid() {
			return pid;
		}

		public void setTi(String ti) {
			this.title = ti;
		}

		public String getTi() {
			return title;
		}

		public void setPrice(String pr) {
			this.price = pr;
		}

		public String getPrice() {
			return price;
		}

		public void setImage(String img) {
			this.img = img;
		}

		public String getImage() {
			return img;
		}
	}
}
