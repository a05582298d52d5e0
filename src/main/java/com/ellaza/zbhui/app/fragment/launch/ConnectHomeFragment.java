/*
 * Runs a shop's home screen: for a shop id it loads basic shop info, home columns and the product
 * list into one pinned-header adapter, and keeps mPitemsData as the cart of products the user has
 * picked. The adapter reports plus and minus taps, which add beans to the cart or drop them from
 * it. The order icon opens OrderDialog with the cart, and the dialog's desk-number callback turns
 * the cart into a JSON array of pid and num and posts it as an order. The three loads run in
 * parallel and share isOpen: the basic info reply sets it and the product list reply reads it to
 * decide whether the order icon shows. A successful order zeroes each picked bean's count and
 * empties the cart.
 */
package com.ellaza.zbhui.app.fragment.launch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.adapter.launch.ConnectHomeAdapter;
import com.ellaza.zbhui.app.adapter.launch.HomeColumnAdapter;
import com.ellaza.zbhui.app.bean.BasicInfoBean;
import com.ellaza.zbhui.app.bean.HomeColumnBean;
import com.ellaza.zbhui.app.bean.ProductBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.constants.ShopInfo;
import com.ellaza.zbhui.app.fragment.BaseFragment;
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

public class ConnectHomeFragment extends BaseFragment implements OrderDialog.DeskNoSubmitListener {

