/*
 * Integer result codes for returned results: 200 success, 201 failure, 129 a new version exists,
 * 404 no new version.
 */
package com.ellaza.zbhui.app.constants;

public class AppCode {
	/** 返回的结果码：成功 **/
	public static final int CODE_SUCCESS = 200;
	/** 返回的结果码：失败 **/
	public static final int CODE_ERROR = 201;
	/** 返回的结果码：新版本 **/
	public static final int CODE_NEW_VERSION = 129;
	/** 返回的结果码：没有新版本 **/
	public static final int CODE_NOTFOUND = 404;
}
