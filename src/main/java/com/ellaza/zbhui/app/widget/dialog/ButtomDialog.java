/*
 * Dialog that shows a caller-supplied view pinned to the bottom of the screen. It spans the full
 * screen width and uses a caller-given height. initNav fills three navigation TextViews, so the
 * supplied view must contain the nav_left_Btn, nav_title and nav_right_Btn ids.
 */
package com.ellaza.zbhui.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.util.ScreenUtil;

public class ButtomDialog extends Dialog {

    public ButtomDialog(Context context, View v, int h) {
        super(context, R.style.ButtomDialog);
        setContentView(v);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = h;
        lp.gravity = Gravity.BOTTOM;
        // The edited attributes take effect only when written back to the window. h is used
        // directly as a pixel height.
        window.setAttributes(lp);
    }

    public void initNav(String leftBtnText, String NavTitle, String rightTxt) {
        // The lookup searches the view passed to the constructor, so the TextView exists only if
        // that view declares this id.
        TextView nav_left_Btn = (TextView) findViewById(R.id.nav_left_Btn);
        nav_left_Btn.setText(leftBtnText);

        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText(NavTitle);

        TextView nav_right_Btn = (TextView) findViewById(R.id.nav_right_Btn);
        nav_right_Btn.setText(rightTxt);
    }

}
