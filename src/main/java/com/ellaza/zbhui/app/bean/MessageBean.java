package com.ellaza.zbhui.app.bean;

/**
 * 推送消息，来自 baseData_notice 的 data.items 与 baseData_noticeView 的 data.obj。
 */
public class MessageBean {
	private String noticeId;
	private String title;
	private String link;
	private String content;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
