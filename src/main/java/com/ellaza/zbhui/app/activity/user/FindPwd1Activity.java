/*
 * First step of password recovery: takes a phone number and asks the server to send an SMS code.
 * On success it opens FindPwd2Activity with the mobile and mcode that the server returned as
 * extras, and closes itself. A failure code shows the server's msg and leaves the user on this
 * screen to retry.
 */
package com.ellaza.zbhui.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.bean.AcodeBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 *
 */
public class FindPwd1Activity extends BaseActivity {

    /**
     * Kept as a field so both click handlers and the keyboard collapse can use it.
     */
    private EditText phoneEt;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_findpwd1);
		initNav("找回密码");
		initViews();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
        phoneEt = (EditText) findViewById(R.id.EditText_phone);
		findViewById(R.id.Btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
                // Trimmed, so input of only spaces counts as empty.
                final String phone = phoneEt.getText().toString().trim();
                if (TextUtil.isEmpty(phone)) {
                    Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the request and handed to its callback through loadAcode.
                    mLoadingDialog.show();
                    loadAcode(phone);
                    // The keyboard is hidden as soon as the request starts, not after it returns.
                    collapseSoftInputMethod(phoneEt);
                }
			}
		});
        findViewById(R.id.Btn_delPhone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null clears the field.
                phoneEt.setText(null);
            }
        });
        ((ImageView) findViewById(R.id.findImg)).setImageResource(R.drawable.find_password1);
	}

    /**
     * Same Sms_Send call as ChangePhoneActivity's code request, but with the type "2" instead of
     * "3".
     */
    private void loadAcode(String phone) {
        AsyncHttpClientUtil.getInstance(mContext).Sms_Send(phone, "2", null,
                new DefaultAsyncCallback(FindPwd1Activity.this, mLoadingDialog) {
                    @Override
                    public void onSuccess(String string) {
                        super.onSuccess(string);
                        try {
                            JSONObject json = new JSONObject(string);
                            if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                                String data = json.getString("data");
                                AcodeBean bean = new Gson().fromJson(data,AcodeBean.class);
                                Intent intent = new Intent(mContext,FindPwd2Activity.class);
                                // These values come from the response bean, not the typed text, so
                                // later steps use the number as the server returned it.
                                intent.putExtra("KEY_PHONE", bean.getMobile());
                                intent.putExtra("KEY_MCODE", bean.getMcode());
                                startActivity(intent);
                                // Finished so that pressing back from the next step skips this
                                // screen.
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
}
