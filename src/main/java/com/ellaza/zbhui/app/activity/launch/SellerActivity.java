/*
 * Shows one seller's page. It reads a seller id from the launching intent, then fetches the
 * seller's profile, the home column list and the seller's products, and hands each result to one
 * SellerAdapter behind a pinned-header list. Every response is read the same way: an integer code
 * is checked against AppCode.CODE_SUCCESS, the payload is taken from under data, and otherwise msg
 * is shown as a toast. Taps inside the adapter come back through a SellerListener. A product opens
 * the circum detail screen with its pid, and a column opens RecreationActivity with the whole
 * column bean.
 */
package com.ellaza.zbhui.app.activity.launch;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.activity.recreation.RecreationActivity;
import com.ellaza.zbhui.app.adapter.launch.HomeColumnAdapter;
import com.ellaza.zbhui.app.adapter.launch.SellerAdapter;
import com.ellaza.zbhui.app.bean.BasicInfoBean;
import com.ellaza.zbhui.app.bean.HomeColumnBean;
import com.ellaza.zbhui.app.bean.ProductBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class SellerActivity extends BaseActivity {

	/**
	 * Intent extra key for the seller id. initDatas reads it with getStringExtra, so if the extra
	 * is missing, null is passed on to both seller-specific loads.
	 */
	public static final String KEY_SID = "KEY_SID";
	/**
	 * Backing list shared with mAdapter. loadProductList appends into this same instance rather
	 * than replacing it, so the adapter sees new rows only through the reference it was given.
	 */
	private List<ProductBean> mData;
	private SellerAdapter mAdapter;
	private PinnedHeaderListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_launch_seller);
		initNav("周边惠");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// The list must exist before the adapter is built, because the adapter is handed this
		// exact instance.
		mData = new ArrayList<ProductBean>();
		listview = (PinnedHeaderListView) findViewById(R.id.listview);
		mAdapter = new SellerAdapter(mContext, mData);
		listview.setAdapter(mAdapter);
		mAdapter.setOnSellerListener(new SellerAdapter.SellerListener() {

			@Override
			public void onProuctCommItem(ProductBean.ListBean bean) {
				// A product row opens the detail screen, passing the product's pid under KEY_ID.
				Intent intent = AppIntent.getCircumDetailActivity(mContext);
				intent.putExtra("KEY_ID", bean.getPid());
				startActivity(intent);
			}

			@Override
			public HomeColumnAdapter.HomeColumnListener onCate() {
				return new HomeColumnAdapter.HomeColumnListener() {

					@Override
					public void onItem(HomeColumnBean bean) {
						Intent intent = AppIntent.getRecreationActivity(mContext);
						intent.putExtra(RecreationActivity.KEY_DATA, bean);
						startActivity(intent);
					}
				};
			}
		});
	}

	@Override
	protected void initDatas() {
		String sid = getIntent().getStringExtra(KEY_SID);
		firstLoad(sid);
	}

	/**
	 * Shows the loading dialog, then starts the three loads in order. Only loadProductList passes
	 * the dialog on to its callback.
	 */
	public void firstLoad(String sid) {
		mLoadingDialog.show();
		loadBasicInfo(sid);
		loadHomeColumn();
		loadProductList(sid);
	}

	// 加载商家资料
	private void loadBasicInfo(String sid) {
		AsyncHttpClientUtil.getInstance(mContext).loadBasicInfo(sid, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == AppCode.CODE_SUCCESS) {
						// Profile JSON sits at data.obj and is parsed by Gson into a
						// BasicInfoBean.
						String basicInfo = object.getJSONObject("data").getString("obj");
						BasicInfoBean bean = new Gson().fromJson(basicInfo, BasicInfoBean.class);
						mAdapter.setBasicInfoBean(bean);
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed body or a missing code, data or msg key is only logged here, and
					// the adapter keeps whatever it already had.
					e.printStackTrace();
				}
			}
		});
	}

	// 加载首页栏目列表
	private void loadHomeColumn() {
		AsyncHttpClientUtil.getInstance(mContext).loadHomeColumn(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == AppCode.CODE_SUCCESS) {
						String columnList = object.getJSONObject("data").getString("columnList");
						// columnList is a JSON array string. The TypeToken keeps the
						// List<HomeColumnBean> element type for Gson, which erasure would
						// otherwise lose.
						Type type = new TypeToken<List<HomeColumnBean>>() {
						}.getType();
						List<HomeColumnBean> temp = new Gson().fromJson(columnList, type);
						mAdapter.setHomeColumnData(temp);
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 加载产品列表
	private void loadProductList(String sid) {
		AsyncHttpClientUtil.getInstance(mContext).loadProductList(sid, new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == AppCode.CODE_SUCCESS) {
						String items = object.getJSONObject("data").getString("items");
						// Both items and proType come from the same data object. proType reaches
						// the adapter only after the products have been appended.
						int proType = object.getJSONObject("data").getInt("proType");
						Type type = new TypeToken<List<ProductBean>>() {
						}.getType();
						List<ProductBean> temp = new Gson().fromJson(items, type);
						// Appends rather than replaces, so calling firstLoad again on this
						// activity adds the seller's products a second time.
						mData.addAll(temp);
						mAdapter.setproType(proType);
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
