/*
 * Shows one image whose URL is passed in the KEY_IMG extra, under a fixed title. initDatas runs
 * before initViews so the URL is read before the image view is filled. When the extra is missing,
 * the image view is left empty.
 */
package com.ellaza.zbhui.app.activity.favorate;

import android.os.Bundle;
import android.widget.ImageView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TwoCodeActivity extends BaseActivity {

	public static final String KEY_IMG = "KEY_IMG";
	/**
	 * Null when the intent has no KEY_IMG extra.
	 */
	private String img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_two_code);

		initNav("二维码");
		initDatas();
		initViews();
	}

	@Override
	protected void initViews() {

		ImageView img_two_code = (ImageView) findViewById(R.id.img_two_code);
		if (img != null) {
			// The image is loaded through the app-wide ImageLoader with the shared options from
			// MyApp.
			ImageLoader.getInstance().displayImage(img, img_two_code, MyApp.mImageLoderOptions);
		}
	}

	@Override
	protected void initDatas() {

		img = getIntent().getStringExtra(KEY_IMG);
	}
}
