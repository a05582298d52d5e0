/*
 * Hosts the four bottom tabs and reacts to Wi-Fi and access-point events by switching between a
 * connected and a not-connected home screen. onCreate calls initViews, which wires the tab buttons
 * to changeFragment, and then initDatas, which starts APConnectService, registers this activity as
 * the Wi-Fi, scope and connect listener, sets up the dialogs and starts the version check. The
 * static ShopInfo fields hold the shared state: a non-empty sellerCode makes getFragment pick
 * ConnectHomeFragment, and ChangedFrgment rewrites that code and restarts MainActivity so that a
 * new home is built. An update goes through checkVersion, doRes, popUpdateAppWindow and
 * downloadApk, and installApk is reached only for a package whose name and signatures match this
 * app.
 */
package com.ellaza.zbhui.app.activity.launch;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseFragmentActivity;
import com.ellaza.zbhui.app.bean.APBean;
import com.ellaza.zbhui.app.bean.VersionBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.constants.ConnectConfig;
import com.ellaza.zbhui.app.constants.ShopInfo;
import com.ellaza.zbhui.app.database.DBManager;
import com.ellaza.zbhui.app.database.MessageHandler;
import com.ellaza.zbhui.app.fragment.BaseFragment;
import com.ellaza.zbhui.app.fragment.launch.ConnectHomeFragment;
import com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragment;
import com.ellaza.zbhui.app.manger.ActivityManager;
import com.ellaza.zbhui.app.manger.DownLoadManager;
import com.ellaza.zbhui.app.manger.WIFIManger;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.receiver.WIFIChangeReceiver;
import com.ellaza.zbhui.app.service.APConnectService;
import com.ellaza.zbhui.app.util.AppInfoUtil;
import com.ellaza.zbhui.app.util.TextUtil;
import com.ellaza.zbhui.app.widget.dialog.MessageDialog;
import com.ellaza.zbhui.app.widget.dialog.UpdateDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主视图容器
 * 
 */
