/*
 * Lists the user's notices in a ListView through MessageAdapter, which shares the mData list with
 * this screen, so loadData refills that list in place and notifies the adapter. Tapping a row
 * opens the detail screen with that notice id. The navigation button toggles the adapter's
 * selection mode, and the delete button sends the selected ids to the server, removes them locally
 * and reloads. initViews must run before initDatas, because loadData writes into the list and
 * adapter it creates.
 */
package com.ellaza.zbhui.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.adapter.user.MessageAdapter;
import com.ellaza.zbhui.app.bean.MessageBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.database.DBManager;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {

	/**
	 * This is the same list instance the adapter was built with. It is cleared and refilled, never
	 * replaced, so the adapter sees each reload.
	 */
	private List<MessageBean> mData;
	private MessageAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_message);
		initNav(true, "消息中心", true);
		setRightResources(R.drawable.white_bg2,
				"编辑");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<MessageBean>();
		mAdapter = new MessageAdapter(mContext, mData);
		ListView listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(mAdapter);
		
		mAdapter.setOnMessageListener(new MessageAdapter.MessageListener() {
			@Override
			public void onItem(MessageBean bean) {
				Intent intent = AppIntent.getMsgDetailActivity(mContext);
				intent.putExtra(MsgDetailActivity.KEY_ID, bean.getNoticeId());
				startActivity(intent);
			}
		});
		
		findViewById(R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> list = mAdapter.getNoticeIdList();
				if(list.isEmpty()){
					Toast.makeText(mContext, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
				}else{
					loadDelete(list);
				}
			}
		});
	}
	
	@Override
	protected void onRightBtnListener(View rightBtn) {
		super.onRightBtnListener(rightBtn);
		if (rightBtn instanceof TextView) {
			// The label follows the mode: 完成 while selecting, 编辑 otherwise.
			mAdapter.setChoose(!mAdapter.isChoose());
			boolean flag = mAdapter.isChoose();
			((TextView) rightBtn).setText(flag ? "完成" : "编辑");
		}
	}

	@Override
	protected void initDatas() {
		loadData();
	}
	
	private void loadData(){
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadNotice(new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					int code = object.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						// data.items is parsed as a list of MessageBean and replaces all rows. A
						// non-success code leaves the old rows in place.
						String items = object.getJSONObject("data").getString("items");
						Type typeOfT=new TypeToken<List<MessageBean>>(){}.getType();
						List<MessageBean> messages = new Gson().fromJson(items, typeOfT);
						mData.clear();
						mData.addAll(messages);
						mAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void loadDelete(final List<String> list){
		String noticeId = "";
		mLoadingDialog.show();
		// Joins the ids with a trailing comma, so ids a and b become "a,b,". The click handler
		// never passes an empty list here.
		for (String id : list) {
			noticeId = noticeId + id + ",";
		}
		AsyncHttpClientUtil.getInstance(mContext).loadDeleteNotice(noticeId, new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					int code = object.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						// Only after the server confirms are the ids deleted from the local
						// message store, listeners told through AllDBDateChanged, the selection
						// list cleared and the list reloaded.
						for (String id : list) DBManager.getInstance(mContext).getMessageHandler().deleta(id);
						MyApp.Instance.AllDBDateChanged();
						list.clear();
						loadData();
					}
					// The server message is shown whether or not the delete succeeded.
					Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
