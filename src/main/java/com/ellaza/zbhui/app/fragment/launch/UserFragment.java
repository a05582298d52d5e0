/*
 * Runs the user profile tab: it shows the saved user's avatar, name and phone, an ad headline
 * fetched from the server, and an unread-message marker, and it offers rows that open other
 * screens or check for an app update. onActivityCreated calls initViews before initDatas, so
 * MsgMark is bound before onDBDateChanged first reads the message count, and onResume reloads the
 * user each time the tab returns. Each row click first checks MyApp.u and sends a logged-out user
 * to the login screen instead. The update path runs checkVersion, then doRes, then
 * popUpdateAppWindow, then downloadApk on a worker thread, which installs the file only when
 * hasSameSignature accepts it and otherwise posts -1 to handler so a failure toast appears.
 */
package com.ellaza.zbhui.app.fragment.launch;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.UserBean;
import com.ellaza.zbhui.app.bean.VersionBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.database.DBManager;
import com.ellaza.zbhui.app.database.MessageHandler;
import com.ellaza.zbhui.app.fragment.BaseFragment;
import com.ellaza.zbhui.app.manger.DownLoadManager;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.util.AppInfoUtil;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;
import com.ellaza.zbhui.app.util.TextUtil;
import com.ellaza.zbhui.app.widget.KeyValueRow;
import com.ellaza.zbhui.app.widget.dialog.UpdateDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements View.OnClickListener,
		AppConfig.DBDateChanged {

	private ImageView head_icon;
	private TextView name_txt;
	private TextView phone_txt;
	/**
	 * Unread marker: onDBDateChanged sets it visible when the message table has any rows and
	 * invisible otherwise.
	 */
	private View MsgMark;
	// --------------------------------------------消息模块------------------------------------------
	private MessageHandler mMessageHandler;
	/**
	 * Headline text, filled only by a successful loadAdvices reply.
	 */
	private TextView ad_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// With a null parent the view is inflated unattached, and the root's XML layout parameters
		// are not resolved against container.
		return inflater.inflate(R.layout.layout_fragment_user, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initDatas ends by calling onDBDateChanged, which uses MsgMark and
		// mMessageHandler, so views must be bound first.
		initNav(false, "我的", false);
		initViews();
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so the header picks up whatever user has
		// been saved since the tab was last shown, such as after a login.
		loadUser();
	}

	private void loadUser() {
		// An empty MyApp.u means nobody is logged in; the header is then left as it is and is not
		// cleared here.
		if (!TextUtil.isEmpty(MyApp.u)) {

			UserBean bean = SharedPreferencesUtil.getUser(mContext);
			ImageLoader.getInstance().displayImage(bean.getLogo(), head_icon,
					MyApp.mImageLoderRoundOptions);
			name_txt.setText(bean.getUserName());
			phone_txt.setText(bean.getCellPhone());
		}
	}

	/**
	 * Built once in initViews and reused by every popUpdateAppWindow call, which overwrites its
	 * listener and message each time.
	 */
	private UpdateDialog mUpdateDialog;

	@Override
	protected void initViews() {
		mUpdateDialog = new UpdateDialog(mContext);
		ad_title = (TextView) findViewById(R.id.tv_title_ad);
		head_icon = (ImageView) findViewById(R.id.head_icon);
		name_txt = (TextView) findViewById(R.id.name_txt);
		phone_txt = (TextView) findViewById(R.id.phone_txt);

		findViewById(R.id.info_Btn).setOnClickListener(this);
		findViewById(R.id.advices_Btn).setOnClickListener(this);
		findViewById(R.id.message_Row).setOnClickListener(this);
		findViewById(R.id.feedback_Row).setOnClickListener(this);
		findViewById(R.id.agree_Row).setOnClickListener(this);
		findViewById(R.id.About_Row).setOnClickListener(this);

		KeyValueRow update_Row = (KeyValueRow) findViewById(R.id.update_Row);
		// Shows the same AppInfoUtil.getVersionCode() string that the update row later sends to
		// checkVersion.
		update_Row.setValue("当前版本：" + AppInfoUtil.getVersionCode());
		update_Row.setOnClickListener(this);
		MsgMark = findViewById(R.id.MsgMark);
		// The ad request is part of view setup, so it runs on each initViews call rather than on
		// each resume.
		loadAdvices();
	}

	/**
	 * Expects a JSON reply of the form {code, msg, data:{title}}; only code equal to
	 * AppCode.CODE_SUCCESS sets ad_title, any other code toasts msg, and a malformed body or a
	 * missing key is only logged.
	 */
	private void loadAdvices() {

		mLoadingDialog.show();

		AsyncHttpClientUtil.getInstance(mContext).loadAdvices(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								JSONObject data = object.getJSONObject("data");
								String title = data.getString("title");
								ad_title.setText(title);
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void initDatas() {
		mMessageHandler = DBManager.getInstance(mContext).getMessageHandler();

		// Registers this fragment as the app's DB-change listener, then calls onDBDateChanged once
		// so the marker is correct without waiting for a change.
		MyApp.Instance.setOnDBDateChanged(this);
		onDBDateChanged();
	}

	@Override
	public void onDBDateChanged() {
		int MsgCount = mMessageHandler.getCount();
		// For example, a count of 3 shows the dot and 0 hides it; INVISIBLE keeps the dot's layout
		// space, unlike GONE.
		MsgMark.setVisibility(MsgCount > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The login check comes before the switch, so no row works while logged out, not even the
		// version check.
		if (TextUtil.isEmpty(MyApp.u)) {
			Intent intent = AppIntent.getLoginActivity(mContext);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
			switch (v.getId()) {
				case R.id.info_Btn:
					Intent intent = AppIntent.getMaterialActivity(mContext);
					intent.putExtra("KEY_TYPE", 1);
					startActivity(intent);
					break;
				case R.id.advices_Btn:
					startActivity(AppIntent.getAdvicesActivity(mContext));
					break;
				case R.id.message_Row:
					startActivity(AppIntent.getMessageActivity(mContext));
					break;
				case R.id.feedback_Row:
					startActivity(AppIntent.getFeedbackActivity(mContext));
					break;
				case R.id.agree_Row:
					loadTerms();
					break;
				case R.id.About_Row:// 关于周边惠
					loadAboutUs();
					break;
				case R.id.update_Row:
					// Sends the installed version string; doRes decides from the reply whether an
					// update is offered.
					checkVersion(AppInfoUtil.getVersionCode());
					break;
			}
		}
	}

	/**
	 * Sends the stored login name and password to the logout request; on success it clears
	 * MyApp.uid, MyApp.u and the saved user, rebuilds views and data, blanks the header, opens
	 * login and finishes the host activity.
	 */
	private void logout() {
		String loginName = SharedPreferencesUtil.read(mContext,
				"KEY_LOGINNAME");
		String password = SharedPreferencesUtil.read(mContext,
				"KEY_PASSWORD");
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).logout(loginName, password,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);

						try {
							JSONObject object = new JSONObject(response);
							if (object.getInt("code") == AppCode.CODE_SUCCESS) {
								MyApp.uid = null;
								MyApp.u = null;
								SharedPreferencesUtil.clearUser(mContext);
								// Calling initViews again creates a new mUpdateDialog, rebinds
								// every click listener and requests the ad headline again.
								initViews();
								initDatas();
								ImageLoader.getInstance().displayImage(null,
										head_icon,
										MyApp.mImageLoderRoundOptions);
								name_txt.setText(null);
								phone_txt.setText(null);

								Intent intent = AppIntent
										.getLoginActivity(mContext);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								getActivity().finish();
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Reads data.link from a success reply and opens it in the in-app web screen under KEY_URL;
	 * loadAboutUs follows the same steps against its own request.
	 */
	private void loadTerms() {

		mLoadingDialog.show();

		AsyncHttpClientUtil.getInstance(mContext).loadTerms(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								JSONObject data = object.getJSONObject("data");
								String link = data.getString("link");
								Intent intent = AppIntent
										.getInnerWebActivity(mContext);
								intent.putExtra("KEY_URL", link);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void loadAboutUs() {

		mLoadingDialog.show();

		AsyncHttpClientUtil.getInstance(mContext).loadAboutUs(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								JSONObject data = object.getJSONObject("data");
								String link = data.getString("link");
								Intent intent = AppIntent
										.getInnerWebActivity(mContext);
								intent.putExtra("KEY_URL", link);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * version is final because the anonymous callback passes it on to doRes.
	 */
	private void checkVersion(final String version) {

		mLoadingDialog.show();

		AsyncHttpClientUtil.getInstance(mContext).loadCheckVersion(version,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						doRes(response, version);
					}
				});
	}

	/**
	 * On success, data is mapped by Gson onto VersionBean and the top-level msg is copied into it;
	 * the dialog appears only when link is non-null. For example, {code: success, data:{link:"x",
	 * flag:1}} shows a constrained dialog, while a success reply without link shows nothing.
	 */
	private void doRes(String response, final String version) {
		try {

			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			if (code == AppCode.CODE_SUCCESS) {
				String data = json.getString("data");
				final VersionBean versionBean = new Gson().fromJson(data,
						VersionBean.class);
				versionBean.setMsg(json.getString("msg"));
				String lnk = versionBean.getLink();
				if (lnk != null) {
					popUpdateAppWindow(versionBean);
				}
			} else {
				Toast.makeText(mContext, json.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void popUpdateAppWindow(final VersionBean versionBean) {
		// The first listener argument is null, so only the second button gets a handler here; it
		// dismisses the dialog and then downloads from the bean's link.
		mUpdateDialog.setBtnClick(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpdateDialog.dismiss();
				downloadApk(versionBean.getLink());
			}
		});
		mUpdateDialog.setMessageTxt(versionBean.getContent());
		// Only flag 1 passes true to isConstraint; every other value passes false.
		mUpdateDialog.isConstraint(versionBean.getFlag() == 1);
		mUpdateDialog.show();
	}

	private void downloadApk(final String lnk) {
		// The ProgressDialog is handed to DownLoadManager.getFileFromServer on the worker thread
		// and is dismissed from that thread on both the success and the failure path.
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			public void run() {
				try {
					// 获得download文件

					File apk = DownLoadManager.getFileFromServer(lnk, pd);
					sleep(3000);
					// The APK is installed only when its package name and signatures match the
					// running app; otherwise the file is deleted and what = -1 is posted so the
					// toast runs on the handler's thread.
					if (hasSameSignature(apk)) {
						installApk(apk);
					} else {
						if (apk != null) {
							apk.delete();
						}
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}
					// 结束掉进度条对话框
					pd.dismiss();
				} catch (Exception e) {

					// Any exception from the download, the 3000 ms wait or the install intent is
					// reported through the same -1 message.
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
	 * Returns false for a null or missing file, an unreadable archive, a different package name or
	 * an empty installed signature list. Otherwise the arrays must be equal element by element and
	 * in order: installed [S1] and archive [S1] gives true, and installed [S1] against archive
	 * [S1, S2] gives false.
	 */
	private boolean hasSameSignature(File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] expected = installed.signatures;
			Signature[] actual = archive.signatures;
			// The length check keeps two empty signature arrays from counting as a match.
			return expected != null && actual != null && expected.length > 0
					&& Arrays.equals(expected, actual);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	// 安装apk
	protected void installApk(File file) {
		// Passes a file URI with the package-archive MIME type to whichever activity handles it;
		// downloadApk calls this from its worker thread.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Created when the fragment's fields are initialised, on the thread that builds the fragment;
	 * only what = -1 is handled, which shows the download-failure toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case -1:
					Toast.makeText(mContext, "抱歉，下载新版本失败", Toast.LENGTH_SHORT)
							.show();
					break;
			}
		}


	};

}
