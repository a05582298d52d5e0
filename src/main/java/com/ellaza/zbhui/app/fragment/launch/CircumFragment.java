/*
 * Shows the nearby page as a pull-to-refresh list fed by three separate requests: categories, ads
 * and a paged list of liked items. All three feed one CircumAdapter through shared lists. A full
 * load (first open or pull-down) resets the page and the counter and fires all three requests,
 * while load-more fires only the list request for the next page. Each response callback bumps the
 * shared count in its finally block. Whichever callback brings count to 3 calls onComplete with
 * the current state, so the refresh or load indicator ends only after every reply of that round
 * has arrived.
 */
package com.ellaza.zbhui.app.fragment.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.adapter.circum.CircumAdapter;
import com.ellaza.zbhui.app.bean.CircumAdBean;
import com.ellaza.zbhui.app.bean.CircumCateBean;
import com.ellaza.zbhui.app.bean.CircumLikeBean;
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

public class CircumFragment extends BaseFragment {

	/**
	 * state is the AppConfig mode of the current load, pgnm is the last page merged into lData (0
	 * after a full load), and count is the number of callbacks finished in the current round;
	 * onComplete fires once count reaches 3.
	 */
	private int state,pgnm,count;//标识 页数 计数
	private List<CircumCateBean> cData;
	private List<CircumLikeBean> lData;
	private List<CircumAdBean> aData;
	private CircumAdapter mAdapter;
	private XListView xlistview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_circum, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}
	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.Nav_title)).setText("周边");
		aData=new ArrayList<CircumAdBean>();
		cData=new ArrayList<CircumCateBean>();
		lData=new ArrayList<CircumLikeBean>();
		// The adapter is built over lData and aData, so the callbacks change these lists in place
		// and then notify; categories reach the adapter separately through updateCate.
		mAdapter=new CircumAdapter(mContext, lData,aData);
		mAdapter.setOnCircumClickListener(new CircumAdapter.OnCircumClickListener() {
			@Override
			public void onItem(String pid) {
				Intent intent=AppIntent.getCircumDetailActivity(mContext);
				// pid must be a decimal integer string, because Integer.valueOf throws
				// NumberFormatException otherwise.
				intent.putExtra("KEY_ID", Integer.valueOf(pid));
				CircumFragment.this.startActivity(intent);
			}
			@Override
			public void onCate(CircumCateBean cb) {
				Intent intent=AppIntent.getCircumListActivity(mContext);
				intent.putExtra("KEY_TYPEID", String.valueOf(cb.getTid()));
				intent.putExtra("KEY_TYPE", cb.getType());
				intent.putExtra("KEY_TITLE", cb.getTitle());
				CircumFragment.this.startActivity(intent);
			}
			@Override
			public void onAD(int id) {
				Intent intent=AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_CHILD_TYPE", 0);
				intent.putExtra("KEY_SID", String.valueOf(id));
				// CLEAR_TOP together with SINGLE_TOP removes the activities above an existing
				// MainActivity and delivers this intent to that instance instead of creating a new
				// one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				CircumFragment.this.startActivity(intent);
			}
		});
		xlistview=(XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a list reply shows that total is larger than the number of
		// rows held.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state=AppConfig.ON_REFRESH;
				pgnm=0;
				count=0;
				loadCircumCate();//分类
				loadCircumAD();//广告
				loadCircumLike(pgnm);//列表
			}
			@Override
			public void onLoadMore() {
				state=AppConfig.ON_LOAD;
				// Only one request runs on load-more, so starting at 2 lets its single callback
				// push count to 3 and end the load.
				count=2;//模拟少一次请求
				// pgnm is not advanced here; the list callback increments it only after a success
				// reply, so a reply without the success code leaves pgnm unchanged and the next
				// pull asks for the same page again.
				loadCircumLike(pgnm+1);//列表
			}
		});
		xlistview.setAdapter(mAdapter);
	}
	@Override
	protected void initDatas() {
		state=AppConfig.ON_FIRST_REFRESH;
		pgnm=0;
		count=0;
		loadCircumCate();//分类
		loadCircumAD();//广告
		loadCircumLike(pgnm);//列表
	}
	/**
	 * 周边分类
	 */
	private void loadCircumCate() {
		AsyncHttpClientUtil.getInstance(mContext).loadCircumCate(
				new DefaultAsyncCallback(mContext) {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json=new JSONObject(response);
							int code=json.getInt("code");
							if(code==AppCode.CODE_SUCCESS){
								JSONObject datas=json.getJSONObject("data");
								if(datas.has("items")){
									String items=datas.getString("items");
									Type type=new TypeToken<List<CircumCateBean>>(){}.getType();
									List<CircumCateBean> temp=new Gson().fromJson(items, type);
									// Clearing before addAll replaces the categories instead of
									// appending to them; a reply with no items key empties them.
									cData.clear();
									cData.addAll(temp);
								}else{
									cData.clear();
								}
								mAdapter.updateCate(cData);
							}
						} catch (JSONException e) {
							
						} finally {
							// This runs even when parsing throws or the code is not success, so a
							// bad reply still counts toward the three needed to finish.
							CircumFragment.this.count++;
							if (CircumFragment.this.count >= 3) {
								onComplete(xlistview,CircumFragment.this.state);
							}
						}
					}
				});
	}
	
	/**
	 * 猜你喜欢
	 */
	private void loadCircumLike(int pgnum) {
		AsyncHttpClientUtil.getInstance(mContext).loadCircumLike(
				pgnum,
				new DefaultAsyncCallback(mContext) {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json=new JSONObject(response);
							int code=json.getInt("code");
							if(code==AppCode.CODE_SUCCESS){
								JSONObject datas=json.getJSONObject("data");
								int total=datas.getInt("total");//全部条数
								if(datas.has("items")){
									String items=datas.getString("items");
									Type type=new TypeToken<List<CircumLikeBean>>(){}.getType();
									List<CircumLikeBean> temp=new Gson().fromJson(items, type);
									// A full load replaces the rows with page 0, while load-more
									// appends and records the page it just merged. Example: with
									// pgnm 0, load-more asks for page 1, a success reply sets pgnm
									// to 1, and the next pull asks for page 2.
									if (CircumFragment.this.state != AppConfig.ON_LOAD) {
										lData.clear();
									} else {
										CircumFragment.this.pgnm++;
									}
									lData.addAll(temp);
									// Example: a total of 25 with 20 rows held keeps load-more on;
									// once 25 rows are held it turns off.
									if (total > lData.size()) {
										xlistview.setPullLoadEnable(true);
									}else{
										xlistview.setPullLoadEnable(false);
									}
								}else{
									if (CircumFragment.this.state != AppConfig.ON_LOAD) {
										lData.clear();
									} else {
										CircumFragment.this.pgnm++;
									}
								}
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							
						} finally {
							CircumFragment.this.count++;
							if (CircumFragment.this.count >= 3) {
								onComplete(xlistview,CircumFragment.this.state);
							}
						}
					}
				});
	}
	
	/**
	 * 广告
	 */
	private void loadCircumAD() {
		AsyncHttpClientUtil.getInstance(mContext).loadCircumAD(
				new DefaultAsyncCallback(mContext) {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json=new JSONObject(response);
							int code=json.getInt("code");
							if(code==AppCode.CODE_SUCCESS){
								JSONObject datas=json.getJSONObject("data");
								// There is no has check here, so a missing items key throws
								// JSONException and leaves aData unchanged; the finally block
								// still counts the reply.
								String items=datas.getString("items");
								Type type=new TypeToken<List<CircumAdBean>>(){}.getType();
								List<CircumAdBean> temp=new Gson().fromJson(items, type);
								aData.clear();
								aData.addAll(temp);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							
						} finally {
							CircumFragment.this.count++;
							if (CircumFragment.this.count >= 3) {
								onComplete(xlistview,CircumFragment.this.state);
							}
						}
					}
				});
	}
	
	

}
