/*
 * Second recovery step: checks that a verification code was typed, then forwards to
 * FindPwd3Activity. It reuses the incoming intent, so the phone and mcode extras from the first
 * step travel along with the new code.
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
import com.ellaza.zbhui.app.util.TextUtil;

/**
 * 输入验证码
 *
 */
public class FindPwd2Activity extends BaseActivity {
	
    private EditText acodeEt;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_findpwd2);
		initNav("找回密码");
		initViews();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
        acodeEt = (EditText) findViewById(R.id.EditText_acode);
		findViewById(R.id.Btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			    collapseSoftInputMethod(acodeEt);
                // Not trimmed, so leading or trailing spaces reach the next step.
                String acode = acodeEt.getText().toString();
                // Only emptiness is checked; the code itself is not verified here.
                if(!TextUtil.isEmpty(acode)){
                    // The intent this screen was started with is changed in place: setClass
                    // retargets it, keeps KEY_PHONE and KEY_MCODE, and adds KEY_ACODE.
                    Intent intent = getIntent();
                    intent.setClass(mContext, FindPwd3Activity.class);
                    intent.putExtra("KEY_ACODE", acode);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                }
                
			}
		});
        findViewById(R.id.Btn_delAcode).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                acodeEt.setText(null);
            }
        });
        ((ImageView) findViewById(R.id.findImg)).setImageResource(R.drawable.find_password2);
	}
	
}
