/*
 * Shows a web page inside the app and offers to save any file the page starts to download.
 * onCreate runs initViews, which sets up the WebView and loads the URL from the KEY_URL extra, and
 * then initDatas, which builds the confirm dialog. The download listener stores the URL and shows
 * that dialog, and the dialog's submit button passes the stored URL to DownLoadManager.
 */
package com.ellaza.zbhui.app.activity.launch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.manger.DownLoadManager;
import com.ellaza.zbhui.app.widget.dialog.MessageDialog;

/**
 * 内置网页加载器
 * 
 */
@SuppressLint("DefaultLocale")
public class InnerWebActivity extends BaseActivity {

	public static final String KEY_URL = "KEY_URL";

	public static final String KEY_TITLE = "KEY_TITLE";

	private WebView webView;

	private String mDownLoadUrl;

	private MessageDialog msgDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_inner_web);
		initViews();
		initDatas();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Each title the page reports is passed to initNav, so the header follows the page
				// as it navigates.
				initNav(title);
			}
		});

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// The URL is kept in a field because the dialog's submit listener reads it later.
				// A second download started before confirming replaces it.
				mDownLoadUrl = url;
				msgDialog.show();
			}
		});

		String url = getIntent().getStringExtra(KEY_URL);
		webView.loadUrl(url);
	}

	@Override
	protected void initDatas() {
		msgDialog = new MessageDialog(mContext);
		msgDialog.setMsgTxt("确定要下载到  com/ellaza/zbh/cache/app 目录下吗 ？");

		msgDialog.setSubmitBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownLoadManager.onDownLoadFile(mContext, mDownLoadUrl, "com/ellaza/zbh/cache/app");
				msgDialog.dismiss();
			}
		});

		msgDialog.setCancleBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				msgDialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen reloads the current page, so it is fresh when the user comes back.
		webView.reload();
	}

}
