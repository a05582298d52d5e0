package com.ellaza.zbhui.app.bean;

/**
 * 版本检查结果 (baseData_checkVer 的 data)。link 为空表示无更新，flag 为 1 表示强制更新。
 * msg 取自外层返回。
 */
public class VersionBean {
	private String msg;
	private String link;
	private String content;
	private int flag;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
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

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