    public ConnectHomeFragment(){}
	private PinnedHeaderListView listview;
    private ImageView OrderBtn;
	private ConnectHomeAdapter mAdapter;
	private List<ProductBean> mData;
	/**
	 * The cart is null until firstLoad runs, which onActivityCreated does right after initViews
	 * wires the listeners that use it.
	 */
	private List<ProductBean.ListBean> mPitemsData;
	private OrderDialog mOrderDialog;
    /**
     * Holds the isOpen flag from the basic info reply so the product list reply can decide the
     * order icon's visibility; it stays null until a basic info reply with success code is parsed.
     */
    private String isOpen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_launch_home_connect, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        initHomeView(true);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData=new ArrayList<ProductBean>();
		listview=(PinnedHeaderListView) findViewById(R.id.listview);
		mAdapter=new ConnectHomeAdapter(mContext, mData);
		listview.setAdapter(mAdapter);
		mOrderDialog=new OrderDialog(mContext);
		mOrderDialog.setOnDeskNoSubmitListener(this);
        OrderBtn=(ImageView) findViewById(R.id.order_icon);
		mAdapter.setOnConnectHomeListener(new ConnectHomeAdapter.ConnectHomeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onMinus(ProductBean.ListBean bean) {
					// remove(Object) matches by equals; the bean leaves the selection when its
					// num reaches 0.
					if (bean.getNum() <= 0) mPitemsData.remove(bean);
			}
			@Override
			public void onAdd(ProductBean.ListBean bean, ImageView icon) {
					 // Removing first keeps a single entry per bean (matched by equals) after
					 // repeated plus taps, and moves that entry to the end of the cart.
					 mPitemsData.remove(bean);
					 mPitemsData.add(bean);
            }

			@Override
			public void onProuctCommItem(ProductBean.ListBean bean) {
				Intent intent=AppIntent.getCircumDetailActivity(mContext);
				intent.putExtra("KEY_ID", bean.getPid());
				startActivity(intent);
			}

			@Override
			public HomeColumnAdapter.HomeColumnListener onCate() {
				return new HomeColumnAdapter.HomeColumnListener() {
					@Override
					public void onItem(HomeColumnBean bean) {
						Intent intent=AppIntent.getRecreationActivity(mContext);
						intent.putExtra("KEY_DATA", bean);
						startActivity(intent);
					}
				};
			}});
        OrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart shows a toast instead of opening the dialog.
                if(mPitemsData.size()==0){
                    Toast.makeText(mContext,"请选择商品",Toast.LENGTH_SHORT).show();
                }else{
                    mOrderDialog.update(mPitemsData);
                    mOrderDialog.show();
                }
            }
        });
	}

	@Override
	protected void initDatas() {
		// The first load passes no shop id; firstLoad is public, so callers can pass an id to load
		// another shop.
		firstLoad(null);
	}

	public void firstLoad(String sid){
        // Each call shows the loading dialog, starts the three requests and starts a fresh cart,
        // so picks made before the call are dropped.
        mLoadingDialog.show();
        loadBasicInfo(sid);
        loadHomeColumn();
        loadProductList(sid);
        mPitemsData=new ArrayList<ProductBean.ListBean>();
	}
	
	/**
	 * 获取基本信息
	 */
	private void loadBasicInfo(String sid) {
		AsyncHttpClientUtil.getInstance(mContext).loadBasicInfo(sid,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String obj=object.getJSONObject("data").getString("obj");
								BasicInfoBean bean=new Gson().fromJson(obj, BasicInfoBean.class);
                                isOpen=bean.getIsOpen();
                                // The order icon shows only when isOpen is "1"; the product list
                                // reply may change this again.
                                OrderBtn.setVisibility(("1".equals(bean.getIsOpen())?View.VISIBLE:View.GONE));
                                // When isBuy is "0", the user is sent back to MainActivity with
                                // this shop's sid and ShopInfo.sellerCode is cleared; the adapter
                                // still receives the bean below.
                                if("0".equals(bean.getIsBuy())){
                                    Intent intent=AppIntent.getMainActivity(mContext);
                                    intent.putExtra("KEY_CHILD_TYPE", 0);
                                    intent.putExtra("KEY_SID", bean.getSid());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    ShopInfo.sellerCode=null;
                                    ConnectHomeFragment.this.startActivity(intent);
                                }
								mAdapter.setBasicInfoBean(bean);
							} else {
								Toast.makeText(mContext,object.getString("msg"), Toast.LENGTH_SHORT).show();;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 获取Column
	 */
	private void loadHomeColumn() {
		AsyncHttpClientUtil.getInstance(mContext).loadHomeColumn(
				new DefaultAsyncCallback(mContext) {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String columnList=object.getJSONObject("data").getString("columnList");
								Type type=new TypeToken<List<HomeColumnBean>>(){}.getType();
								List<HomeColumnBean> temp=new Gson().fromJson(columnList, type);
								mAdapter.setHomeColumnData(temp);
							} else {
								Toast.makeText(mContext,object.getString("msg"), Toast.LENGTH_SHORT).show();;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/***
	 * 列表
	 */
	private void loadProductList(String sid) {
		AsyncHttpClientUtil.getInstance(mContext).loadProductList(
				sid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String items=object.getJSONObject("data").getString("items");
                                // proType is passed to the adapter unchanged; only the local copy
                                // is remapped for the icon.
                                int proType=object.getJSONObject("data").getInt("proType");

								Type type=new TypeToken<List<ProductBean>>(){}.getType();
								List<ProductBean> temp=new Gson().fromJson(items, type);
								mData.clear();
								mData.addAll(temp);
                                mAdapter.setproType(proType);
                                // proType 5 is treated like 1 for the icon. Example: with isOpen
                                // "1", proType 5 becomes 1 and the icon shows, while proType 3
                                // hides it. If isOpen is null (no basic info reply parsed yet) or
                                // "2", visibility is left as it was; any other isOpen value lets
                                // this override what loadBasicInfo set.
                                if(proType==5)
                                    proType=1;
                                if(isOpen!=null&&!isOpen.equals("2"))
                                OrderBtn.setVisibility(proType>2?View.GONE:View.VISIBLE);
							} else {
								// On an error code the list is emptied and redrawn, so products
								// from an earlier load do not remain.
								mData.clear();
								mAdapter.notifyDataSetChanged();
								Toast.makeText(mContext,object.getString("msg"), Toast.LENGTH_SHORT).show();;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}


    
    
    
    /****
     * 提交订单
     */
	private void loadTakeOrder(String deskNo,String pitems,String remarks) {
		// The same loading dialog is also handed to the callback below.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadTakeOrder(
                deskNo,
				pitems,
				remarks,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
                            Toast.makeText(mContext,"下单成功", Toast.LENGTH_SHORT).show();;
                                // Each picked product's num is reset to 0 before the cart is
                                // emptied, and the list is then redrawn after the reset.
                                for(ProductBean.ListBean p:mPitemsData){
                                    p.setNum(0);
                                }
                                mPitemsData.clear();
                                mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext,object.getString("msg"), Toast.LENGTH_SHORT).show();;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
    @Override
    public void onDeskNoSubmit(String deskNo, String remarks) {
        // Builds one object per cart entry, for example [{"pid":12,"num":2}]; an entry whose put
        // throws is skipped.
        JSONArray array=new JSONArray();
        for(ProductBean.ListBean bean:mPitemsData){
            JSONObject object=new JSONObject();
            try {
                object.put("pid", bean.getPid());
                object.put("num", bean.getNum());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The array is empty when the cart is empty or every entry failed, and in that case no
        // order request is sent.
        if(array.length()==0){
            Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
            return;
        }
        // String concatenation calls toString on the array, so pitems is sent as the array's JSON
        // text.
        loadTakeOrder(deskNo, array+"", remarks);
    }
}
