/*
 * Factory methods that each return an explicit Intent for one app screen, built only from the
 * given Context and the target Activity class. None of them sets extras, flags or an action, so
 * callers add any data the screen reads and then start the Intent themselves.
 */
package com.ellaza.zbhui.app.constants;

import android.content.Context;
import android.content.Intent;

import com.ellaza.zbhui.app.activity.circum.CircumDetailActivity;
import com.ellaza.zbhui.app.activity.circum.CircumListActivity;
import com.ellaza.zbhui.app.activity.circum.ConnectHomeActivity;
import com.ellaza.zbhui.app.activity.favorate.CouponInfoTipsListActivity;
import com.ellaza.zbhui.app.activity.favorate.CouponsInfoDetailActivity;
import com.ellaza.zbhui.app.activity.favorate.MipcaActivityCapture;
import com.ellaza.zbhui.app.activity.favorate.MipcaCodeActivity;
import com.ellaza.zbhui.app.activity.favorate.MyCollectActivity;
import com.ellaza.zbhui.app.activity.favorate.TwoCodeActivity;
import com.ellaza.zbhui.app.activity.launch.InnerWebActivity;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.activity.launch.SellerActivity;
import com.ellaza.zbhui.app.activity.recreation.RecreationActivity;
import com.ellaza.zbhui.app.activity.user.AdvicesActivity;
import com.ellaza.zbhui.app.activity.user.ChangePhoneActivity;
import com.ellaza.zbhui.app.activity.user.ChangePwdActivity;
import com.ellaza.zbhui.app.activity.user.FeedbackActivity;
import com.ellaza.zbhui.app.activity.user.LoginActivity;
import com.ellaza.zbhui.app.activity.user.MaterialActivity;
import com.ellaza.zbhui.app.activity.user.MessageActivity;
import com.ellaza.zbhui.app.activity.user.MsgDetailActivity;
import com.ellaza.zbhui.app.activity.user.RegistActivity;
import com.ellaza.zbhui.app.activity.wifi.WifiListActivity;

public class AppIntent {
	/**
	 * 主页
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getMainActivity(Context mContext) {
		// mContext only supplies the package for the explicit component. If it is not an Activity,
		// the caller must add FLAG_ACTIVITY_NEW_TASK before calling startActivity.
		return new Intent(mContext, MainActivity.class);
	}

	/**
	 * 商家
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getSellerActivity(Context mContext) {
		// A new Intent is built on every call, so extras one caller adds never reach another
		// caller.
		return new Intent(mContext, SellerActivity.class);
	}

	/**
	 * wifi列表
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getWifiListActivity(Context mContext) {
		return new Intent(mContext, WifiListActivity.class);
	}

	/**
	 * 内部web
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getInnerWebActivity(Context mContext) {
		return new Intent(mContext, InnerWebActivity.class);
	}

	/**
	 * 娱乐广场
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getRecreationActivity(Context mContext) {
		// Only the component is set; the menu labels in AppConfig.RecreationConfig are not
		// attached here.
		return new Intent(mContext, RecreationActivity.class);
	}

	/**
	 * 我的收藏
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getMyCollectActivity(Context mContext) {
		return new Intent(mContext, MyCollectActivity.class);
	}

	/**
	 * 二维码
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getMipcaActivityCapture(Context mContext) {
		// This is one of three QR code factories that share the same doc title; it targets
		// MipcaActivityCapture, unlike getMipcaCodeActivity and getTwoCodeActivity.
		return new Intent(mContext, MipcaActivityCapture.class);
	}

	/**
	 * 二维码
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getMipcaCodeActivity(Context mContext) {
		// This targets MipcaCodeActivity, a different screen from the capture screen above.
		return new Intent(mContext, MipcaCodeActivity.class);
	}

	/**
	 * 优惠信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getCouponInfoTipsListActivity(Context mContext) {
		return new Intent(mContext, CouponInfoTipsListActivity.class);
	}

	/**
	 * 益邻街
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getCircumListActivity(Context mContext) {
		// The list and detail screens have separate factories, and neither attaches anything that
		// identifies an item.
		return new Intent(mContext, CircumListActivity.class);
	}

	/**
	 * 益邻街商品详情
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getCircumDetailActivity(Context mContext) {
		// Nothing on this Intent says which product to show unless the caller adds it.
		return new Intent(mContext, CircumDetailActivity.class);
	}

	/**
	 * 二维码
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getTwoCodeActivity(Context mContext) {
		// This is a third QR code target, TwoCodeActivity, distinct from both Mipca screens.
		return new Intent(mContext, TwoCodeActivity.class);
	}

	/**
	 * 优惠券详情
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getCouponsInfoDetailActivity(Context mContext) {
		return new Intent(mContext, CouponsInfoDetailActivity.class);
	}

	/**
	 * 用户登录
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getLoginActivity(Context mContext) {
		// No flags are set, so the login screen is pushed on top of the current back stack as it
		// is.
		return new Intent(mContext, LoginActivity.class);
	}

	/**
	 * 修改手机号
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getChangePhoneActivity(Context mContext) {
		return new Intent(mContext, ChangePhoneActivity.class);
	}

	/**
	 * 修改密码
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getChangePwdActivity(Context mContext) {
		return new Intent(mContext, ChangePwdActivity.class);
	}

	/**
	 * 用户注册
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getRegistActivity(Context mContext) {
		return new Intent(mContext, RegistActivity.class);
	}

	/**
	 * 完善资料
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getMaterialActivity(Context mContext) {
		return new Intent(mContext, MaterialActivity.class);
	}

	/**
	 * 精彩活动
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getAdvicesActivity(Context mContext) {
		return new Intent(mContext, AdvicesActivity.class);
	}

	/**
	 * 问题反馈
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getFeedbackActivity(Context mContext) {
		return new Intent(mContext, FeedbackActivity.class);
	}

	/**
	 * 消息中心
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getMessageActivity(Context mContext) {
		return new Intent(mContext, MessageActivity.class);
	}

	/**
	 * 消息中心明细
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getMsgDetailActivity(Context mContext) {
		return new Intent(mContext, MsgDetailActivity.class);
	}

	/**
	 * 宽带手机
	 * 
	 * @param mContext
	 * @return
	 */
	public static Intent getConnectHomeActivity(Context mContext) {
		// The target is ConnectHomeActivity, a different class from ConnectHomeFragment, which is
		// the first main tab in AppConfig.MAIN_TAB_FRAGMENTS.
		return new Intent(mContext, ConnectHomeActivity.class);
	}
}
