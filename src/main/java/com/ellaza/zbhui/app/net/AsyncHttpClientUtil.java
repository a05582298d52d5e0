/*
 * Sends every request the app makes to its shop server and to the Wi-Fi gateway through one
 * process-wide AsyncHttpClient that keeps cookies in a PersistentCookieStore. Each public method
 * builds RequestParams from its arguments plus global state (MyApp.u, MyApp.uid, MyApp.Longitude
 * and MyApp.Latitude, ZBHPush.TOKEN, ShopInfo.sellerCode, or the stored login name) and fires a
 * GET or POST. Each method returns at once, and the reply reaches the given callback later.
 * Gateway methods post to addresses held in AppInterface rather than fixed URLs, so loadApAddress
 * has to complete before they are used.
 */
package com.ellaza.zbhui.app.net;

import android.content.Context;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.constants.AppInterface;
import com.ellaza.zbhui.app.constants.ShopInfo;
import com.ellaza.zbhui.app.receiver.ZBHPush;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.InputStream;

/**
 * Access goes through getInstance, so every caller shares one client and, through it, one cookie
 * jar and one login session.
 */
public class AsyncHttpClientUtil {
	/**
	 * Static and created once, so cookies set by any response (for example after login) go out
	 * with every later request from any screen.
	 */
	private static AsyncHttpClient client;
	private static AsyncHttpClientUtil instance;
	/**
	 * Assigned only in the branch that creates the client, and used as the cancel tag and for
	 * reading stored credentials.
	 */
	private Context mContext;

	/**
	 * A new instance is built only while instance or client is still null, so the first caller's
	 * Context is kept for the life of the process and later arguments are ignored.
	 */
	public  static AsyncHttpClientUtil getInstance(Context cxt) {
		if (instance==null || client==null) {
			instance=new AsyncHttpClientUtil(cxt);
		}
		return instance;
	}

	private AsyncHttpClientUtil(Context cxt) {
		if (client==null) {
			client=new AsyncHttpClient() {
				// Each request gets a context of its own over the client's (cookies). In the shared one,
				// requests running at once read each other's connection, and one already released
				// fails a request before it is sent.
				@Override
				protected RequestHandle sendRequest(DefaultHttpClient c, HttpContext httpContext, HttpUriRequest request,
						String contentType, ResponseHandlerInterface handler, Context context) {
					return super.sendRequest(c, new BasicHttpContext(httpContext), request, contentType, handler, context);
				}
			};
			// PersistentCookieStore saves cookies in the app's SharedPreferences, so a session
			// survives an app restart.
			PersistentCookieStore myCookies=new PersistentCookieStore(cxt);
			client.setCookieStore(myCookies);
			mContext=cxt;
		}
	}

	public void cancelRequests() {
		// Passing true lets requests that are already running be interrupted, not only queued
		// ones.
		client.cancelRequests(mContext, true);
	}

	/**
	 * 加载定位
	 */
	public void loadChangedLocation(){
		// The plain DefaultAsyncCallback ignores the reply body, so this call only reports the
		// position; a failure just shows the generic network toast.
		RequestParams params = new RequestParams();
		params.put("token", ZBHPush.TOKEN);
		params.put("u", MyApp.u);
		// longAlt is always longitude first, then latitude, joined by a comma, e.g. 113.3 and 23.1
		// give "113.3,23.1"; the same format is used by every method below that sends longAlt.
		params.put("longAlt", MyApp.Longitude + "," + MyApp.Latitude);
		client.get("http://app-api.example/shop/api/baseData_token", params, new DefaultAsyncCallback(
				mContext));
	}
	
