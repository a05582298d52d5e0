/*
 * Login screen. It checks that both fields are filled and sends the MD5 of the trimmed password.
 * On a success code it stores the returned user and the plain password in shared preferences,
 * refreshes MyApp's user data and opens the main screen. When ClockSetService is reported as not
 * running, it then fetches the clock list and starts the service with it. At creation, a non-empty
 * MyApp.u skips straight to the main screen. loginPass carries the plain password from the click
 * to the reply callback.
 */
package com.ellaza.zbhui.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.bean.ClockSetBean;
import com.ellaza.zbhui.app.bean.UserBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.service.ClockSetService;
import com.ellaza.zbhui.app.util.AppInfoUtil;
import com.ellaza.zbhui.app.util.MD5Util;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;
import com.ellaza.zbhui.app.util.TextUtil;
import com.ellaza.zbhui.app.widget.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always toasts, because the current time minus 0 is far above 2000.
	 */
	private long exitTime;
	private String loginPass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_login);
		initNav(false,"登录",false);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		final ClearEditText loginName_Edit=(ClearEditText)this.findViewById(R.id.loginName_Edit);
		final ClearEditText password_Edit=(ClearEditText)this.findViewById(R.id.password_Edit);
		
		this.findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String loginName=loginName_Edit.getText().toString().trim();
				String password=password_Edit.getText().toString().trim();
				// Trimmed plain text, written under "loginPass" only after a successful login.
				loginPass=password;


				// The account is checked before the password, so each tap shows at most one toast.
				if(TextUtil.isEmpty(loginName)){
					Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(password)){
					Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
				}else{
					password=MD5Util.toMD5(password);
					login(loginName,password);
				}
			}
		});

		 this.findViewById(R.id.regisBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getRegistActivity(mContext));
			}
		});

		 //找回密码,跳转到FindPwd1Activity
		 this.findViewById(R.id.findpwd_Btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mContext,FindPwd1Activity.class));
				}
			});
	}

	@Override
	protected void initDatas() {
		// onCreate calls initViews before this, so listeners are already attached when this branch
		// finishes the Activity.
		if(!TextUtil.isEmpty(MyApp.u)){
			startActivity(AppIntent.getMainActivity(mContext));
			finish();
		}
	}

	private void login(String loginName,String password){
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password, new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject obj;
				try {
					Intent intent;
					obj=new JSONObject(t);
					int code=obj.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						JSONObject data=obj.getJSONObject("data");
						// The "obj" value is read as text and handed to Gson to build the
						// UserBean.
						String objs = data.getString("obj");
						Gson gson=new Gson();
						UserBean userBean=gson.fromJson(objs, UserBean.class);
						SharedPreferencesUtil.writeUser(mContext, userBean);
						//保存登录的密码
						SharedPreferencesUtil.write(mContext, "loginPass", loginPass);
						MyApp.initUserInfo();
						startActivity(AppIntent.getMainActivity(mContext));
						finish();
						// The name passed is Class.toString(), that is "class " followed by the
						// fully qualified name. When the check reports false, the service is
						// stopped, and loadClockSet later starts it again with fresh data.
						if(!AppInfoUtil.isServiceRunning(mContext, ClockSetService.class.toString())){//如果闹钟服务没有在运行
							intent = new Intent(MyApp.Instance,ClockSetService.class);
							mContext.stopService(intent);
							// This runs after finish(), and the reply is still handled through
							// this Activity's context.
							loadClockSet(); //调用重新加载闹钟列表
						}
					}else{
						// Failure replies show the server's msg. A malformed reply lands in the
						// catch and shows nothing.
						Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle=true;
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			// Example: a press at 10000 ms toasts and records 10000. A press at 11500 is 1500 ms
			// later, not above 2000, so it exits. A press at 13000 instead would be 3000 ms later
			// and would toast again.
			if(System.currentTimeMillis()-exitTime>2000){
				Toast.makeText(this, R.string.app_exit, Toast.LENGTH_SHORT).show();
				exitTime=System.currentTimeMillis();
			}else{
				MobclickAgent.onKillProcess(mContext);
				int pid=android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				mActivityManager.clearAllActivity();
				finish();
				System.exit(0);
			}
		}else{
			// Other keys, and back events other than ACTION_DOWN, go to the superclass. A back
			// ACTION_UP event is not passed on and returns true.
			handle=super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	//请求闹钟数据-重新获取
	private void loadClockSet() {
		AsyncHttpClientUtil.getInstance(this).loadClockSet(new DefaultAsyncCallback(this){
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						JSONObject obj;
						try {
							obj=new JSONObject(t);
							int code=obj.getInt("code");
							// On any other code nothing is shown and the service is not started.
							if(code==AppCode.CODE_SUCCESS){
								JSONObject data=obj.getJSONObject("data");
								String items = data.getString("items");
								// The anonymous TypeToken subclass keeps the generic
								// List<ClockSetBean> type, so Gson builds ClockSetBean elements.
								Type listType = new TypeToken<List<ClockSetBean>>(){}.getType();
								List<ClockSetBean> clockSets=new Gson().fromJson(items, listType);
								//调用服务
								final Intent i = new Intent(MyApp.Instance,ClockSetService.class);
								// putExtra needs a Serializable here. Gson builds a List as an
								// ArrayList, which is Serializable, so the cast holds.
								i.putExtra("KEY_DATA", (Serializable)clockSets);
								startService(i);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
