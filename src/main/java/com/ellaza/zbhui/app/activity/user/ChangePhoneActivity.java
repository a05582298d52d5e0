/*
 * Moves the account to a new phone number in two steps: request an SMS code, then submit the code,
 * the new number and the password. The SMS request stores a server-issued mcode in a field, and
 * the submit later sends it together with the code the user typed; if no code was requested, mcode
 * is still null when sent. On success the number is also sent through changeThreePhone and written
 * to preferences as both cell phone and login name, then the screen closes.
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
 * 更换手机号码
 *
 */
public class ChangePhoneActivity extends BaseActivity {

    /**
     * Token from the Sms_Send response; written only by SendSMS on a success code and read by
     * laodData.
     */
    private String mcode;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_changephone);
		initNav("更换手机号");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		
        // Declared final so both click listeners can read these fields.
        final ClearEditText cellPhone_Edit = (ClearEditText) findViewById(R.id.cellPhone_Edit);
        final ClearEditText inpcode_Edit = (ClearEditText) findViewById(R.id.inpcode_Edit);
        final ClearEditText password_Edit = (ClearEditText) findViewById(R.id.password_Edit);
        findViewById(R.id.getinpcode_Btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                final String cellPhone = cellPhone_Edit.getText().toString()
                        .trim();
                // Only emptiness is checked here; the number's format is left to the server.
                if (TextUtil.isEmpty(cellPhone)) {
                    Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                SendSMS(cellPhone);
			}
		});
        
        findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String cellPhone = cellPhone_Edit.getText().toString()
						.trim();
				final String inpcode = inpcode_Edit.getText().toString()
						.trim();
				final String password = password_Edit.getText().toString()
						.trim();
				// Checks stop at the first failure, so one toast shows per tap; for example, an
				// empty code and an empty phone only report the code.
				if (TextUtil.isEmpty(inpcode)) {
					Toast.makeText(mContext, "请输入正确的验证码",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(cellPhone)) {
					Toast.makeText(mContext, "请输入手机号码",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(password)) {
					Toast.makeText(mContext, "请输入密码",
							Toast.LENGTH_SHORT).show();
				} else {
					// The password is hashed with MD5Util before the request, and the raw text is
					// not kept.
					laodData(inpcode, cellPhone, MD5Util.toMD5(password));
				}
			}
		});
	}

	@Override
	protected void initDatas() {
	}
	
	/**
	 * mobile is final because the anonymous callback reads it after the request returns.
	 */
	private void laodData(String acode, final String mobile, String loginPass){
		mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).ChangePhone(acode,
        		mcode, mobile, loginPass, new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String string) {
				super.onSuccess(string);
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                    	// Started without waiting for a result; finish() runs right after, and
                    	// that request's own callback may still show a toast later.
                    	changeThreePhone(mobile);
                    	// Both keys get the new number, so code that reads either one, such as
                    	// ChangePwdActivity reading KEY_LOGINNAME, sees it.
                    	SharedPreferencesUtil.write(mContext, "KEY_CELLPHONE", mobile);
                    	SharedPreferencesUtil.write(mContext, "KEY_LOGINNAME", mobile);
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

    /** 修改第三方平台手机号 */
    protected void changeThreePhone(String mobile) {
        // Built without a loading dialog, so nothing is shown while this request runs.
        AsyncHttpClientUtil.getInstance(mContext).changeThreePhone(mobile, new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                try {
                    JSONObject json = new JSONObject(string);
                    // Any nonzero code shows the server's msg, and success is silent.
                    if (json.getInt("code") != 0) {
                        // 请求失败,默认弹窗提示
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 获取验证码 */
    private void SendSMS(String mobile) {
        mLoadingDialog.show();
        // Shows the loading dialog first and passes it to the callback along with the mobile and
        // the type "3".
        AsyncHttpClientUtil.getInstance(mContext).Sms_Send(mobile, "3", null,
                new DefaultAsyncCallback(mContext, mLoadingDialog) {
                    @Override
                    public void onSuccess(String string) {
                        super.onSuccess(string);
                        try {
                            JSONObject json = new JSONObject(string);
                            if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                                // Kept for the next submit; a second successful request replaces
                                // it.
                                mcode = json.getJSONObject("data").getString("mcode");

                            } else {

                                // On failure mcode keeps whatever value it had before.
                                Toast.makeText(mContext, json.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
