package com.ellaza.zbhui.app.activity.favorate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ellaza.zbhui.app.R;

/**
 * 扫一扫：二维码扫描页。目前只有页面和返回按钮，扫描功能待补。
 */
public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