public class MainActivity extends BaseFragmentActivity implements AppConfig.DBDateChanged,
		ConnectConfig.ApScopeListener, ConnectConfig.ApConnectResultListener, ConnectConfig.WifiChangedListener {

	public static String OLDSID;
	public static final String KEY_SID = "KEY_SID";

	public static final String KEY_CHILD_TYPE = "KEY_CHILD_TYPE";
	/** Set by ChangedFrgment(null): the new home shows the leave dialog. */
	public static final String KEY_LEAVE = "KEY_LEAVE";

	/**
	 * Seller id from the latest intent delivered to onNewIntent, compared against
	 * AppConfig.SHOP_SID so that a repeat of the same seller is ignored.
	 */
	public String sid;

	/**
	 * One slot per tab, in the same order as btns. A slot stays null until its tab is first shown,
	 * and slot 0 holds whichever home fragment getFragment returned.
	 */
	public Fragment[] mFragments = new Fragment[4];

	public View[] btns = new View[4];

	/**
	 * The fragment now shown. switchContent uses it to skip a switch to the same fragment, and
	 * onSaveInstanceState saves it.
	 */
	private Fragment mContent;

	/**
	 * Index of the tab button drawn as selected. It equals mPrevious except after a tab fragment
	 * failed to be created, when the button moves but the content does not.
	 */
	private int preBtnIndex;

	// 消息标记
	private View MessageMark;

	// 优惠标记
	private View FavorableMark;

	private MessageDialog openWifiDialog;

	/**
	 * Index of the tab whose fragment is visible; changeFragment passes mFragments[mPrevious] to
	 * switchContent as the fragment to hide.
	 */
	private int mPrevious;

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime;

	private MessageHandler mMessageHandler;

	private MessageDialog leaveDialog;

	private MessageDialog inScopDialog;

	private MessageDialog exitDialog;

	/** 获取AP连接的服务 */
	private Intent mServiceIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_main);
		if (savedInstanceState != null) {
			// A restore selects again the tab that was shown.
			preBtnIndex = mPrevious = savedInstanceState.getInt("mPrevious");
		}
		initViews();
		initDatas();
		// The leave dialog appears only on a fresh start flagged with KEY_LEAVE, so recreating the
		// activity, for example on rotation, does not show it again.
		if (savedInstanceState == null && getIntent().getBooleanExtra(KEY_LEAVE, false)) {
			leaveDialog.show();
		}
		if (savedInstanceState != null) {
			// After a restore, the shown fragment comes back from saved state into its tab's place;
			// the other tabs, the home too, are built when tapped. Only a fresh start builds the
			// home fragment here.
			mContent = mFragments[mPrevious] = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		// Reached on a fresh start, or when no saved fragment was found; the new home receives
		// this activity's intent extras as its arguments.
		if (mContent == null) {
			mContent = mFragments[0] = getFragment();
			mFragments[0].setArguments(getIntent().getExtras());
		}
		// replace installs only the first fragment; later tab changes hide, add and show through
		// switchContent, so earlier tabs stay in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.contanierMain, mContent).commit();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		sid = getIntent().getStringExtra(MainActivity.KEY_SID);

		// A seller id equal to AppConfig.SHOP_SID does nothing. With a connected home, the home
		// reloads for the new seller and SHOP_SID is updated; otherwise the seller screen opens
		// and SHOP_SID stays as it was.
		if (!sid.equals(AppConfig.SHOP_SID)) {
			if (mFragments[0] instanceof ConnectHomeFragment) {
				((ConnectHomeFragment) mFragments[0]).firstLoad(sid);
				// When KEY_CHILD_TYPE is absent the default is -1, so the tab stays the same; any
				// other value selects that tab.
				int idex = getIntent().getIntExtra(KEY_CHILD_TYPE, -1);
				if (idex != -1) {
					changeFragment(idex);
				}
				AppConfig.SHOP_SID = sid;
			} else {
				Intent sellerIntent = AppIntent.getSellerActivity(mContext);
				sellerIntent.putExtra(MainActivity.KEY_SID, sid);
				startActivity(sellerIntent);
			}
		}
	}

	@Override
	protected void initViews() {
		openWifiDialog = new MessageDialog(mContext);
		inScopDialog = new MessageDialog(mContext);
		leaveDialog = new MessageDialog(mContext);
		exitDialog = new MessageDialog(mContext);

		FavorableMark = findViewById(R.id.FavorableMark);
		MessageMark = findViewById(R.id.MessageMark);

		btns[0] = findViewById(R.id.Btn_tab_home);
		btns[1] = findViewById(R.id.Btn_tab_circum);
		btns[2] = findViewById(R.id.Btn_tab_favorable);
		btns[3] = findViewById(R.id.Btn_tab_user);

		// After a restore preBtnIndex holds the saved tab, so that button starts out selected.
		btns[preBtnIndex].setSelected(true);
		for (int i = 0; i < btns.length; i++) {
			// Copied into a final local so that each listener keeps its own tab index.
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeFragment(index);
				}
			});
		}
	}

	public void changeFragment(int index) {
		// Tapping the selected tab does nothing. Tab fragments are created on first use from the
		// classes in AppConfig.MAIN_TAB_FRAGMENTS; the home, after a restore, by getFragment.
		if (index != preBtnIndex) {
			btns[preBtnIndex].setSelected(false);
			btns[index].setSelected(true);
			try {
				if (mFragments[index] == null) {
					// Tab 0 comes from getFragment, so it matches the current sellerCode; the
					// other tabs are built by reflection from the class array. Either reflection
					// exception is only logged, and the shown fragment stays as it was.
					mFragments[index] = index == 0 ? getFragment() : AppConfig.MAIN_TAB_FRAGMENTS[index].newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[index]);
				mPrevious = index;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex = index;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the shown fragment and its tab so onCreate can restore them instead of building a
		// new home.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
		outState.putInt("mPrevious", mPrevious);
	}

	/**
	 * Hides from and then adds or shows to in one transaction. Added fragments stay in the
	 * container while hidden, so switching back keeps their views. Any exception from the
	 * transaction is logged and swallowed.
	 */
	public void switchContent(Fragment from, Fragment to) {
		try {
			if (mContent != to) {
				mContent = to;
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// isAdded decides between add, for a fragment shown for the first time, and show,
				// for one already in the container.
				if (!to.isAdded()) {
					transaction.hide(from).add(R.id.contanierMain, to).commit();
				} else {
					transaction.hide(from).show(to).commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initDatas() {
		mWIFIManger = WIFIManger.getInstance(mContext);
		mUpdateDialog = new UpdateDialog(mContext);
		// Sends the installed version code to the server; a reply arrives later in doRes.
		checkVersion(AppInfoUtil.getVersionCode());
		mMessageHandler = DBManager.getInstance(mContext).getMessageHandler();
		MyApp.Instance.setOnDBDateChanged(this);
		MyApp.Instance.AllDBDateChanged();

		/** 打开监听连接AP广播 */
		mServiceIntent = new Intent(this, APConnectService.class);
		// The service is stopped again in onDestroy, unless ChangedFrgment handed it to a new MainActivity.
		startService(mServiceIntent);

		// These registrations route the service and receiver callbacks to onWifiChanged,
		// onScopeChanged and onConnect.
		WIFIChangeReceiver.setOnWifiChangedListener(this, this);
		APConnectService.setOnApScopeListener(this);
		APConnectService.setOnApConnectResultListener(this);

		inScopDialog.setSubmitBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submit acts only while no seller is bound: it flags the user as wanting to
				// connect and closes the dialog. With a seller bound, the dialog stays open.
				if (TextUtil.isEmpty(ShopInfo.sellerCode)) {
					ShopInfo.isClick = true;
					ShopInfo.isConnect = true;
					inScopDialog.dismiss();
				}
			}
		});

		inScopDialog.setCancleBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopInfo.isClick = false;
				ShopInfo.isConnect = false;
				inScopDialog.dismiss();
			}
		});

		openWifiDialog.setSubmitBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openWifiDialog.dismiss();
				Intent intent = AppIntent.getWifiListActivity(mContext);
				startActivity(intent);
			}
		});

		openWifiDialog.setCancleBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openWifiDialog.dismiss();
			}
		});

		leaveDialog.setSubmitBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				leaveDialog.dismiss();
			}
		});

		exitDialog.setSubmitBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the end of the process to MobclickAgent and clears the tracked
				// activities before the process is killed.
				MobclickAgent.onKillProcess(mContext);
				mActivityManager.clearAllActivity();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				MainActivity.this.finish();
				System.exit(0);
				exitDialog.dismiss();
			}
		});

		exitDialog.setCancleBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();

			}
		});

		inScopDialog.setMsgTxt("有周边惠的免费Wifi可用，是否连接？");
		inScopDialog.setSubmitBtnTxt("连接");
		openWifiDialog.setMsgTxt("检测到您没有打开Wifi,是否打开？");
		leaveDialog.setMsgTxt("您已离开免费Wifi覆盖区域，欢迎再来踮网哟");
		leaveDialog.setSingle();

		exitDialog.setMsgTxt("退出周边惠APP后将无法免费上网，欢迎下次再来踮网哟");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tips are fetched again on each resume, so the offers mark follows the server.
		loadNewTips();
	}

	private WIFIManger mWIFIManger;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(mContext, "抱歉，下载新版本失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	private UpdateDialog mUpdateDialog;

	/** 主导航的Fragment */
	private BaseFragment getFragment() {
		// The choice rests only on ShopInfo.sellerCode: non-empty gives ConnectHomeFragment, empty
		// or null gives NoConnectHomeFragment.
		if (!TextUtil.isEmpty(ShopInfo.sellerCode)) {
			return new ConnectHomeFragment();
		} else {
			return new NoConnectHomeFragment();
		}
	}

	private void ChangedFrgment(String mac) {
		// sellerCode is written before startActivity, so the new activity's getFragment picks the
		// home that matches the mac.
		ShopInfo.sellerCode = mac;
		// The new MainActivity keeps the AP service it starts; this one must not stop it.
		mServiceIntent = null;
		ActivityManager.getInstance().clearAllActivity();
		startActivity(AppIntent.getMainActivity(mContext).putExtra(KEY_LEAVE, mac == null));
	}

	@Override
	public void onDBDateChanged() {
		// Any positive stored message count shows MessageMark; zero hides it.
		int MsgCount = mMessageHandler.getCount();
		MessageMark.setVisibility(MsgCount > 0 ? View.VISIBLE : View.GONE);
	}

	/** 判断是周边惠的Wifi再做联网操作 */
	@Override
	public void onWifiChanged(ConnectConfig.StaChanged statu) {
		// A closed Wi-Fi shows the open prompt unless the activity is finishing; any other state
		// closes that prompt.
		if (statu == ConnectConfig.StaChanged.CLOSEWIFI) {
			openWifi();
		} else {
			openWifiDialog.dismiss();
		}
		// Nothing is checked while the not-connected home is shown, while slot 0 is empty or while
		// no seller is bound. Only a bound seller with a connected home is tested against the
		// current network.
		if (mFragments[0] instanceof NoConnectHomeFragment) {

		} else if (mFragments[0] != null && !TextUtil.isEmpty(ShopInfo.sellerCode)) {
			Log.i("tag", "run as main isClick " + ShopInfo.isClick + " this ssid is " + mWIFIManger.getSSID());
			try {

				// The current network counts as the venue Wi-Fi when its SSID contains 周边惠 or its
				// BSSID contains 02:08:D2. Anything else clears sellerCode through ChangedFrgment,
				// whose new home shows the leave dialog.
				if (mWIFIManger.getSSID().contains("周边惠")) {
					ShopInfo.isClick = true;
					ShopInfo.isConnect = false;
				} else {
					if (mWIFIManger.getBSSID().contains("02:08:D2")) {
						ShopInfo.isClick = true;
						ShopInfo.isConnect = false;
					} else {
						ShopInfo.isClick = false;
						ShopInfo.isConnect = false;
						ChangedFrgment(null);
					}

				}
			} catch (Exception e) {
				// An exception from the SSID or BSSID lookups is logged, and the ShopInfo flags
				// keep their earlier values.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScopeChanged(ConnectConfig.StaChanged statu) {
		if (statu == ConnectConfig.StaChanged.INSCOPE) {
			// In scope with no bound seller and no pending connect, the flags are set to ask for
			// one. Out of scope closes the connect dialog.
			if (!TextUtil.isEmpty(ShopInfo.sellerCode) || ShopInfo.isConnect) {
			} else {
				ShopInfo.isClick = true;
				ShopInfo.isConnect = true;
			}
		} else {
			inScopDialog.dismiss();
		}
	}

	/*
	 * 进行portal认证，返回给用户成功或失败的信息，并进行提示
	 * 
	 * 注意：所有mac信息需要去掉冒号
	 */
	@Override
	public void onConnect(APBean apBean) {
		/** 已连接商户但未获取到AP信息 */
		if (!TextUtil.isEmpty(ShopInfo.sellerCode) && apBean == null) {
			// Being bound to a seller while no AP data arrives is treated as leaving coverage: as in
			// onWifiChanged, ChangedFrgment clears the code and brings back the not-connected home.
			ChangedFrgment(null);
		}
		// The two branches never both act: the first needs a null apBean, and this one needs a
		// non-null apBean with no seller bound. That leads to the portal login and a restart bound
		// to the AP.
		if (TextUtil.isEmpty(ShopInfo.sellerCode)) {
			if (apBean != null) {
				staLogin(apBean);
				// sellerCode stores the AC mac with its colons, while staLogin sends it with the
				// colons stripped.
				ChangedFrgment(apBean.getAcmac());
			}
		}
	}

	public void openWifi() {
		if (!isFinishing()) {
			openWifiDialog.show();
		}
	}

	/** 加载新标签 */
	private void loadNewTips() {
		AsyncHttpClientUtil.getInstance(mContext).loadNewTips(null, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject obj = new JSONObject(content);
					int code = obj.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						JSONObject data = obj.getJSONObject("data");
						String isNew = data.getString("isNew");
						// isNew arrives as a string and is parsed as an integer. Any value above 0
						// shows the offers mark, so "3" shows it and "0" hides it.
						int Mark = Integer.valueOf(isNew);
						FavorableMark.setVisibility(Mark > 0 ? View.VISIBLE : View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 用户认证 */
	private void staLogin(APBean apBean) {
		// Splitting on ':' and joining the parts removes every colon, so aa:bb:cc:dd:ee:ff becomes
		// aabbccddeeff. A MAC without colons passes through unchanged.
		String[] userMac = apBean.getUsermac().split(":");
		String wlanusermac = new String();
		for (int i = 0; i < userMac.length; i++) {
			wlanusermac += userMac[i];
		}
		String[] acMac = apBean.getAcmac().split(":");
		String wlanapmac = new String();
		for (int i = 0; i < acMac.length; i++) {
			wlanapmac += acMac[i];
		}
		AsyncHttpClientUtil.getInstance(mContext).loadStaLogin(apBean.getUserip(), wlanusermac, wlanapmac,
				apBean.getAcip(), apBean.getAcname(), new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject obj = new JSONObject(content);
							String code = obj.getString("code");
							// Here code is compared as the string "0". Any other code shows the
							// server's msg as a toast.
							if (code.equals("0")) {
								Toast.makeText(mContext, "认证成功！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 检查版本 */
	private void checkVersion(final String version) {
		AsyncHttpClientUtil.getInstance(mContext).loadCheckVersion(version, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				doRes(content, version);
			}

		});
	}

	/**
	 * 处理检查版本
	 * 
	 * @param json
	 */
	private void doRes(String json, String version) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.getInt("code") == AppCode.CODE_SUCCESS) {
				String data = obj.getString("data");
				// data is a JSON string that Gson parses again, and the top-level msg is copied
				// into the bean. An update is offered only when the bean has a link.
				final VersionBean versionBean = new Gson().fromJson(data, VersionBean.class);
				versionBean.setMsg(obj.getString("msg"));
				String link = versionBean.getLink();
				if (link != null) {
					popUpdateAppWindow(versionBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出更新窗口
	 * 
	 * @param versionBean
	 */
	private void popUpdateAppWindow(final VersionBean versionBean) {
		mUpdateDialog.setBtnClick(null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mUpdateDialog.dismiss();
				downloadApk(versionBean.getLink());
			}
		});
		mUpdateDialog.setMessageTxt(versionBean.getContent());
		// A flag of 1 passes true to isConstraint; any other value passes false.
		mUpdateDialog.isConstraint(versionBean.getFlag() == 1);
		mUpdateDialog.show();
	}

	/**
	 * 下载apk
	 * 
	 * @param lnk
	 */
	private void downloadApk(final String lnk) {
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// The download and the check run on a worker thread. Every failure reaches the UI through
		// handler with what set to -1, and the progress dialog is dismissed.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(lnk, pd);
					sleep(3000);
					// Throwing here sends a foreign package down the same path as a download
					// error, so the user sees the failure toast and no installer opens.
					if (!isPackageOfThisApp(file)) {
						throw new SecurityException("downloaded package does not match this app");
					}
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					pd.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 检查安装包的包名和签名与当前应用一致
	 * 
	 * @param file
	 */
	private boolean isPackageOfThisApp(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		// Reads the package name and signing certificates from the archive without installing it.
		// A file that cannot be parsed gives null and is rejected.
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element and in order, so
			// the installed app and the archive must carry the same signatures in the same order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 */
	protected void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The flag is set because this runs from the download thread and may open the installer in
		// a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 点击的是回退键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// For example, a press at time t shows the toast and a second press at t+1500 ms ends
			// the process. A second press at t+2500 ms shows the toast again and starts a new
			// window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, R.string.app_exit, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				MobclickAgent.onKillProcess(mContext);
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				mActivityManager.clearAllActivity();
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		/* 关闭获取AP连接的服务 */
		if (mServiceIntent != null) {
			stopService(mServiceIntent);
		}
		super.onDestroy();

	}

}
