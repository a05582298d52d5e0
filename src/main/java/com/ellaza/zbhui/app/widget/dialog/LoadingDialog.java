/*
 * Non-cancelable loading indicator dialog. Its message defaults to "loading..." and can be
 * replaced with a String or a string resource.
 */
package com.ellaza.zbhui.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;

public class LoadingDialog extends Dialog {
	private TextView tipTextView;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);

		View v = LayoutInflater.from(context).inflate(R.layout.view_dialog_loading, null);

		// Only the dialog_view subtree becomes the content, not the whole inflated root.
		View layout = v.findViewById(R.id.dialog_view);

		tipTextView = (TextView) v.findViewById(R.id.TextView_dlg_loading_msg);
		tipTextView.setText("loading...");

		// FILL_PARENT in both directions makes the layout take the whole dialog window.
		setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// The dialog cannot be closed by the user, so the caller must dismiss it when loading
		// ends.
		setCancelable(false);
	}

	public void setMessage(String msg) {
		tipTextView.setText(msg);
	}

	public void setMessage(int msgRes) {
		tipTextView.setText(msgRes);
	}
}
