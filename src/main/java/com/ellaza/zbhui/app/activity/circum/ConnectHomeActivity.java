/*
 * Shows a shop's home page (shop info, category columns and a pinned-header product list) and lets
 * the user build an order and submit it with a desk number. initDatas takes the shop id from the
 * intent and starts three independent requests, whose callbacks fill the adapter. The adapter
 * reports taps and quantity changes back here, and added items collect in mPitemsData. When the
 * order dialog returns a desk number, the collected items are serialised to JSON and sent. A
 * successful order zeroes their counts and empties the list.
 */
package com.ellaza.zbhui.app.activity.circum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.adapter.launch.ConnectHomeAdapter;
import com.ellaza.zbhui.app.adapter.launch.HomeColumnAdapter;
import com.ellaza.zbhui.app.bean.BasicInfoBean;
import com.ellaza.zbhui.app.bean.HomeColumnBean;
import com.ellaza.zbhui.app.bean.ProductBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.constants.ShopInfo;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.widget.dialog.OrderDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class ConnectHomeActivity extends BaseActivity implements OrderDialog.DeskNoSubmitListener {
	public static final String KEY_SID = "KEY_SID";
	
	private PinnedHeaderListView listview;
	
	private OrderDialog mOrderDialog;//下单
	/**
	 * Items in the pending order, each bean held at most once; created in firstLoad and cleared
	 * after a successful order.
	 */
	private List<ProductBean.ListBean> mPitemsData;
	
	private ConnectHomeAdapter mAdapter;
	/**
	 * Product groups shown by the adapter, refilled in place by loadProductList.
	 */
	private List<ProductBean> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_launch_home_connect);
		
		initNav("周边惠");
		
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<ProductBean>();
		
		listview = (PinnedHeaderListView) findViewById(R.id.listview);
		mAdapter = new ConnectHomeAdapter(mContext, mData);
		listview.setAdapter(mAdapter);
		
		//下单
		mOrderDialog = new OrderDialog(mContext);
		// This activity receives the desk number and remarks through onDeskNoSubmit.
		mOrderDialog.setOnDeskNoSubmitListener(this);
		
		mAdapter.setOnConnectHomeListener(new ConnectHomeAdapter.ConnectHomeListener() {
			@Override
			public void onProuctCommItem(ProductBean.ListBean data) {
				Intent intent = AppIntent.getCircumDetailActivity(mContext);
				intent.putExtra(CircumDetailActivity.KEY_ID, data.getPid());
				startActivity(intent);
			}
			
			@Override
			@SuppressLint("NewApi")
			public void onMinus(ProductBean.ListBean listBean) {
				// Drops the item from the pending order; its quantity is stored on the bean
				// itself.
				mPitemsData.remove(listBean);
			}
			
			@Override
			public void onAdd(ProductBean.ListBean listBean, ImageView icon) {
				// Remove-then-add keeps one entry per bean while its num changes, and moves that
				// bean to the end of the list.
				mPitemsData.remove(listBean);
				mPitemsData.add(listBean);
			}
			
			@Override
			public HomeColumnAdapter.HomeColumnListener onCate() {
				return new HomeColumnAdapter.HomeColumnListener() {
					public void onItem(HomeColumnBean data) {
						Intent intent = AppIntent.getRecreationActivity(mContext);
						// The selected column bean is passed whole under KEY_DATA.
						intent.putExtra("KEY_DATA", data);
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
	
	public void firstLoad(String  sid){
		// Of the three requests, only loadProductList passes mLoadingDialog to its callback.
		mLoadingDialog.show();
		loadBasicInfo(sid);
		loadHomeColumn();
		loadProductList(sid);
		
		// Calling firstLoad again discards any pending order by replacing this list.
		mPitemsData = new ArrayList<ProductBean.ListBean>();//订单
	}
	
	/*
	 * ------------------------------------------------------------
	 * http 请求模块
	 * ------------------------------------------------------------
	 */
	private void loadBasicInfo(String sid) {
		AsyncHttpClientUtil.getInstance(mContext).loadBasicInfo(sid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				
				try {
					JSONObject object = new JSONObject(response);
					if (object.getInt("code") == AppCode.CODE_SUCCESS) {
						String obj = object.getJSONObject("data").getString("obj");
						BasicInfoBean basicInfo = new Gson().fromJson(obj, BasicInfoBean.class);
						
						// An isBuy of "0" opens the main screen with this shop id, clears the
						// activities above it, and drops the stored seller code. The adapter is
						// still filled below.
						if("0".equals(basicInfo.getIsBuy())){
							Intent intent = AppIntent.getMainActivity(mContext);
							intent.putExtra("KEY_CHILD_TYPE", 0);
							intent.putExtra("KEY_SID", basicInfo.getSid());
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							ShopInfo.sellerCode = null;
							startActivity(intent);
						}
						
						mAdapter.setBasicInfoBean(basicInfo);//设置店铺信息
						mAdapter.setType(1);//设置是否是连接首页
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@SuppressWarnings("serial")
	private void loadHomeColumn() {
		AsyncHttpClientUtil.getInstance(mContext).loadHomeColumn(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				
				try {
					JSONObject object = new JSONObject(response);
					if (object.getInt("code") == AppCode.CODE_SUCCESS) {
						String columnList = object.getJSONObject("data").getString("columnList");
						Type type = new TypeToken<List<HomeColumnBean>>() {}.getType();
						// TypeToken keeps the List element type that Gson needs, which a plain
						// List.class would lose.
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
	
	@SuppressWarnings("serial")
	private void loadProductList(String sid) {
		AsyncHttpClientUtil.getInstance(mContext).loadProductList(sid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				
				try {
					JSONObject object = new JSONObject(response);
					if (object.getInt("code") == AppCode.CODE_SUCCESS) {
						String items = object.getJSONObject("data").getString("items");
						int proType = object.getJSONObject("data").getInt("proType");
						Type type = new TypeToken<List<ProductBean>>() {}.getType();
						List<ProductBean> temp = new Gson().fromJson(items, type);
						
						// Cleared and refilled in place rather than replaced, because the adapter
						// was built on this same list.
						mData.clear();
						mData.addAll(temp);
						
						mAdapter.setproType(proType);
					} else {
						// On a failure code the old products are removed and the adapter is
						// redrawn empty.
						mData.clear();
						mAdapter.notifyDataSetChanged();
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 	下单
	 * @param deskNo
	 * @param pitems
	 * @param remarks
	 */
	private void loadTakeOrder(String deskNo, String pitems, String remarks) {
		mLoadingDialog.show();
		
		AsyncHttpClientUtil.getInstance(mContext).loadTakeOrder(deskNo, pitems, remarks, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				
				try {
					JSONObject object = new JSONObject(response);
					if (object.getInt("code") == AppCode.CODE_SUCCESS) {
						Toast.makeText(mContext, "下单成功", Toast.LENGTH_SHORT).show();
						
						// Quantities live on the shared beans, so they are zeroed before the list
						// is cleared and redrawn; otherwise the old counts would stay on screen.
						for(ProductBean.ListBean mPitem : mPitemsData){
							mPitem.setNum(0);
						}
						
						mPitemsData.clear();
						mAdapter.notifyDataSetChanged();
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
	 *	上传桌号 
	 */
	@Override
	public void onDeskNoSubmit( String deskNo,
			String remarks) {
		JSONArray array = new JSONArray();
		JSONObject object;
		// Builds one object per pending item, so items with num 2 and num 1 give a two-element
		// array [{"pid":…,"num":2},{"pid":…,"num":1}].
		for(ProductBean.ListBean mPitem : mPitemsData){
			object = new JSONObject();
			try {
				object.put("pid", mPitem.getPid());
				object.put("num", mPitem.getNum());
				array.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// String.valueOf yields the array's compact JSON text, which becomes the pitems request
		// value.
		String pitems = String.valueOf(array);
		// An empty order shows a prompt and sends no request.
		if (array.length() == 0) {
			Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
		} else {
			loadTakeOrder(deskNo, pitems, remarks);
		}
	}

}
