/*
 * Shows a paged, pull-to-refresh list of coupon tips for the type id passed in the intent, and
 * opens the detail screen when a row is tapped. onCreate sets up the nav bar, wires the list and
 * its listeners, then firstLoad requests page 0. Each request sends typeId and pgnm, and doRes
 * parses data.items into beans. The shared state field, set just before each request, makes doRes
 * either replace the rows or append them, and tells onComplete which list animation to end.
 */
package com.ellaza.zbhui.app.activity.favorate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.adapter.favorable.CouponInfoListAdapter;
import com.ellaza.zbhui.app.bean.CouponInfoListBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.util.AnimationUtil;
import com.ellaza.zbhui.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfoTipsListActivity extends BaseActivity {

	/**
	 * Intent extra key for the text shown in the nav title.
	 */
	public static final String KEY_TITLE = "KEY_TITLE";
	/**
	 * Intent extra key for the type id sent with every list request.
	 */
	public static final String KEY_TID = "KEY_TID";
	private XListView xListView;
	private List<CouponInfoListBean> mData;
	private CouponInfoListAdapter mAdapter;
	/**
	 * Zero-based page index: set to 0 on first load and on refresh, and raised by one on each
	 * load-more.
	 */
	private int pgnm;
	// 0 = first load, 1 = pull-down refresh, 2 = load more
	private int state;
	/**
	 * Read once from the intent in initViews and reused unchanged for every page request.
	 */
	private String typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_tips_list);

		initNav();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {

		typeId = getIntent().getStringExtra(KEY_TID);
		// The adapter keeps this same list instance, so rows are only cleared and refilled in
		// place, never replaced with a new list.
		mData = new ArrayList<CouponInfoListBean>();
		mAdapter = new CouponInfoListAdapter(mContext, mData);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

				state = AppConfig.ON_REFRESH;
				// Going back to page 0 with state ON_REFRESH makes doRes clear the old rows before
				// adding the new ones.
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {

				state = AppConfig.ON_LOAD;
				// The page number is raised before the request is sent, so loadData asks for the
				// next page, e.g. 0 becomes 1.
				pgnm++;
				loadData();
			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// With no rows loaded, a tap on the header or footer has nothing to open.
				if (!mData.isEmpty()) {
					// position includes the list header
					CouponInfoListBean couponInfoListBean = mData.get(position - 1);
					String tipId = couponInfoListBean.getTipId();
					// Marks the tip as read in memory only; onResume redraws the rows when the
					// user comes back from the detail screen.
					couponInfoListBean.setStatus("1");
					Intent intent = AppIntent.getCouponsInfoDetailActivity(mContext);
					intent.putExtra(CouponsInfoDetailActivity.KEY_TIPID, tipId);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Empties the list and redraws it before the header spinner starts, so rows from an earlier
	 * load are never shown during the first fetch.
	 */
	private void firstLoad() {

		pgnm = 0;
		state = AppConfig.ON_FIRST_REFRESH;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}

	@Override
	protected void initDatas() {

		firstLoad();
	}

	private void loadData() {

		// The callbacks read state when the reply arrives, not when the request is sent.
		AsyncHttpClientUtil.getInstance(mContext).couponInfoList(typeId, pgnm, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String response) {

				super.onSuccess(response);

				doRes(response);
				// Ends the header or footer animation that matches the current state, on success
				// and on failure alike.
				CouponInfoTipsListActivity.this.onComplete(xListView, state);
				// Shows the empty placeholder whenever no rows are held after the request ends.
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

			@Override
			public void onFail(int code, String msg) {

				super.onFail(code, msg);
				CouponInfoTipsListActivity.this.onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

			@Override
			public void sendStartMessage() {

				super.sendStartMessage();
				// Only the first load waits one second here before the start notice goes on.
				if (state == AppConfig.ON_FIRST_REFRESH) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			}

		});
	}

	@SuppressWarnings("unchecked")
	private void doRes(String response) {

		try {
			JSONObject jSONObject = new JSONObject(response);
			// Any code other than CODE_SUCCESS leaves the rows exactly as they were.
			if (jSONObject.getInt("code") == AppCode.CODE_SUCCESS) {
				String data = jSONObject.getJSONObject("data").getString("items");
				Type listType = new TypeToken<List<CouponInfoListBean>>() {
				}.getType();
				Gson gson = new Gson();
				List<CouponInfoListBean> temp = gson.fromJson(data, listType);
				// First load and refresh replace the rows; only load-more appends to them.
				if (state != AppConfig.ON_LOAD) {
					mData.clear();
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// A full page means more may follow; a shorter one is the last and hides the footer.
				xListView.setPullLoadEnable(temp.size() >= jSONObject.getJSONObject("data").getInt("pageSize"));
			}
		} catch (JSONException e) {

			// A reply that is not valid JSON or lacks these fields leaves the rows unchanged; the
			// callback still ends the list animation and updates the empty view.
			e.printStackTrace();
		}

	}

	/**
	 * The back arrow closes the screen, and the title comes from the KEY_TITLE extra.
	 */
	private void initNav() {

		ImageView iv = (ImageView) findViewById(R.id.Nav_left);
		iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		TextView tv = (TextView) findViewById(R.id.Nav_title);
		tv.setText(getIntent().getStringExtra(KEY_TITLE));
	}

	@Override
	public void onResume() {

		super.onResume();
		// Redraws the rows so a status set by a tap shows once the detail screen is closed.
		mAdapter.notifyDataSetChanged();
	}
}
