/*
 * Shows one home column as a banner carousel above a three-tab pager of product lists. The column
 * bean arrives in the intent: its tid becomes cateId for every request, and its type picks a row
 * of AppConfig.RecreationConfig for the title and tab labels. Each tab's ListView gets its
 * ColumnProductAdapter only the first time that page is shown. The adapter is built by
 * loadColumnProduct, which returns it empty at once and fills it when the response arrives. Banner
 * taps and product taps both open the inner web screen with the item's link, with this activity
 * acting as the product listener.
 */
package com.ellaza.zbhui.app.activity.recreation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.adapter.recreation.ColumnProductAdapter;
import com.ellaza.zbhui.app.adapter.recreation.RecreationAdapter;
import com.ellaza.zbhui.app.bean.AdvertBean;
import com.ellaza.zbhui.app.bean.HomeColumnBean;
import com.ellaza.zbhui.app.bean.ProductListBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.util.AnimationUtil;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.widget.imgrollview.ImgRollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecreationActivity extends BaseActivity implements ColumnProductAdapter.ColumnProductListener {

	public static final String KEY_DATA = "KEY_DATA";
	/**
	 * 广告数组
	 */
	private List<AdvertBean> imgRollData;
	/**
	 * 广告图片地址数组
	 */
	private List<String> imgRollTemp;
	private ImgRollView imgRollView;
	private View Indicator;
	private TextView[] Btns;
	/**
	 * Index of the currently selected tab. It starts at 0 and is updated in onPageSelected after
	 * the old tab is deselected and the indicator is animated away from it.
	 */
	private int offsetIndex;
	/**
	 * Column tid, set in initDatas before any request runs. Both the advert request and the
	 * product requests send it.
	 */
	private String cateId;
	private RecreationAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_recreation);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		int w = ScreenUtil.getScreenWidth(mContext);
		imgRollData = new ArrayList<AdvertBean>();
		imgRollTemp = new ArrayList<String>();
		imgRollView = (ImgRollView) findViewById(R.id.ImgRollView);
		// The banner keeps a 198:100 width-to-height ratio using integer division. For example, a
		// 1080 px screen gives 1080 * 100 / 198 = 545 px.
		LinearLayout.LayoutParams imgRollpar = new LinearLayout.LayoutParams(w, w * 100 / 198);
		imgRollView.setLayoutParams(imgRollpar);
		Indicator = findViewById(R.id.indicator);
		// The underline spans one third of the width, one tab's worth (360 px on a 1080 px
		// screen). Its height comes from ScreenUtil.getPixel(mContext, 1).
		LinearLayout.LayoutParams Indicatorpar = new LinearLayout.LayoutParams(w / 3, ScreenUtil.getPixel(mContext, 1));
		Indicator.setLayoutParams(Indicatorpar);
		Btns = new TextView[3];
		Btns[0] = (TextView) findViewById(R.id.txt1_Btn);
		Btns[1] = (TextView) findViewById(R.id.txt2_Btn);
		Btns[2] = (TextView) findViewById(R.id.txt3_Btn);
		mAdapter = new RecreationAdapter(mContext);
		final ViewPager pager = (ViewPager) findViewById(R.id.mViewPager);
		pager.setAdapter(mAdapter);
		for (int i = 0; i < Btns.length; i++) {
			// Copying i into a final local gives each anonymous listener its own tab number, so
			// clicking tab i moves the pager to page i.
			final int index = i;
			Btns[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
		}

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// position indexes Btns directly, so the pager must not have more pages than the
				// three buttons cover.
				Btns[offsetIndex].setSelected(false);
				Btns[position].setSelected(true);
				// 启动下划线动画
				AnimationUtil.startIndicatorAnim(offsetIndex, position, mAdapter.getCount(), mContext, Indicator);
				// Updated only after the animation call, which needs the old index as its starting
				// point.
				offsetIndex = position;
				ListView listView = (ListView) mAdapter.getItem(position);
				// A null adapter marks a page that has never been shown. Pages count from 0 but
				// column types count from 1, so page 2 loads column type 3.
				if (listView.getAdapter() == null) {
					ColumnProductAdapter adapter = (ColumnProductAdapter) loadColumnProduct(position + 1);
					listView.setAdapter(adapter);
					adapter.setOnColumnProductListener(RecreationActivity.this);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		imgRollView.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {

			@Override
			public void onItemClick(int index) {
				// The index lines up with imgRollData because loadAdvert fills it and imgRollTemp
				// from the same list in the same order.
				AdvertBean bean = imgRollData.get(index);
				Intent intent = AppIntent.getInnerWebActivity(mContext);
				intent.putExtra("KEY_URL", bean.getLink());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		// Precondition: the launcher put a HomeColumnBean under KEY_DATA. Its type must be at
		// least 1 and within RecreationConfig, and each row needs four entries: the title, then
		// three tab labels. For example, type 1 reads row 0.
		HomeColumnBean bean = (HomeColumnBean) getIntent().getSerializableExtra(KEY_DATA);
		cateId = bean.getTid();
		String[] config = AppConfig.RecreationConfig[bean.getType() - 1];

		initNav(config[0]);

		Btns[0].setText(config[1]);
		Btns[1].setText(config[2]);
		Btns[2].setText(config[3]);

		// 默认加载第一页
		ListView listView = (ListView) mAdapter.getItem(0);
		// Done here because the pager's starting page is not reported through onPageSelected, so
		// page 0 would otherwise stay empty.
		if (listView.getAdapter() == null) {
			ColumnProductAdapter adapter = (ColumnProductAdapter) loadColumnProduct(1);
			listView.setAdapter(adapter);
			adapter.setOnColumnProductListener(this);
		}
		loadAdvert();
	}

	private void loadAdvert() {
		AsyncHttpClientUtil.getInstance(mContext).loadSubAdvert(cateId, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == AppCode.CODE_SUCCESS) {
						String items = object.getJSONObject("data").getString("items");
						Type type = new TypeToken<List<AdvertBean>>() {
						}.getType();
						List<AdvertBean> temp = new Gson().fromJson(items, type);
						// Appends to both parallel lists, the banner beans and their image
						// addresses, then hands the address list to the roller.
						imgRollData.addAll(temp);
						for (AdvertBean bean : temp) {
							imgRollTemp.add(bean.getImg());
						}
						imgRollView.updateData(imgRollTemp);
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns before the request completes. The adapter wraps the still-empty final list, and the
	 * callback later clears it, refills it and calls notifyDataSetChanged. Callers cast the result
	 * to ColumnProductAdapter so they can attach the listener.
	 */
	private BaseAdapter loadColumnProduct(int columnType) {
		mLoadingDialog.show();
		final List<ProductListBean> data = new ArrayList<ProductListBean>();
		final BaseAdapter adapter = new ColumnProductAdapter(mContext, data);
		// The loading dialog shown above is handed to this callback.
		AsyncHttpClientUtil.getInstance(mContext).loadColumnProductList(cateId, columnType, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject object = new JSONObject(result);
							if (object.getInt("code") == AppCode.CODE_SUCCESS) {
								String items = object.getJSONObject("data").getString("items");
								Type type = new TypeToken<List<ProductListBean>>() {
								}.getType();
								List<ProductListBean> temp = new Gson().fromJson(items, type);
								// Clearing first means a repeated response replaces the rows
								// rather than duplicating them.
								data.clear();
								data.addAll(temp);
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		return adapter;
	}

	/**
	 * Called by each tab's ColumnProductAdapter. It opens the item's link in the inner web screen
	 * under KEY_URL.
	 */
	@Override
	public void onItem(ProductListBean bean) {
		Intent intent = AppIntent.getInnerWebActivity(mContext);
		intent.putExtra("KEY_URL", bean.getLink());
		startActivity(intent);
	}
}
