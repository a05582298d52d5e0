/*
 * Changes the login password. The form requires the old password and the new one typed twice and
 * matching, and then all three are sent MD5-hashed. After the server accepts, the hashed new
 * password and the plain one are written to preferences under two keys. findThreePwd then sends
 * the plain one with the stored login name to a second endpoint, and the screen closes. The
 * loginPass field carries the plain value from the click handler to both later steps.
 */
package com.ellaza.zbhui.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.util.MD5Util;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;
import com.ellaza.zbhui.app.util.TextUtil;
import com.ellaza.zbhui.app.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class ChangePwdActivity extends BaseActivity {

    /**
     * Set on each valid submit before the request starts, and read when the response arrives.
     */
    private String loginPass;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_changepwd);
		initNav("修改密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
        final ClearEditText pad_old = (ClearEditText) findViewById(R.id.pwd_Edit_old);
        final ClearEditText pwd_Edit = (ClearEditText) findViewById(R.id.pwd_Edit);
        final ClearEditText pwd_Edit2 = (ClearEditText) findViewById(R.id.pwd_Edit2);
        findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                final String oldPwd = pad_old.getText().toString().trim();
                final String pwd = pwd_Edit.getText().toString().trim();
                final String pwd2 = pwd_Edit2.getText().toString().trim();

                // The first failing check wins; for example, "abc" and "abd" pass all the empty
                // checks and stop at the mismatch.
                if (TextUtil.isEmpty(oldPwd)) {
                    Toast.makeText(mContext, "原密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtil.isEmpty(pwd)) {
                    Toast.makeText(mContext, "新密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtil.isEmpty(pwd2)) {
                    Toast.makeText(mContext, "再次输入密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!pwd.equals(pwd2)) {
                    Toast.makeText(mContext, "两次输入密码的密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                	// Kept unhashed because findThreePwd and the "loginPass" preference use the
                	// raw text, while the request gets only hashes.
                	loginPass = pwd;
                	loadSave(MD5Util.toMD5(oldPwd), MD5Util.toMD5(pwd), MD5Util.toMD5(pwd2));
                }
			}
		});
	}

	@Override
	protected void initDatas() {
	}
	
	private void loadSave(String oldPassword,final String newpassword,String repassword){
		mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).ChangePwd(oldPassword, newpassword, repassword, 
        		new DefaultAsyncCallback(mContext, mLoadingDialog) {
					
					@Override
					public void onSuccess(String string) {
						super.onSuccess(string);
                        try {
                            JSONObject json = new JSONObject(string);
                            if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                            	// newpassword here is already the MD5 value, so KEY_PASSWORD holds
                            	// the hash.
                            	SharedPreferencesUtil.write(mContext, "KEY_PASSWORD", newpassword);
                            	SharedPreferencesUtil.write(mContext, "loginPass", loginPass);
                            	// Started before finish(), so its toast may appear after this
                            	// screen has closed.
                            	findThreePwd();
                                finish();
                            } else {
                                // 请求失败,默认弹窗提示
                                Toast.makeText(mContext, json.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }					
					}
				});
    	
	}


    /**
     * Reads the login name from preferences, which ChangePhoneActivity also updates, so it follows
     * a changed phone number.
     */
    protected void findThreePwd() {
        String phone = SharedPreferencesUtil.read(mContext, "KEY_LOGINNAME");
        AsyncHttpClientUtil.getInstance(mContext).findThreePwd(phone, loginPass, new DefaultAsyncCallback(this) {

            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                try {
                    JSONObject json = new JSONObject(string);
                    json.getInt("code");
                    // Shows the server message whatever the code is, including on success.
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
