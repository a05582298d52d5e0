/*
 * Holds server endpoint URLs, each made by appending a path to a base address, plus three terminal
 * endpoints that stay null until setUrl fills them from a base given at runtime. The final
 * endpoints are compile-time strings built on APP_SERVER_ADDR, except the image-code address,
 * which uses its own host.
 */
package com.ellaza.zbhui.app.constants;

public class AppInterface {
	public static final String APP_SERVER = "http://app-server.example/zbhui";
	/**
	 * Every final endpoint below except ImgCode appends its path here; for example, Login becomes
	 * APP_SERVER + "/api/user_login". These are constant expressions, so they are inlined into
	 * callers at compile time, and changing the base needs a rebuild of the classes that use them.
	 */
	public static final String APP_SERVER_ADDR = APP_SERVER + "/api";
	/**
	 * Built from its own host instead of APP_SERVER, so moving the API server leaves this address
	 * unchanged.
	 */
	public static final String ImgCode = "http://img-server.example/tleat/checkCode";// 获取照片验证码
	public static final String loadAdvert = APP_SERVER_ADDR + "/baseData_advert";// 获取广告
	public static final String loadSubAdvert = APP_SERVER_ADDR + "/baseData_subAdvert";// 移动宽带-手机下的广告

	public static final String Search = APP_SERVER_ADDR + "/baseData_search";// 搜索
	public static final String loadUpload = APP_SERVER_ADDR + "/baseData_upfile";// 上传

	public static final String loadNotice = APP_SERVER_ADDR + "/baseData_notice";// 公告
	public static final String loadDeleteNotice = APP_SERVER_ADDR + "/baseData_noticeDelete";// 删除公告
	public static final String loadDetailNotice = APP_SERVER_ADDR + "/baseData_noticeView";// 公告详情
	public static final String loadAdvices = APP_SERVER_ADDR + "/baseData_activity";// 当前活动
	/**
	 * This path uses the storeOrder_ prefix, not the baseData_ prefix used by the notice and
	 * activity calls above it.
	 */
	public static final String loadTakeOrder = APP_SERVER_ADDR + "/storeOrder_takeOrder";// 消费者到店消费记录流水

	// 首页接口
	public static final String loadHomeColumn = APP_SERVER_ADDR + "/baseData_homeColumn";// 首页服务栏目列表

	/*******************************************************************************************/
	// 用户接口
	public static final String CheckCode = APP_SERVER_ADDR + "/baseData_checkCode";// 校验验证码
	public static final String Reg = APP_SERVER_ADDR + "/user_reg";// 用户注册
	public static final String Logout = APP_SERVER_ADDR + "/user_logout";// 用户退出
	public static final String Login = APP_SERVER_ADDR + "/user_login";// 用户登录
	public static final String UserInfo = APP_SERVER_ADDR + "/user_info";// 获取用户信息
	public static final String FindPwd = APP_SERVER_ADDR + "/user_retrievePwd";// 找回密码
	public static final String ChangePwd = APP_SERVER_ADDR + "/user_changePwd";// 修改密码

	/**
	 * Phone binding sits under baseData_, not under user_ like registration, login and the
	 * password calls.
	 */
	public static final String ChangePhone = APP_SERVER_ADDR + "/baseData_binding";// 手机号码绑定与解绑
	public static final String SendSMS = APP_SERVER_ADDR + "/sms_send";// 发送短信接口
	public static final String UpdateUser = APP_SERVER_ADDR + "/user_head";// 上传头像
	public static final String loadinfoSubmit = APP_SERVER_ADDR + "/user_save";// 完善资料
	public static final String updateInfo = APP_SERVER_ADDR + "/user_updateInfo";// 修改用户信息

	// 服务条款与关于我们
	public static final String LoadTerms = APP_SERVER_ADDR + "/baseData_termsUser";// 用户注册条款
	public static final String LoadAboutUs = APP_SERVER_ADDR + "/baseData_aboutus";// 关于我们

	// 优惠券
	public static final String LoadScanCoupons = APP_SERVER_ADDR + "/couponsSeller_scanCoupons";// 核销优惠券
	public static final String CouponsData = APP_SERVER_ADDR + "/collect_couponsList";// 优惠券数据

