/*
 * Loads one coupon tip's detail by tip id and type, then shows its link in a WebView with a save
 * icon that reflects whether it is collected. onCreate wires the nav buttons and starts the
 * request. initViews runs only from the success callback, because it needs the loaded bean for the
 * link and the icon. collectInfo then asks the server to toggle the collected state and flips the
 * icon to match.
 */
package com.ellaza.zbhui.app.activity.favorate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.bean.CouponInfoDetailBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsInfoDetailActivity extends BaseActivity {
	/**
	 * Intent extra key for the tip id whose detail is requested.
	 */
	public static final String KEY_TIPID = "KEY_TIPID";
	/**
	 * Intent extra key for the type sent with the detail request; it is 0 when the extra is
	 * absent.
	 */
	public static final String KEY_TYPE = "KEY_TYPE";
	/**
	 * Null until the detail request succeeds; both collectInfo and initViews depend on it being
	 * set.
	 */
	private CouponInfoDetailBean mData;
	/**
	 * Shows save_2 when isCollect is "1" and save otherwise.
	 */
	private ImageView saveIcon;
	private String tipId;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_inner_web_view);

		initNav();
		initDatas();
	}

	private void initNav() {

		saveIcon = (ImageView) findViewById(R.id.save);
		View navleft_Btn = findViewById(R.id.navleft_Btn);
		View navRifht_Btn = findViewById(R.id.navRifht_Btn);

		navleft_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		navRifht_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				collectInfo();
			}
		});
	}

	/**
	 * Sends the tip id with type 5; MipcaCodeActivity sends 4 for coupons. The server collects or
	 * uncollects, so on code 200 the icon flips; the server's msg is shown for any parsed reply.
	 * Until the detail is in (mData set), a tap does nothing.
	 */
	protected void collectInfo() {

		if (mData == null) {
			return;
		}
		AsyncHttpClientUtil.getInstance(mContext).getCollect(mData.getTipId(), 5,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String response) {

						super.onSuccess(response);
						try {
							JSONObject jSONObject = new JSONObject(response);
							if (jSONObject.getInt("code") == AppCode.CODE_SUCCESS) {
								// Any value other than "1", null included, becomes "1"; "1"
								// becomes "0".
								mData.setIsCollect("1".equals(mData.getIsCollect()) ? "0" : "1");
								saveIcon.setImageResource("1".equals(mData.getIsCollect()) ? R.drawable.save_2 : R.drawable.save);
							}
							Toast.makeText(mContext, jSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {

							// A reply without code or msg ends here, leaving the icon and state
							// unchanged.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Runs after mData is set, because it needs the bean's link and collect flag.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void initViews() {

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// With a WebViewClient set, pages opened from links load inside this WebView instead of an
		// outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {

				super.onReceivedTitle(view, title);
			}
		});
		webView.loadUrl(mData.getLink());
		saveIcon.setImageResource("1".equals(mData.getIsCollect()) ? R.drawable.save_2 : R.drawable.save);
	}

	@Override
	protected void initDatas() {

		tipId = getIntent().getStringExtra(KEY_TIPID);
		// Read before LoadData, which sends both type and tipId.
		type = getIntent().getIntExtra(KEY_TYPE, 0);
		LoadData();
	}

	/**
	 * On CODE_SUCCESS it parses data.obj into the bean and builds the views; on any other code or
	 * bad JSON the page stays blank and taps on the save button do nothing.
	 */
	private void LoadData() {
		AsyncHttpClientUtil.getInstance(mContext).couponInfoDetail(type, tipId, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String response) {

				super.onSuccess(response);
				try {
					JSONObject jSONObject = new JSONObject(response);
					if (jSONObject.getInt("code") == AppCode.CODE_SUCCESS) {
						String obj = jSONObject.getJSONObject("data").getString("obj");
						mData = new Gson().fromJson(obj, CouponInfoDetailBean.class);
						initViews();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}
}
