/*
 * Shows one product's detail in a pull-to-refresh list and lets the user share it. onCreate sets
 * up the nav bar, then the list and adapter, then reads the product id from the intent and fetches
 * the detail. A pull refresh fetches the same detail again. Each successful response replaces
 * mData and is pushed into the adapter. mData also feeds the share sheet, so sharing does nothing
 * until the first load succeeds. Tapping a recommended item opens another instance of this screen
 * for that item's id.
 */
package com.ellaza.zbhui.app.activity.circum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.adapter.circum.CircumDetailAdapter;
import com.ellaza.zbhui.app.bean.CircumDetailBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CircumDetailActivity extends BaseActivity {
	public static final String KEY_ID = "KEY_ID";

	/**
	 * Product id taken from the KEY_ID extra. It is 0 when the extra is absent, and that 0 is
	 * still sent in the request.
	 */
	private int id;
	
	private CircumDetailAdapter mAdapter;
	/**
	 * Last parsed detail. It is null until a load succeeds, and the share button checks it before
	 * sharing.
	 */
	private CircumDetailBean mData;
	
	private XListView xlistview;

	/**
	 * Read when the response arrives, not when the request is sent, and then handed to onComplete.
	 */
	private int state;//0 first in 1 refresh

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circum_detail);

		initNav();
		initViews();
		initDatas();
	}

	private void initNav() {
		ImageView backImg = (ImageView) findViewById(R.id.Nav_left);
		backImg.setVisibility(View.VISIBLE);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView title = (TextView) findViewById(R.id.Nav_title);
		title.setText("商品详情");
		
		ImageView shareImg = (ImageView) findViewById(R.id.Nav_right);
		shareImg.setVisibility(View.VISIBLE);
		
		//初始化分享功能
		shareImg.setImageResource(R.drawable.icon_share);
		shareImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onShare dereferences mData, so taps before the first successful load are
				// ignored.
				if (null != mData) {
					onShare();
				}
			}
		});
	}

	@Override
	protected void initViews() {
		//	商品列表
		mAdapter = new CircumDetailAdapter(mContext);
		mAdapter.setOnCircumDetailListener(new CircumDetailAdapter.OnCircumDetailListener() {
			//	点击商品跳转详情
			@Override
			public void onClickLike(CircumDetailBean.CircumRecomInfo info) {
				Intent intent = AppIntent.getCircumDetailActivity(mContext);
				// Uses this class's own key so the new screen loads the recommended item's pid.
				intent.putExtra(CircumDetailActivity.KEY_ID, info.getPid());
				startActivity(intent);
			}
		});
		
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Only pull-down refresh is used; onLoadMore stays empty because the detail comes from a
		// single request.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				loadCircumDetail();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		id = getIntent().getIntExtra(KEY_ID, 0);
		// Set before the first load so onComplete is told this is the initial fill rather than a
		// refresh.
		state = AppConfig.ON_FIRST_REFRESH;
		loadCircumDetail();
	}
	
	/**
	 * 	商品详情
	 */
	private void loadCircumDetail() {
		AsyncHttpClientUtil.getInstance(mContext).loadCircumDetail(id, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					//	成功时
					if (jsonObject.getInt("code") == AppCode.CODE_SUCCESS) {
						
						// Only a success code replaces mData; any other code leaves the previous
						// detail on screen.
						String items = jsonObject.getString("data");
						mData = new Gson().fromJson(items, CircumDetailBean.class);
						mAdapter.updateData(mData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs in finally so onComplete is reached even when the code is not success
					// or parsing throws.
					onComplete(xlistview, state);
				}
			}
		});
	}
	
    private void onShare() {
    	OnekeyShare oks = new OnekeyShare();
    	//关闭sso授权
    	oks.disableSSOWhenAuthorize(); 

    	// mData is non-null here because the only caller checks it first.
    	CircumDetailBean.CircumDetailObj mBean = mData.getObj();
    	// title标题
    	oks.setTitle(mBean.getTitle());
    	// titleUrl是标题的网络链接
    	oks.setTitleUrl(mBean.getLink());
    	// text是分享文本
    	oks.setText(mBean.getContent());
    	// url链接
    	oks.setUrl(mBean.getLink());
    	// site是分享此内容的网站名称
    	oks.setSite(mContext.getString(R.string.app_name));
    	// 分享图片
    	oks.setImageUrl(mBean.getImage());
    	// siteUrl是分享此内容的网站地址
    	oks.setSiteUrl(mBean.getLink());

    	// 启动分享GUI
    	oks.show(this);
	}
}
