/*
 * Non-cancelable message dialog with a single exit button. setMessageTxt sets the text and resizes
 * the content to a square. setBtnClick installs the caller's handler, or a dismiss-only handler
 * when given null.
 */
package com.ellaza.zbhui.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.util.ScreenUtil;

public class ExitDialog extends Dialog {

	private Context mContext;
	private View v;
	private TextView MessageTxt;
	private View ExitBtn;

	public ExitDialog(Context context) {
		super(context, R.style.UpdateDialog);
		mContext = context;

		v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_exit, null);

		setContentView(v);

		MessageTxt = (TextView) findViewById(R.id.MessageTxt);
		ExitBtn = findViewById(R.id.ExitBtn);

		// Back presses and outside taps do not close the dialog. Only the exit button's handler
		// can.
		setCancelable(false);
	}

	public void setMessageTxt(String message) {
		MessageTxt.setText(message);

		// The side length is the screen width minus 50 dp on each side. For example, a 1080 px
		// screen at 3 px per dp gives 1080 - 300 = 780.
		int w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 50) * 2;

		// The content is given w × w, so the dialog body is square whatever the message length.
		v.setLayoutParams(new FrameLayout.LayoutParams(w, w));
	}

	public void setBtnClick(View.OnClickListener listener) {
		ExitBtn.setOnClickListener(listener == null ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		} : listener);
	}

}
