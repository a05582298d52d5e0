/*
 * Shows a paged list of seller items in an XListView with pull-to-refresh and load-more, above a
 * row of categories whose entries each get a follow-up request for a new-items flag and count.
 * onActivityCreated builds the views, then requests page 0. A refresh reloads the categories and
 * page 0, and a load-more asks for pgnm+1. The shared fields state and pgnm tell doSellerListRes
 * whether to clear or append rows and how to move pgnm, and doSellerListRes then closes the list's
 * indicator through onComplete. Categories are also reloaded on every onResume, and each
 * per-category reply updates one element of mCateData before handing the whole list to the adapter
 * again.
 */
package com.ellaza.zbhui.app.fragment.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.adapter.favorable.FavorableAdapter;
import com.ellaza.zbhui.app.bean.GuessListBean;
import com.ellaza.zbhui.app.bean.OptionBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.fragment.BaseFragment;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 优惠券 **/
public class FavorableFragment extends BaseFragment {

	private XListView xlistview;
	private FavorableAdapter mAdapter;
	/**
	 * Backing list owned jointly with the adapter; it is cleared or appended in place and then
	 * notifyDataSetChanged is called, never replaced.
	 */
	private List<GuessListBean> mData ;
	/**
	 * Replaced on each successful category reply, while loadNewTips callbacks change its elements
	 * in place.
	 */
	private List<OptionBean> mCateData ;
	
	/**
	 * Zero-based index of the last page shown. A load-more only advances it, and a refresh only
	 * resets it, after its reply parses, so a failed load-more asks for the same page again.
	 */
	private int pgnm ;
	/**
	 * Kind of the load in flight. It is set before a request is sent and read when any reply
	 * arrives, so the reply handler acts on whichever kind was set last.
	 */
	private int state ;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
				
		return inflater.inflate(R.layout.fragment_favorable, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must come first, because firstLoad in initDatas uses xlistview.
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		mData = new ArrayList<>() ;
		mAdapter = new FavorableAdapter(mContext, mData);
		xlistview =((XListView) findViewById(R.id.xlistview));
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				//下拉刷新
				state = AppConfig.ON_REFRESH ;
				// A refresh reloads the category row as well as the first page; load-more does
				// not.
				loadCate();
				//第一页
				loadHot(0);
			}
			
			@Override
			public void onLoadMore() {
				//上拉加载
				state = AppConfig.ON_LOAD ;
				//加载下一页
				loadHot(pgnm+1);
			}
		});
		mAdapter.setOnFavorableListener(new FavorableAdapter.OnFavorableListener() {
			/** 商家列表项 **/
			@Override
			public void onSellerItem(GuessListBean data) {
				Intent intent  = AppIntent.getCouponsInfoDetailActivity(mContext);
				intent.putExtra("KEY_TYPE", 1);
				intent.putExtra("KEY_TIPID", data.getPid());
				startActivity(intent);
			}
			
			/** 周边分类 **/
			@Override
			public void onCate(OptionBean data) {
				Intent intent = AppIntent.getCouponInfoTipsListActivity(mContext);
				intent.putExtra("KEY_TID", data.getTid());
				intent.putExtra("KEY_TITLE", data.getTitle());
				startActivity(intent);
			}
		});
		// getView() returns the view inflated in onCreateView, which exists by the time
		// onActivityCreated runs.
		getView().findViewById(R.id.ll_myCollect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//我的收藏
				startActivity(AppIntent.getMyCollectActivity(mContext));
			}
		});
		getView().findViewById(R.id.ll_myDimension).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//扫码识券
				startActivity(AppIntent.getMipcaActivityCapture(mContext));
			}
		});
	}

	//================================ 周边分类 ================================
	/** 周边分类 **/
	private void loadCate() {
		AsyncHttpClientUtil.getInstance(mContext).loadCircumCate(new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject object = new JSONObject(content);
					if(object.getInt("code") == AppCode.CODE_SUCCESS){
						// org.json getString returns the data value as text, which is parsed again
						// to reach its items field.
						String columnList = new JSONObject(object.getString("data")).getString("items");
						Type type = new TypeToken<List<OptionBean>>() {}.getType();
                        mCateData = new Gson().fromJson(columnList, type);
						// Sends one extra request per category, so N categories trigger N adapter
						// updates as the replies arrive.
						for(OptionBean data : mCateData){
							/** 获取新分类的加载状态 **/
							loadNewTips(data);
						}
					}
				} catch (JSONException e) { }
			}
			
		});
	}
	
	//================================ 优惠券列表 ================================
	private void loadHot(final int pgnm) {
		// The parameter pgnm shadows the field and is only sent with the request; the field moves
		// in doSellerListRes once the reply parses.
		AsyncHttpClientUtil.getInstance(mContext).GuessLikeList(pgnm, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				doSellerListRes(content);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					// Holds back each list request by one second after the start message.
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int statusCode, String reason) {
				// A failure only closes the refresh or load indicator; rows, pgnm and the
				// load-more switch stay as they were.
				onComplete(xlistview ,state);
			}
		});
	}
	
	//商家列表结果解析
	private void doSellerListRes(String content) {
		try {
			JSONObject object = new JSONObject(content);
			if(object.getInt("code") == AppCode.CODE_SUCCESS){
				JSONObject obj = new JSONObject(object.getString("data"));
				int pagesize = obj.getInt("pageSize");
				String items = obj.getString("items");
				Type type = new TypeToken<List<GuessListBean>>() {}.getType();
				List<GuessListBean> list = new Gson().fromJson(items, type);
				//上拉加载不清除原有数据
				if(state != AppConfig.ON_LOAD){
					mData.clear();
					pgnm = 0 ;
				}else{
					pgnm++;
				}
				mData.addAll(list);
				mAdapter.notifyDataSetChanged();
				//更新是否可以加载更多 
				if(list.size() >= pagesize){
					/** 开启上拉加载更多的开关 **/
					xlistview.setPullLoadEnable(true);
				}else{
					/** 关闭上拉加载更多的开关 **/
					xlistview.setPullLoadEnable(false);
				}
			}else{
				// A non-success code shows the server's msg and leaves the rows untouched.
				Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		}finally{
			// In finally, so the indicator closes even when the reply fails to parse.
			onComplete(xlistview ,state);
		}
	}

	@Override
	protected void initDatas() {
		//首次加载
		firstLoad();
	}
	
	private void firstLoad() {
		// Zeroed here because the first page requested is page 0.
		pgnm = 0 ;
		state = AppConfig.ON_FIRST_REFRESH ;
		xlistview.fisrtRefresh();
		loadHot(pgnm);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//周边分类
		loadCate();
	}
	
	private void loadNewTips(final OptionBean data) {
		AsyncHttpClientUtil.getInstance(mContext).loadNewTips(data.getTid(),new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					if(object.getInt("code") == AppCode.CODE_SUCCESS){
						//是否更新
						String isNew = object.getJSONObject("data").getString("isNew");
						// data is an element of the list that was current when this request was
						// sent; it is changed in place and then the adapter gets mCateData.
						data.setIsNew(isNew);
						data.setNum(object.getJSONObject("data").getString("num"));
						mAdapter.updateCate(mCateData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
}
