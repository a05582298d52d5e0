/*
 * Picture-source chooser dialog filled with a layout the size of the screen. Tapping the consv
 * area or the cancel button dismisses it. The caller attaches its own handlers to the camera and
 * album buttons.
 */
package com.ellaza.zbhui.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.util.ScreenUtil;

public class ChoosePicDialog extends Dialog {

	private Context mContext;

	public ChoosePicDialog(Context context) {
		super(context, R.style.ChoosePicDialog);
		mContext = context;

		View v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_choosepic, null);

		// The content gets the screen's width and height in pixels, so the inflated layout covers
		// the whole window.
		setContentView(v, new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext)));

		initView();
	}

	private void initView() {
		// Tapping the consv view closes the dialog just like the cancel button.
		findViewById(R.id.consv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		findViewById(R.id.CancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The dialog adds no dismiss call here, so the given listener must close the dialog itself if
	 * it should disappear after a tap.
	 */
	public void setCameraBtnClickListener(View.OnClickListener listener) {
		findViewById(R.id.CameraBtn).setOnClickListener(listener);
	}

	public void setAlbumBtnClickListener(View.OnClickListener listener) {
		findViewById(R.id.AlbumBtn).setOnClickListener(listener);
	}

}
