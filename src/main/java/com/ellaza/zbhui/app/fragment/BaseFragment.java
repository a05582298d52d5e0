package com.ellaza.zbhui.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.util.DateTimeUtil;
import com.ellaza.zbhui.app.widget.dialog.LoadingDialog;
import com.ellaza.zbhui.app.widget.xlistview.XListView;

/**
 * Fragment counterpart of BaseActivity. mContext and mLoadingDialog are set in onAttach, so they
 * can be used from onCreateView on. findViewById, initNav and initHomeView read getView(), so call
 * them from onActivityCreated or later.
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;
	/**
	 * 信息加载框
	 */
	protected LoadingDialog mLoadingDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mLoadingDialog = new LoadingDialog(activity);
	}

	/**
	 * 初始化视图
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initDatas();

	public View findViewById(int id) {
		return getView().findViewById(id);
	}

	/**
	 * 顶部标题和左右按钮，与 BaseActivity.initNav 相同；左边按钮关闭所在的 Activity
	 */
	protected void initNav(boolean isShowLeft, String title, boolean isShowRight) {
		// The layout must contain navleft_Btn, nav_title and navRifht_Btn.
		View navleft_Btn = findViewById(R.id.navleft_Btn);
		// INVISIBLE rather than GONE keeps the title centred when a button is hidden.
		navleft_Btn.setVisibility(isShowLeft ? View.VISIBLE : View.INVISIBLE);
		TextView NavTitle = (TextView) findViewById(R.id.nav_title);
		NavTitle.setText(title);

		View navRifht_Btn = findViewById(R.id.navRifht_Btn);
		navRifht_Btn.setVisibility(!isShowRight ? View.INVISIBLE : View.VISIBLE);

		navleft_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * 首页顶部栏（nav_home）：WiFi 已开启时显示 WiFi 图标和“WiFi已开启”，否则显示“WiFi未开启”
	 *
	 * @param isConnect 连接页传 true，未连接页传 WiFi 是否开启
	 */
	protected void initHomeView(boolean isConnect) {
		TextView connect_txt = (TextView) findViewById(R.id.connect_txt);
		connect_txt.setText(isConnect ? R.string.nav_home_wifi_on : R.string.nav_home_wifi_off);
		connect_txt.setCompoundDrawablesWithIntrinsicBounds(isConnect ? R.drawable.wifi_icon : 0,
				0, 0, 0);
	}

	/**
	 * @param listview
	 * @param successType 0 表示请求失败 1 表示是下拉刷新 2 表示是上拉加载
	 */
	public void onComplete(XListView listview, int successType) {
		// 1 ends a pull-to-refresh, 0 marks a failed request (or a first load), and any other
		// value ends a load-more.
		if (successType == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (successType == 0) {
			//当请求失败的时候
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}
}
