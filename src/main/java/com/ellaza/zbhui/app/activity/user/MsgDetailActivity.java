/*
 * Shows one notice. initDatas takes the id from the intent, removes that id from the local message
 * store if it is there, then fetches the notice; only a successful fetch sets mData and loads its
 * link into a WebView with JavaScript on. The navigation right button shares the notice's title,
 * content and link, and does nothing until mData has loaded.
 */
package com.ellaza.zbhui.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.bean.MessageBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.database.DBManager;
import com.ellaza.zbhui.app.database.MessageHandler;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDetailActivity extends BaseActivity {

	/**
	 * Intent extra carrying the notice id, which the list screen puts in when a row is tapped.
	 */
	public static final String KEY_ID = "KEY_ID";
	private MessageBean mData;
	private String noticeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_msgdetail);
		initNav("活动");
		initDatas();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		WebView webView = (WebView)findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持js
		// Called only from the loadData callback, after mData is set.
		webView.loadUrl(mData.getLink());
	}

	@Override
	protected void onRightBtnListener(View rightBtn) {
		super.onRightBtnListener(rightBtn);
		// Taps before the detail has loaded are ignored, since onShare reads mData.
		if (mData != null)
			onShare();
	}
	
	@Override
	protected void initDatas() {
		noticeId = getIntent().getStringExtra(KEY_ID);
		MessageHandler mMessageHandler = DBManager.getInstance(mContext).getMessageHandler();
		// The local record is removed and listeners are notified before the fetch, so this happens
		// even if the fetch fails.
		if(mMessageHandler.isExist(noticeId)){
			mMessageHandler.deleta(noticeId);
			MyApp.Instance.AllDBDateChanged();
		}
		loadData();
	}
	
	private void loadData(){
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadDetailNotice(noticeId, new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					int code = object.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						String obj = object.getJSONObject("data").getString("obj");
						mData = new Gson().fromJson(obj, MessageBean.class);
						initViews();
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Builds a share sheet from the notice title and content. It uses the link as the title URL,
	 * content URL and site URL, and the app name as the site name.
	 */
	private void onShare() {
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// title标题
		oks.setTitle(mData.getTitle());
		oks.setTitleUrl(mData.getLink());
		// text是分享文本
		oks.setText(mData.getContent());
		oks.setUrl(mData.getLink());
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(mData.getLink());
		oks.show(this);
	}
}
