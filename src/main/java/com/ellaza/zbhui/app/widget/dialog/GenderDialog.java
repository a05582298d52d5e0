/*
 * Dialog for picking a gender. Tapping either option marks it selected and the other unselected,
 * reports 1 for manV or 2 for womanV to the listener, and then dismisses. The content is sized to
 * the screen width minus 60 dp, with a width-to-height ratio of 240:100.
 */
package com.ellaza.zbhui.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.util.ScreenUtil;

/**
 * 选择性别
 */
public class GenderDialog extends Dialog {
	
	/**
	 * The click handlers call this listener with no null check, so setOnGenderDialogListene must
	 * be called before an option can be tapped.
	 */
	private GenderDialogListene onGenderDialogListene;
	
	private Context mContext;
	
	public GenderDialog(Context context) {
		super(context, R.style.GenderDialog);
		mContext = context;
		
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_gender, null);
		
		int w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 60); 
		// The height is 100/240 of the width. For example, w = 900 gives h = 900 × 100 / 240 = 375
		// with integer division.
		int h = w * 100 / 240;
		
		setContentView(v, new ViewGroup.LayoutParams(w, h));
		
		initView();
	}

	private void initView() {
		((TextView)findViewById(R.id.nav_left_Btn)).setText("性别");		
		
		final View manV = findViewById(R.id.manV);
		final View womanV = findViewById(R.id.womanV);
		
		manV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection state lives in the views, so a reused instance still shows the
				// last choice when it is shown again.
				manV.setSelected(true);
				womanV.setSelected(false);
				// The listener hears the choice before the dialog closes.
				onGenderDialogListene.onItem(1);
				dismiss();
			}
		});
		
		womanV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				womanV.setSelected(true);
				manV.setSelected(false);
				onGenderDialogListene.onItem(2);
				dismiss();
			}
		});
	}
	
	public void setOnGenderDialogListene(GenderDialogListene onGenderDialogListene) {
		this.onGenderDialogListene = onGenderDialogListene;
	}

	public interface GenderDialogListene{
		public void onItem(int gender);
	}
}
