/*
 * Non-cancelable confirm dialog with a title, a message, and submit and cancel buttons. Callers
 * set the texts and click listeners through setters. setSingle hides the cancel button and its
 * divider to leave one button. The window is sized to the screen width minus 60 dp and half that
 * tall.
 */
package com.ellaza.zbhui.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.util.ScreenUtil;

public class MessageDialog extends Dialog {

	private TextView title_txt;
	private TextView msg_txt;

	private TextView submitBtn;
	private TextView cancleBtn;

	public MessageDialog(Context context) {
		super(context, R.style.UpdateDialog);

		// The content must be set before the findViewById calls below, which search this layout.
		setContentView(R.layout.view_dialog_message);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		
		int w = ScreenUtil.getScreenWidth(context) - ScreenUtil.getPixel(context, 60);
		lp.width = w;
		// For example, w = 900 px gives a 900 × 450 window.
		lp.height = w / 2;
		
		getWindow().setAttributes(lp);

		title_txt = (TextView) findViewById(R.id.title_txt);
		msg_txt = (TextView) findViewById(R.id.msg_txt);

		submitBtn = (TextView) findViewById(R.id.submitBtn);
		cancleBtn = (TextView) findViewById(R.id.cancleBtn);

		// Neither button gets a listener here and back or outside taps are ignored. A listener set
		// by the caller must therefore dismiss the dialog, or it stays open.
		setCancelable(false);
	}

	public void setTitleTxt(String title) {
		title_txt.setText(title);
	}

	public void setMsgTxt(String msg) {
		msg_txt.setText(msg);
	}

	public void setSubmitBtnClickListener(View.OnClickListener l) {
		submitBtn.setOnClickListener(l);
	}

	public void setCancleBtnClickListener(View.OnClickListener l) {
		cancleBtn.setOnClickListener(l);
	}

	public void setSingle() {
		cancleBtn.setVisibility(View.GONE);
		// The linview view is hidden together with the cancel button, so no leftover divider
		// remains beside the single button.
		findViewById(R.id.linview).setVisibility(View.GONE);
	}

	public void setSubmitBtnTxt(String txt) {
		submitBtn.setText(txt);
	}

	public void setCancleBtnTxt(String txt) {
		cancleBtn.setText(txt);
	}

}
