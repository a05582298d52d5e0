/*
 * Home screen built from three independent requests, for adverts, category columns and a paged
 * shop list, all fed into one NoConnectHomeAdapter shown in an XListView. firstLoad sets state and
 * page to the first page and sends all three requests. A pull-to-refresh repeats firstLoad, while
 * a load-more advances page and requests only the shop list. The shop-list callback reads the
 * shared state to decide between replacing and appending rows, switches load-more by comparing the
 * row count with the server total, and on failure takes back an advanced page. Clicks inside the
 * adapter come back through nested listeners and open other activities with an id or link extra.
 */
package com.ellaza.zbhui.app.fragment.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.adapter.launch.HomeColumnAdapter;
import com.ellaza.zbhui.app.adapter.launch.NoConnectHomeAdapter;
import com.ellaza.zbhui.app.adapter.launch.NoConnectHomeItemAdapter;
import com.ellaza.zbhui.app.bean.AdvertBean;
import com.ellaza.zbhui.app.bean.HomeColumnBean;
import com.ellaza.zbhui.app.bean.ShopListBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.fragment.BaseFragment;
import com.ellaza.zbhui.app.manger.WIFIManger;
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

/** 无网下的首页 **/
public class NoConnectHomeFragment extends BaseFragment {

	private XListView xlistview ;
	private NoConnectHomeAdapter mAdapter ;
	
	/**
	 * List shared with the adapter; it is only cleared or appended, so the adapter keeps the same
	 * instance.
	 */
	private List<ShopListBean> mData ;
	
	/**
	 * Set by firstLoad or onLoadMore before the shop request, and read when its reply arrives.
	 */
	private int state ;
	/**
	 * Zero-based shop-list page sent with each loadShopList call.
	 */
	private int page ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_launch_home_noconnect, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/** 顶部栏 **/
		initHomeView(WIFIManger.isWiFiActive(mContext));
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<>() ;
		xlistview =(XListView) findViewById(R.id.xlistview);
		mAdapter = new NoConnectHomeAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				//第一页
				page = 0 ;
				/** 刷新加载数据 **/
				firstLoad();
			}
			
			// page is advanced before the request goes out, and taken back if it fails. State 2
			// keeps the rows already shown.
			@Override
			public void onLoadMore() {
				//上拉加载
				state = AppConfig.ON_LOAD ;
				//下一页
				page ++ ;
				/** 加载下一页商家列表 **/
				loadShopList();
			}
		});
		mAdapter.setOnNoConnectHomeListener(new NoConnectHomeAdapter.NoConnectHomeListener() {
			/** 周边分类 **/
			@Override
			public HomeColumnAdapter.HomeColumnListener onCate() {
				return new HomeColumnAdapter.HomeColumnListener() {
					@Override
					public void onItem(HomeColumnBean data) {
						Intent intent = null ;
						// Only link model 2 opens the game screen, with the whole bean as an
						// extra; any other value opens the link in the inner web page.
						if (data.getLinkModel() == 2) {
							//游戏
							intent = AppIntent.getRecreationActivity(mContext);
							intent.putExtra("KEY_DATA", data);
						} else {
							//内置网页
							intent = AppIntent.getInnerWebActivity(mContext);
							intent.putExtra("KEY_URL",data.getLink());
						}
						startActivity(intent);
						
					}
				};
			}
			
			@Override
			public NoConnectHomeItemAdapter.NoConnectHomeItemListener onItemChild() {
				return new NoConnectHomeItemAdapter.NoConnectHomeItemListener() {
					/** 商品的点击事件 **/
					@Override
					public void onItem(ShopListBean.ProListBean data) {
						Intent intent = AppIntent.getCircumDetailActivity(mContext);
						intent.putExtra("KEY_ID", data.getProductId());
						startActivity(intent);
					}
				};
			}
			
			/** 广告 **/
			@Override
			public void onImgClick(AdvertBean data) {
				// Advert clicks and shop-row clicks both open the seller screen, keyed by sid.
				Intent intent = AppIntent.getSellerActivity(mContext);
				intent.putExtra("KEY_SID", data.getSid());
				startActivity(intent);
			}
			/** 商家列表项 **/
			@Override
			public void onItem(ShopListBean data) {
				Intent intent = AppIntent.getSellerActivity(mContext);
				intent.putExtra("KEY_SID", data.getSid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		firstLoad();
	}
	
	/** 刷新加载数据 **/
	public void firstLoad() {
		state = AppConfig.ON_FIRST_REFRESH ;
		//第一页
		page = 0 ;
		/** 广告 **/
		loadAdvert();
		/** 周边分类 **/
		loadHomeColumn();
		/** 商家列表 **/
		loadShopList();
	}
	
	//================================  广告 ================================
	private void loadAdvert() {
		AsyncHttpClientUtil.getInstance(mContext).loadAdvert(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					if(object.getInt("code") == AppCode.CODE_SUCCESS){
						String items = object.getJSONObject("data").getString("items");
						Type type = new TypeToken<List<AdvertBean>>() {}.getType();
						List<AdvertBean> temp = new Gson().fromJson(items, type);
						// The advert set is replaced wholesale; a failed or unparsable reply keeps
						// the previous one.
						mAdapter.setAdvert(temp);	
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	//================================  周边分类 ================================
	/** 周边分类 **/
	private void loadHomeColumn() {
		AsyncHttpClientUtil.getInstance(mContext).loadHomeColumn(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					if(object.getInt("code") == AppCode.CODE_SUCCESS){
						//分类栏目
						String columnList =object.getJSONObject("data").getString("columnList");
                        Type type = new TypeToken<List<HomeColumnBean>>() {}.getType();
						List<HomeColumnBean> data = new Gson().fromJson(columnList, type);
						// Columns are replaced on each successful reply, independently of the shop
						// list.
						mAdapter.setHomeColumnData(data);	
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	//================================商家列表 ================================
	private void loadShopList() {
		AsyncHttpClientUtil.getInstance(mContext).loadShopList(page, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					if(object.getInt("code") == AppCode.CODE_SUCCESS){
						
						String items = object.getJSONObject("data").getString("items");
						// Number of shops across all pages, not the number in this reply.
						int total = object.getJSONObject("data").getInt("total");//总数
					
						Type type = new TypeToken<List<ShopListBean>>() {}.getType();
						List<ShopListBean> temp = new Gson().fromJson(items, type);
					
						//上拉加载不清除原有数据
						if (state != AppConfig.ON_LOAD) {
							mData.clear();
						}
					
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					
						/** 更新是否可以加载更多 **/
						if (mData.size() < total) {
							/** 开启上拉加载更多的开关 **/
							xlistview.setPullLoadEnable(true);
						} else {
							/** 关闭上拉加载更多的开关 **/
							xlistview.setPullLoadEnable(false);
						}
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					
					// In finally, so the indicator also closes on a bad code or an unparsable
					// reply.
					onComplete(xlistview ,state);
				}
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					// Holds back each shop-list request by one second after the start message.
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int statusCode, String reason) {
				// A failure ends the running refresh or load-more and leaves mData unchanged; a
				// failed load-more takes its page back, so the next pull asks for it again.
				if (state == AppConfig.ON_LOAD) {
					// Example: a pull moves page from 2 to 3, and this failure puts it back to 2.
					page-- ;
				}
				onComplete(xlistview ,state);
			}
		});
	}
}
