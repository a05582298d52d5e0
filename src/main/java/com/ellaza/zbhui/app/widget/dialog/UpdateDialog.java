/*
 * Non-cancelable update prompt with a message and two buttons, LaterBtn and PromptlyBtn.
 * isConstraint(true) hides the later button and its divider so only the promptly button remains.
 * setMessageTxt sets the text and resizes the content. setBtnClick installs the caller's handlers,
 * or dismiss-only defaults for any null.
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
import com.ellaza.zbhui.app.util.TextUtil;

public class UpdateDialog extends Dialog {

	private Context mContext;
	private View v;
	private TextView MessageTxt;
	private View LaterBtn;
	private View PromptlyBtn;
	private View ViewLine;

	public UpdateDialog(Context context) {
		super(context, R.style.UpdateDialog);
		mContext = context;

		v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_update, null);

		setContentView(v);

		MessageTxt = (TextView) findViewById(R.id.MessageTxt);
		LaterBtn = findViewById(R.id.LaterBtn);
		PromptlyBtn = findViewById(R.id.PromptlyBtn);
		ViewLine = findViewById(R.id.ViewLine);

		setCancelable(false);
	}

	public void isConstraint(boolean isFlag) {
		// The divider is hidden together with the later button so no stray line remains next to
		// the single button.
		LaterBtn.setVisibility(isFlag ? View.GONE : View.VISIBLE);
		ViewLine.setVisibility(isFlag ? View.GONE : View.VISIBLE);
	}

	public void setMessageTxt(String message) {
		MessageTxt.setText(message);

		// The width is the screen width minus 50 dp on each side.
		int w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 50) * 2;

		int h = 0;

		// An empty message gives a short box of w / 3. Otherwise the height is w × 100 / 97, a bit
		// taller than wide. For example, w = 780 gives 260 or 804.
		if (TextUtil.isEmpty(message)){
			h = w / 3;
		} else {
			h = w * 100/97;
		}

		v.setLayoutParams(new FrameLayout.LayoutParams(w, h));
	}

	public void setBtnClick(View.OnClickListener laterListener, View.OnClickListener promptlyListener) {
		// Each button is handled independently. A null listener falls back to simply dismissing,
		// while a non-null one must dismiss on its own if needed.
		LaterBtn.setOnClickListener(laterListener == null ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		} : laterListener);
		PromptlyBtn.setOnClickListener(promptlyListener == null ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		} : promptlyListener);
	}

}
