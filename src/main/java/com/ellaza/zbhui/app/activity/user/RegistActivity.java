/*
 * Drives phone-number registration: it loads an image captcha on start, sends an SMS code for the
 * entered number and image code, then posts the number, SMS code and hashed password and, on
 * success, saves the returned user and opens the next screen. Each server call shows
 * mLoadingDialog and passes it to its callback, and every reply is read as JSON whose integer
 * "code" field decides between acting on "data" and toasting "msg". After a successful SMS send, a
 * Timer thread counts seconds into mHandler, which runs a 90-second resend countdown on the
 * button. The password field carries the plain text from the register click to the
 * post-registration call.
 */
package com.ellaza.zbhui.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.bean.UserBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.manger.TimerManger;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.net.ImgCodeAsyncCallback;
import com.ellaza.zbhui.app.util.MD5Util;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;
import com.ellaza.zbhui.app.util.TextUtil;
import com.ellaza.zbhui.app.widget.ClearEditText;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

    private ImageView ImgCode;
    private TextView SendSmsBtn; // 获取验证码按钮
    /**
     * Ticks since the SMS countdown started; incremented on the timer thread and reset to 0 by
     * mHandler when the countdown ends.
     */
    private int second;
    private Timer timer;
    /**
     * SMS code value taken from data.mcode of the send reply, overwritten on each successful send.
     */
    private String mcode;
    /**
     * Plain-text password read at submit, kept so the success callback can save it and staRegInfo
     * can send it after only the hash went to registration.
     */
    private String password;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the tick count posted by the timer task, so tick 0 shows 90s and tick 90
            // gives sec 0, about 90 seconds after the send succeeded.
            final int sec = 90 - (Integer) msg.obj;
            SendSmsBtn.setText(sec + "s后重新获取");
            // At zero the button is re-enabled, the timer is stopped and second is reset so the
            // next send counts down from 90 again.
            if (sec == 0) {
                SendSmsBtn.setEnabled(true);
                SendSmsBtn.setText("获取验证码");
                if (timer != null) {
                    TimerManger.getInstance().stopTimer(timer);
                }
                second = 0;
            } else {
                // Keeps the button disabled while counting so no second send can be started from
                // it mid-countdown.
                SendSmsBtn.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_user_regist);
        initNav("注册");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        final View chooseBtn = findViewById(R.id.chooseBtn);
        TextView agree_txt = (TextView) findViewById(R.id.agree_txt);
        String agreeStr = "同意<font color='#7F9A5D'>《服务协议》</font>";
        agree_txt.setText(Html.fromHtml(agreeStr));
        final View regisBtn = findViewById(R.id.regisBtn);
        ImgCode = (ImageView) findViewById(R.id.ImgCode);
        SendSmsBtn = (TextView) findViewById(R.id.SendSms_Btn);
        final ClearEditText phoneNum_Edit = (ClearEditText) findViewById(R.id.phoneNum_Edit);
        final ClearEditText imgCode_Edit = (ClearEditText) findViewById(R.id.imgCode_Edit);
        final ClearEditText inpcode_Edit = (ClearEditText) findViewById(R.id.inpcode_Edit);
        final ClearEditText password_Edit = (ClearEditText) findViewById(R.id.password_Edit);

        ImgCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadImageCode();
            }
        });
        SendSmsBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneNum = phoneNum_Edit.getText().toString().trim();
                String imgCode = imgCode_Edit.getText().toString().trim();
                // Only the phone number is checked here; the image code is passed on even when
                // empty.
                if (TextUtil.isEmpty(phoneNum)) {
                    Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    loadSendSms(phoneNum, imgCode);
                }
            }
        });
        findViewById(R.id.agree_txt).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 服务协议
                LoadTerms();
            }
        });
        chooseBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the agreement tick and makes the register button's enabled state follow
                // it, so registration can only be submitted while the tick is selected.
                chooseBtn.setSelected(!chooseBtn.isSelected());
                regisBtn.setEnabled(chooseBtn.isSelected());
            }
        });
        regisBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String loginName = phoneNum_Edit.getText().toString().trim();
                String inpcode = inpcode_Edit.getText().toString().trim();
                // Assigned to the field rather than a local because the success callback and
                // staRegInfo read the plain text later.
                password = password_Edit.getText().toString().trim();
                if (TextUtil.isEmpty(loginName)) {
                    Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtil.isEmpty(inpcode)) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    loadUesrReg(loginName, inpcode, MD5Util.toMD5(password));
                }
            }

        });
    }

    @Override
    protected void initDatas() {
        // Fetches the first captcha as soon as the views exist; tapping the image fetches a new
        // one.
        loadImageCode();
    }

    private void loadImageCode() {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).CheckCode(new ImgCodeAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                ImgCode.setImageBitmap(bitmap);
            }

        });
    }

    private void loadSendSms(String mobile, String chkCode) {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).Sms_Send(mobile, "1", chkCode,
                new DefaultAsyncCallback(mContext, mLoadingDialog) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") == AppCode.CODE_SUCCESS) {
                                mcode = object.getJSONObject("data").getString("mcode");
                                // A new timer per successful send; its task posts the current
                                // second and then increments it, first at once and then every 1000
                                // ms.
                                timer = TimerManger.getInstance().createTimer();
                                timer.schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.obj = second++;
                                        mHandler.sendMessage(message);
                                    }
                                }, 0, 1000);
                            } else {
                                // On a non-success code the server's msg is shown and no countdown
                                // starts, so the button stays enabled.
                                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing field only prints the stack trace: no
                            // countdown and no toast.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void LoadTerms() {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadTerms(
                new DefaultAsyncCallback(mContext, mLoadingDialog) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") == AppCode.CODE_SUCCESS) {
                                // The terms URL from data.link is opened in the in-app web screen
                                // under the KEY_URL extra.
                                String url = object.getJSONObject("data").getString("link");
                                Intent intent = AppIntent.getInnerWebActivity(mContext);
                                intent.putExtra("KEY_URL", url);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Here the password parameter is the MD5 digest; the field of the same name, reached as
     * RegistActivity.this.password, still holds the plain text.
     */
    private void loadUesrReg(String loginName, String inpcode, String password) {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadUserReg(loginName, inpcode, password,
                new DefaultAsyncCallback(mContext, mLoadingDialog) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") == AppCode.CODE_SUCCESS) {
                                // data.obj is itself a JSON string, parsed by Gson into a
                                // UserBean.
                                String obj = object.getJSONObject("data").getString("obj");
                                UserBean bean = new Gson().fromJson(obj, UserBean.class);
                                // The user and the plain password are written before
                                // MyApp.initUserInfo is called.
                                SharedPreferencesUtil.writeUser(mContext, bean);
                                SharedPreferencesUtil.write(mContext, "loginPass", RegistActivity.this.password);
                                MyApp.initUserInfo();
                                startActivity(AppIntent.getMaterialActivity(mContext));
                                // Runs before finish and uses a callback built without the loading
                                // dialog, so nothing is shown during this request.
                                staRegInfo();
                                finish();
                            } else {
                                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the stored plain password; any reply code other than 0 shows msg, while 0 does
     * nothing.
     */
    protected void staRegInfo() {
        AsyncHttpClientUtil.getInstance(mContext).StaRegInfo(password,
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") != 0) {
                                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null if no SMS send ever succeeded, so only a started countdown timer is
        // stopped.
        if (timer != null) {
            TimerManger.getInstance().stopTimer(timer);
        }
    }
}