	public static final String CouponInfoDetail = APP_SERVER_ADDR + "/couponInfo_view";// 优惠信息详情
	public static final String CouponInfoList = APP_SERVER_ADDR + "/couponInfo_tipsList";// 优惠信息列表
	/**
	 * LoadGuessList (couponInfo_tips) and GuessLikeList (couponInfo_guessLikeList) are different
	 * paths even though both are labelled guess-you-like. CircumLike is a third such path, under
	 * round_.
	 */
	public static final String LoadGuessList = APP_SERVER_ADDR + "/couponInfo_tips";// 猜你喜欢
	public static final String GuessLikeList = APP_SERVER_ADDR + "/couponInfo_guessLikeList";// 猜你喜欢列表

	// 收藏
	public static final String PushInfoData = APP_SERVER_ADDR + "/collect_promotionList";// 推广信息数据
	public static final String GetCollect = APP_SERVER_ADDR + "/collect_coll";// 收藏与取消收藏

	// 其他接口
	public static final String Feedback = APP_SERVER_ADDR + "/baseData_feedback";// 问题反馈

	// 益邻街
	public static final String MenuLink = APP_SERVER_ADDR + "/roundThird_list"; // 娱乐广场合作连接
	/**
	 * The neighbourhood-street endpoints mostly use the round_ prefix; MenuLink uses roundThird_
	 * and the detail call uses storeProduct_view.
	 */
	public static final String CircumAD = APP_SERVER_ADDR + "/round_advertList"; // 轮播
	public static final String CircumCate = APP_SERVER_ADDR + "/round_column"; // 主页列表
	public static final String CircumListCate = APP_SERVER_ADDR + "/round_typeList"; // 产品分类
	public static final String CircumList = APP_SERVER_ADDR + "/round_shopList"; // 产品列表
	public static final String CircumDetail = APP_SERVER_ADDR + "/storeProduct_view"; // 产品详情
	public static final String CircumLike = APP_SERVER_ADDR + "/round_guessLikeList"; // 猜你喜欢列表
	public static final String CheckVersion = APP_SERVER_ADDR + "/baseData_checkVer";// 检测版本新特性
	public static final String loadProductList = APP_SERVER_ADDR + "/shop_productList";// 周边惠热门商品
	// 周边惠
	public static final String loadBasicInfo = APP_SERVER_ADDR + "/shop_basicInfo";// 商家基本信息

	public static final String loadShopList = APP_SERVER_ADDR + "/shop_shopList";// 查询商家列表

	// 周边惠
	public static final String LoadApAddress = APP_SERVER_ADDR + "/baseData_apServer";// Ap服务器地址接口
	// 以下三项在 setUrl 中赋值
	public static String LoadStaRegInfo;// 终端保存
	/**
	 * Not final and null until setUrl runs, so reading it earlier gives null.
	 */
	public static String UpdateThreeInfo;// 终端更新
	/**
	 * Like the two fields above it, this is set only by setUrl; it has no value from
	 * APP_SERVER_ADDR.
	 */
	public static String loadStaLogin;// 终端登录

	public static final String ClockSet = APP_SERVER_ADDR + "/baseData_clockSet";
	public static final String loadColumnProductList = APP_SERVER_ADDR + "/round_columnProductList";// 查询服务栏目下的服务列表
	/**
	 * Taken together with AppConfig.LocationChanged, this is the address named for checking the
	 * stored token when the location changes.
	 */
	public static final String loadChangedLocation = APP_SERVER_ADDR + "/baseData_token";// 地理位置变动时考虑存储的token是否过期的接口
	public static final String loadNewTips = APP_SERVER_ADDR + "/couponInfo_newTips";// 获取跑马灯数据

	// 手机端 更改服务器地址 配置信息
	public static void setUrl(String apTestUrl, String apUrl) {
		AppInterface.LoadStaRegInfo = apTestUrl + "/saveAppUserInfo";
		AppInterface.UpdateThreeInfo = apTestUrl + "/updateAppUserInfo";
		// Calling setUrl again overwrites all three fields, so the last base passed in is the one
		// used.
		AppInterface.loadStaLogin = apTestUrl + "/staLogin";
	}
}
