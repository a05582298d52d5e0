/*
 * Collects free-text feedback and posts it. The screen closes on a success code, and the server's
 * message is shown either way. Cancel closes the screen without sending.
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
import com.ellaza.zbhui.app.util.TextUtil;
import com.ellaza.zbhui.app.widget.ClearEditText;
import com.ellaza.zbhui.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends BaseActivity {

	private ClearEditText contentEt;
	/**
	 * Created in initViews, shown by the submit handler and passed to the request callback.
	 */
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_feedback);
		initNav("意见反馈");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		contentEt = (ClearEditText) findViewById(R.id.EditText_content);
		findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 提交信息   
				String content = contentEt.getText().toString();
                // The text is taken untrimmed and sent as typed.
                if (TextUtil.isEmpty(content)) {
                    Toast.makeText(mContext, "意见为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is shown here rather than inside addFeedback, so addFeedback expects
                // the caller to have shown it already.
                mLoadingDialog.show();
                addFeedback(content);
			}
		});
		findViewById(R.id.CancleBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

    private void addFeedback(String con) {
        AsyncHttpClientUtil.getInstance(mContext).loadFeedback(con, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String str) {

                super.onSuccess(str);
                try {
                    JSONObject json = new JSONObject(str);
                    // Finishing does not stop the next line: the server's msg is still toasted.
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                        finish();
                    }
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