	/**
	 * 网关认证登录
	 */
	public void loadStaLogin(String wlanuserip, String wlanusermac,String wlanapmac,String wlanacip,String wlanacname,DefaultAsyncCallback AsyncCallback) {
		RequestParams params = new RequestParams();
		params.put("wlanuserip", wlanuserip);
		params.put("wlanusermac", wlanusermac);
		params.put("wlanapmac", wlanapmac);
		params.put("wlanacip", wlanacip);
		params.put("wlanacname", wlanacname);
		// Credentials are read from SharedPreferences at call time, so they must already have been
		// saved under these keys, or the stored values at that moment are sent.
		params.put("loginName", SharedPreferencesUtil.read(mContext, "KEY_LOGINNAME"));
		params.put("loginPass", SharedPreferencesUtil.read(mContext, "loginPass"));
		// authType and token are fixed literals here; token is not the push token that other
		// methods send.
		params.put("authType", "9");
		params.put("token","smsRand");
		// An exception thrown while the request is being built is printed and swallowed, and the
		// callback then never hears about this request.
		try {
			client.post(AppInterface.loadStaLogin, params, AsyncCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取验证码
	 */
	public void Sms_Send(String mobile,String type,String chkCode,DefaultAsyncCallback AsyncCallback){

		String _url = "http://app-api.example/shop/api/sms_send";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("type", type);
		params.put("chkCode", chkCode);
		// userType is always "1"; type and chkCode come from the caller, with chkCode presumably
		// the text of the picture code fetched by CheckCode.
		params.put("userType", "1");
		client.post(_url, params, AsyncCallback);
	}
	
	/**
	 * 获取图片验证码
	 */
	public void CheckCode(ImgCodeAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/baseData_checkCode";
		// The reply goes to an ImgCodeAsyncCallback instead of DefaultAsyncCallback.
		client.get(_url, AsyncCallback);
	}
	
	/**
	 * 获取协议内容
	 */
	public void LoadTerms(DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/baseData_termsUser";
		// LoadTerms and loadTerms send the same GET to the same endpoint.
		client.get(_url, AsyncCallback);
	}
	
	/**
	 * 推送 公告
	 */
	public void loadNotice(DefaultAsyncCallback AsyncCallback){

		String _url = "http://app-api.example/shop/api/baseData_notice";
		client.get(_url, AsyncCallback);
	}
	
	/**
	 * 公告详情
	 */
	public void loadDetailNotice(String noticeId,DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/baseData_noticeView";
		RequestParams params = new RequestParams();
		params.put("noticeId", noticeId);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 删除公告
	 */
	public void loadDeleteNotice(String noticeId,DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/baseData_noticeDelete";
		RequestParams params = new RequestParams();
		params.put("noticeId", noticeId);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 意见反馈接口
	 */
	public void loadFeedback(String content,DefaultAsyncCallback AsyncCallback){

		String _url = "http://app-api.example/shop/api/baseData_feedback";
		RequestParams params = new RequestParams();
		// Feedback is tied to MyApp.uid, not to MyApp.u as the user-centre calls are.
		params.put("uid", MyApp.uid);
		params.put("content", content);
		client.get(_url, params, AsyncCallback);
	}
	
	
	
	/**
	 * 上传头像
	 */
	public void loadupload(InputStream HeadIcon, DefaultAsyncCallback AsyncCallback){

		String _url = "http://app-api.example/shop/api/baseData_upfile";
		RequestParams params = new RequestParams();
		// The upload file name is uid plus the current millisecond count plus ".jpg", e.g. uid 42
		// at 1234 ms gives "421234.jpg"; the stream is read when the request is sent, after this
		// method has returned.
		params.put("head",HeadIcon, String.valueOf(MyApp.uid) +System.currentTimeMillis()+ ".jpg");
		client.post(_url, params, AsyncCallback);
	}
	
	

	/**
	 * 修改手机
	 */
	public void ChangePhone(String inpcode,String mcode,String cellPhone,String password,DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/baseData_binding";
		RequestParams params = new RequestParams();
		// MyApp.u identifies the logged-in user here; the new number and password travel together
		// with both codes.
		params.put("u", MyApp.u);
		params.put("inpcode", inpcode);
		params.put("mcode", mcode);
		params.put("cellPhone", cellPhone);
		params.put("password", password);
		client.post(_url, params, AsyncCallback);
	}

	/**
	 * 修改密码
	 */
	public void ChangePwd(String oldPassword,String newpassword,String repassword,DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/user_changePwd";
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Both new values are sent as given; this method does not compare newpassword with
		// repassword.
		params.put("oldpassword", oldPassword);
		params.put("newpassword", newpassword);
		params.put("repassword", repassword);
		client.post(_url, params, AsyncCallback);
	}

	/**
	 * 登录
	 */
	public void login(String loginName,String password,DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/user_login";
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		// machineType is always "2", and the push token goes with the login so the server gets it
		// at sign-in.
		params.put("machineType", "2");
		params.put("token",ZBHPush.TOKEN);
		client.post(_url, params, AsyncCallback);
	}
	
	/**
	 * 注册
	 */
	public void LoadUserReg(String loginName,String inpcode,String password,DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/user_reg";
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("inpcode", inpcode);
		params.put("password", password);
		params.put("token",ZBHPush.TOKEN);
		// Registration also reports the current coordinates in the shared longAlt format.
		params.put("longAlt", MyApp.Longitude + "," + MyApp.Latitude);
		client.post(_url, params, AsyncCallback);
	}
	
	/**
	 * 找回密码
	 */
	public void findPwd(String loginName, String password, String mcode, String inpcode, DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/user_retrievePwd";
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("mcode", mcode);
		params.put("inpcode", inpcode);
		// No user id or token is sent; the account is chosen by loginName and the two codes.
		client.post(_url, params, AsyncCallback);
	}

	/**
	 * 修改网关账号密码
	 */
	public void findThreePwd(String loginName, String password,DefaultAsyncCallback AsyncCallback){
		
		RequestParams params = new RequestParams();
		// The caller's loginName is sent as nickname, and the new password as loginPass.
		params.put("nickname", loginName);
		params.put("loginPass", password);
		params.put("token","smsRand");
		try {// 网关地址在 baseData_apServer 返回前为 null
			client.post(AppInterface.UpdateThreeInfo, params, AsyncCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取推荐首页头部
	 */
	public void loadAdvices(DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/baseData_activity";
		client.get(_url, AsyncCallback);
	}
	
	/**
	 * 获取用户协议
	 */
	public void loadTerms(DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/baseData_termsUser";
		client.get(_url, AsyncCallback);
	}
	
	/**
	 * 获取关于我们
	 */
	public void loadAboutUs(DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/baseData_aboutus";
		client.get(_url, AsyncCallback);
	}
	/**
	 * 检查更新接口
	 */
	public void loadCheckVersion(String ver,DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/baseData_checkVer";
		RequestParams params = new RequestParams();
		// type "2" and s "1" are fixed; only ver comes from the caller, and the server decides
		// from it whether an update exists.
		params.put("type", "2");
		params.put("ver", ver);
		params.put("s", "1");
		client.get(_url, params,AsyncCallback);
	}
	
	/**
	 * 获取用户中心
	 */
	public void loadUserInfo(DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/user_info";
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 个人信息提交
	 */
	public void loadinfoSubmit(String trueName,String userName,String gender,String birthday,String img,DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/user_save";
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("trueName", trueName);
		params.put("userName", userName);
		params.put("gender", gender);
		params.put("birthday", birthday);
		params.put("img", img);
		// Profile changes go out as a GET, so every field ends up in the query string.
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 注销
	 */
	public void logout(String loginName,String password,DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/user_logout";
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		client.post(_url, params, AsyncCallback);
	}
	
	/**
	 * 获取定时设置项
	 */
	public void loadClockSet(DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/baseData_clockSet";
		client.get(_url, AsyncCallback);
	}
	
	/**
	 * 获取商家基本信息
	 */
	public void loadBasicInfo(String sid,DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/shop_basicInfo";
		RequestParams params = new RequestParams();
		// sellerCode comes from the static ShopInfo, so the shop is fixed by the app and only sid
		// varies per call.
		params.put("sellerCode", ShopInfo.sellerCode);
		params.put("sid", sid);
		client.get(_url, params, AsyncCallback);
	}

	/**
	 * 获取首页栏目
	 */
	public void loadHomeColumn(DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/baseData_homeColumn";
		client.get(_url, AsyncCallback);
	}
	
	/**
	 * 获取商家产品列表
	 */
	public void loadProductList(String sid, DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/shop_productList";
		RequestParams params = new RequestParams();
		params.put("sellerCode", ShopInfo.sellerCode);
		params.put("sid", sid);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 获取收藏的优惠券列表
	 */
	public void couponsData(int pgnm, DefaultAsyncCallback AsyncCallback) {
		
		String _url = "http://app-api.example/shop/api/collect_couponsList";
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Page numbers are sent as decimal text; whether the first page is 0 or 1 is left to the
		// caller.
		params.put("pageIndex", String.valueOf(pgnm));
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 获取收藏的促销列表
	 */
	public void pushInfoData(int pgnm, DefaultAsyncCallback AsyncCallback) {
		
		String _url = "http://app-api.example/shop/api/collect_promotionList";
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("pageIndex", String.valueOf(pgnm));
		client.get(_url, params, AsyncCallback);
	}
	
	
	/**
	 * 扫描回调接口接口
	 */
	public void setScanCoupons(String resultString,DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/couponsSeller_scanCoupons";
		RequestParams params = new RequestParams();
		params.put("key", resultString);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 收藏接口
	 */
	public void getCollect(String itemId,int type,DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/collect_coll";
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("itemId", itemId);
		params.put("type", String.valueOf(type));
		client.get(_url, params, AsyncCallback);
	}
	
	
	/**
	 * 获取首页滚动广告
	 */
	public void loadAdvert(DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/baseData_advert";
		
		RequestParams params = new RequestParams();
		// The home banner sends adType 1 with ccid 1, whereas loadCircumAD asks for adType 2.
		params.put("adType", String.valueOf(1));
		params.put("ccid", String.valueOf(1));
		client.get(_url, params, AsyncCallback);
	}

	/**
	 * 获取商家列表
	 */
	public void loadShopList(int page, DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/shop_shopList";
		RequestParams params = new RequestParams();
		params.put("pageIndex", String.valueOf(page));
		params.put("longAlt", MyApp.Longitude + "," + MyApp.Latitude);
		client.get(_url, params, AsyncCallback);
	}
	

	/**
	 * 获取发现广告
	 */
	public void loadSubAdvert(String cateId, DefaultAsyncCallback AsyncCallback){
		String _url = "http://app-api.example/shop/api/baseData_subAdvert";
		RequestParams params = new RequestParams();
		params.put("cateId", cateId);
		client.get(_url, params, AsyncCallback);
	}

	/**
	 * 获取周边产品
	 */
	public void loadColumnProductList(String cateId, int columnType, DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/round_columnProductList";
		RequestParams params = new RequestParams();
		params.put("cateId", cateId);
		params.put("columnType", String.valueOf(columnType));
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 获取精彩提示
	 */
	public void loadGuessList( DefaultAsyncCallback AsyncCallback){
		
		// This no-argument overload and loadGuessList(int) hit different endpoints, and only the
		// argument count chooses between them.
		String _url = "http://app-api.example/shop/api/couponInfo_tips";
		RequestParams params = new RequestParams();
		params.put("token", ZBHPush.TOKEN);
		client.get(_url, params, AsyncCallback);
	}

	/**
	 * 获取周边猜你喜欢列表
	 */
	public void loadGuessList(int pgnm, DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/round_guessLikeList";
		RequestParams params = new RequestParams();
		params.put("pageIndex", String.valueOf(pgnm));
		// The paged list is ordered around the current coordinates, so it changes as MyApp's
		// position is updated.
		params.put("longAlt", MyApp.Longitude + "," + MyApp.Latitude);
		client.get(_url, params, AsyncCallback);
	}
	
	
	
	/**
	 * 获取猜你喜欢 列表
	 */
	public void GuessLikeList(int pgnm, DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/couponInfo_guessLikeList";
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pgnm));
		params.put("longAlt", MyApp.Longitude + "," + MyApp.Latitude);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 获取最新提示
	 */
	public void loadNewTips( String typeId, DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/couponInfo_newTips";
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("typeId", typeId);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 获取周边首页分类
	 */
	public void loadCircumCate(DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/round_column";
		client.get(_url, AsyncCallback);
	}
	
	/**
	 * 周边猜你喜欢
	 */
	public void loadCircumLike(int pgnm, DefaultAsyncCallback AsyncCallback){
		
		// loadCircumLike sends the same request as loadGuessList(int).
		String _url = "http://app-api.example/shop/api/round_guessLikeList";
		RequestParams params = new RequestParams();
		params.put("pageIndex", String.valueOf(pgnm));
		params.put("longAlt", MyApp.Longitude + "," + MyApp.Latitude);
		client.get(_url, params, AsyncCallback);
	}
	
	
	/**
	 * 获取周边侧边栏
	 */
	public void loadCircumListCate(String tid,DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/round_typeList";
		RequestParams params = new RequestParams();
		params.put("tid", tid);
		params.put("longAlt", MyApp.Longitude + "," + MyApp.Latitude);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 获取周边侧边栏对应商家
	 */
	public void loadCircumList(String typeId,String subTid,String ord,int pgnm, DefaultAsyncCallback AsyncCallback){
		
		String _url = "http://app-api.example/shop/api/round_shopList";
		RequestParams params = new RequestParams();
		params.put("typeId", typeId);
		params.put("subTid", subTid);
		params.put("ord", ord);
		params.put("pageIndex", String.valueOf(pgnm));
		// ord picks the sort order and subTid narrows the typeId category; all four values go to
		// the server unchanged.
		params.put("longAlt", MyApp.Longitude + "," + MyApp.Latitude);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 获取提示列表
	 */
	public void couponInfoList(String typeId, int pgnm, DefaultAsyncCallback AsyncCallback) {
		
		String _url = "http://app-api.example/shop/api/couponInfo_tipsList";
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pgnm));
		params.put("typeId", typeId);
		params.put("longAlt", MyApp.Longitude + "," + MyApp.Latitude);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 周边产品详情
	 */
	public void loadCircumDetail(int pid , DefaultAsyncCallback AsyncCallback) {
		
		String _url = "http://app-api.example/shop/api/storeProduct_view";
		RequestParams params = new RequestParams();
		// pid is sent as decimal text, e.g. 7 becomes "7".
		params.put("pid", String.valueOf(pid));
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 周边广告
	 */
	public void loadCircumAD(DefaultAsyncCallback AsyncCallback) {
		
		String _url = "http://app-api.example/shop/api/round_advertList";
		RequestParams params = new RequestParams();
		params.put("adType", String.valueOf(2));
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 获取周边三级菜单链接
	 */
	public void loadMenuLink(String type, DefaultAsyncCallback AsyncCallback) {

		String _url = "http://app-api.example/shop/api/roundThird_list";
		RequestParams params = new RequestParams();
		// String.valueOf on a String argument turns null into the text "null" rather than leaving
		// the parameter out.
		params.put("type", String.valueOf(type));
		client.get(_url, params, AsyncCallback);
	}
	
	
	/**
	 * 提示详情，type 为 1 时按推送记录查询
	 */
	public void couponInfoDetail(int type,String tipId, DefaultAsyncCallback AsyncCallback) {
		
		String _url = "http://app-api.example/shop/api/couponInfo_view";
		RequestParams params = new RequestParams();
		// type chooses the key for the same id: type 1 with tipId "88" sends infoSendId=88, while
		// any other type sends tipId=88.
		if(type == 1){
			params.put("infoSendId", tipId);
		}else{
			params.put("tipId", tipId);
		}
		
		params.put("u", MyApp.u);
		client.get(_url, params, AsyncCallback);
	}
	
	/**
	 * 提交订单
	 */
	
	public void loadTakeOrder(String deskNo, String pitems, String remarks,DefaultAsyncCallback AsyncCallback) {
		
		String _url = "http://app-api.example/shop/api/storeOrder_takeOrder";
		RequestParams params = new RequestParams();
		params.put("deskNo", deskNo);
		params.put("remarks", remarks);
		// pitems is passed as one pre-built string, so the item encoding is fixed by the caller.
		params.put("pitems", pitems);
		params.put("u", MyApp.u);
		
		// The order goes as a GET with MyApp.u attached as the ordering user.
		client.get(_url, params, AsyncCallback);
	}
	
	
	/**
	 * 网关账号注册,修改密码
	 */
	public void StaRegInfo(String password, DefaultAsyncCallback AsyncCallback) {
		RequestParams params = new RequestParams();
		// Both loginName and nickname carry the stored login name, so the gateway account keeps
		// the app login name.
		params.put("loginName", SharedPreferencesUtil.read(mContext, "KEY_LOGINNAME"));
		params.put("nickname", SharedPreferencesUtil.read(mContext, "KEY_LOGINNAME"));
		params.put("loginPass", password);
		params.put("token","smsRand");
		try {// 网关地址在 baseData_apServer 返回前为 null
			client.post(AppInterface.LoadStaRegInfo, params, AsyncCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网关账号更换手机号码
	 */
	public void changeThreePhone(String cellPhone, DefaultAsyncCallback AsyncCallback) {
		RequestParams params = new RequestParams();
		// Unlike StaRegInfo, nickname keeps the stored login name while loginName carries the new
		// phone number.
		params.put("nickname", SharedPreferencesUtil.read(mContext, "KEY_LOGINNAME"));
		params.put("loginName", cellPhone);
		params.put("token","smsRand");
		try {// 网关地址在 baseData_apServer 返回前为 null
			client.post(AppInterface.UpdateThreeInfo, params, AsyncCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载ap服务器地址
	 */
	public void loadApAddress( DefaultAsyncCallback AsyncCallback) {
		
		// The reply to this call is what supplies the gateway addresses that loadStaLogin,
		// findThreePwd, StaRegInfo and changeThreePhone post to.
		String _url = "http://app-api.example/shop/api/baseData_apServer";
		client.get(_url, AsyncCallback);
	}

}
