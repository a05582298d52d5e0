/*
 * Last step of a password reset. It reads a phone number and two codes from the launching Intent
 * and takes a new password. On submit it sends the MD5 hash of the password with those codes
 * through findPwd. When the reply's code equals AppCode.CODE_SUCCESS, it fires a second request,
 * findThreePwd, with the unhashed text kept in loginPass. It then opens the login screen with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes.
 */
package com.ellaza.zbhui.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.util.MD5Util;
import com.ellaza.zbhui.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 *
 */
public class FindPwd3Activity extends BaseActivity {
	/**
	 * Intent extra keys the caller must fill in. A missing extra leaves the matching field null,
	 * and that null is passed as is to the reset request.
	 */
	public static final String KEY_PHONE ="KEY_PHONE";
	public static final String KEY_MCODE ="KEY_MCODE";
	public static final String KEY_ACODE ="KEY_ACODE";

	/**
	 * Shown right before the reset request and handed to that request's DefaultAsyncCallback
	 * together with this Activity.
	 */
	private LoadingDialog mLoadingDlg;

	private EditText pwdEt;
	private String phone;
	private String mcode;
	private String acode;
	/**
	 * Unhashed text from the most recent submit tap. It is set even when the input is empty, and
	 * findThreePwd sends it later.
	 */
	private String loginPass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_findpwd3);
		initNav("找回密码");
		initViews();
		// The extras are only read when a submit click reaches findPwd, so running initViews first
		// does not affect them.
		initDatas();
	}

	@Override
	protected void initDatas() {
		this.phone=getIntent().getStringExtra(KEY_PHONE);
		this.mcode=getIntent().getStringExtra(KEY_MCODE);
		this.acode=getIntent().getStringExtra(KEY_ACODE);
	}

	@Override
	protected void initViews() {
		mLoadingDlg=new LoadingDialog(this);
		pwdEt=(EditText)findViewById(R.id.EditText_pwd);
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                String pwd=pwdEt.getText().toString();
                loginPass=pwd;
                // Only emptiness is checked. A single space passes and is hashed like any other
                // text.
                if(TextUtils.isEmpty(pwd)){
                	Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                }else{
                	collapseSoftInputMethod(pwdEt);
                	mLoadingDlg.show();
                	// The hash replaces pwd only for this request; loginPass keeps the typed text.
                	pwd=MD5Util.toMD5(pwd);
                	findPwd(phone,pwd);
                }
			}
		});
		findViewById(R.id.Btn_delPwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwdEt.setText(null);
			}
		});
		((ImageView)findViewById(R.id.findImg)).setImageResource(R.drawable.find_password3);
	}

    private void findPwd(String phone,String pwd){
    	AsyncHttpClientUtil.getInstance(mContext).findPwd(phone,pwd,mcode,acode, new DefaultAsyncCallback(this,mLoadingDlg){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject obj;
				try {
					obj=new JSONObject(t);
					int code=obj.getInt("code");
					if(code==AppCode.CODE_SUCCESS) {
						// The second request starts before the screen switch and shows its own
						// toast when its reply arrives.
						findThreePwd(phone,pwd);
						Intent intent=AppIntent.getLoginActivity(mContext);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						FindPwd3Activity.this.finish();
					}
					// The server's msg is shown for any code, success or not. A reply without
					// "code" or "msg" throws JSONException, which is caught below, and no toast
					// appears.
					Toast.makeText(FindPwd3Activity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	});
    }


	protected void findThreePwd(String phone,String pwd) {
		AsyncHttpClientUtil.getInstance(mContext).findThreePwd (phone,loginPass, new DefaultAsyncCallback(this){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject obj;
				try {
					obj=new JSONObject(t);
					// The value is not compared with anything. Reading it only means a reply
					// lacking "code" ends in the catch without a toast.
					obj.getInt("code");

					Toast.makeText(FindPwd3Activity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();

				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
