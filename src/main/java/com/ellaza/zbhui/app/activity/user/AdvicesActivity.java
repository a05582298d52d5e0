/*
 * Fetches one promotion record from the server, shows its link in a WebView and lets the right
 * navigation button share it through OnekeyShare. onCreate only starts the request. The response
 * callback parses the data object into mData and only then calls initViews, so the WebView and the
 * share button both depend on mData being filled.
 */
package com.ellaza.zbhui.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.bean.AdvicesBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动
 *
 */
public class AdvicesActivity extends BaseActivity {

	/**
	 * Null until loadAdvices gets a success code; it stays null on a failure code or a JSON error,
	 * and sharing is then skipped.
	 */
	private AdvicesBean mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_advices);
		initNav(true, "活动", true);
		initDatas();
	}

	/**
	 * Not called from onCreate because it dereferences mData, so it must run only after the
	 * response has been parsed.
	 */
	@Override
	protected void initViews() {
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(mData.getLink());
	}
	
	@Override
	protected void onRightBtnListener(View rightBtn) {
		super.onRightBtnListener(rightBtn);
		// Ignores a tap that comes before the response arrives or after a failed load.
		if(null != mData)
			onShare();
	}
	
	@Override
	protected void initDatas() {
		loadAdvices();
	}

	private void loadAdvices() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext)
				.loadAdvices(new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String string) {
						super.onSuccess(string);
						try {
							JSONObject json = new JSONObject(string);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								mData = new Gson().fromJson(data,
										AdvicesBean.class);
								initViews();
								
							} else {
								// 请求失败,默认弹窗提示
								Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	
	/**
	 * The record's link fills the title URL, the URL and the site URL, the content fills the text,
	 * and the app name fills the site field.
	 */
	private void onShare(){
		 OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(mData.getTitle());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(mData.getLink());
		// text是分享文本
		oks.setText(mData.getContent());
		oks.setUrl(mData.getLink());
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://share.example/images/logo.png");
		oks.setSiteUrl(mData.getLink());
		// 启动分享GUI
		oks.show(this);
	}

}
