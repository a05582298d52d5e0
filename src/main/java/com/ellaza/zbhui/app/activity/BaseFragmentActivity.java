/*
 * FragmentActivity counterpart of BaseActivity, with the same context, ActivityManager
 * registration, LoadingDialog and navigation-bar helpers. Analytics here use only onResume and
 * onPause, with no page names.
 */
package com.ellaza.zbhui.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.manger.ActivityManager;
import com.ellaza.zbhui.app.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected Context mContext;
    /**
     * 信息加载框
     */
    protected LoadingDialog mLoadingDialog;

    protected ActivityManager mActivityManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivityManager = ActivityManager.getInstance();
        mActivityManager.addActivity(this);
        // The dialog is built from this activity, so it belongs to this window.
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initDatas();

    /**
     * 顶部标题和左边按钮
     *
     * @param title
     */
    protected void initNav(String title) {
        initNav(true, title, false);
    }

    /**
     * 顶部标题和左边按钮
     *
     * @param isShowLeft
     * @param title
     */
    protected void initNav(boolean isShowLeft, String title, boolean
            isShowRight) {
        // The layout set by setContentView must contain navleft_Btn, nav_title, navRifht_Btn and
        // nav_right_txt, or the calls below throw NullPointerException.
        View navleft_Btn = findViewById(R.id
                .navleft_Btn);
        navleft_Btn.setVisibility(isShowLeft ? View.VISIBLE : View.INVISIBLE);
        TextView NavTitle = (TextView) findViewById(R.id
                .nav_title);
        NavTitle.setText(title);

        View navRifht_Btn = findViewById(R.id.navRifht_Btn);
        navRifht_Btn.setVisibility(!isShowRight ? View.INVISIBLE : View.VISIBLE);
        final View nav_right_txt = findViewById(R.id.nav_right_txt);

        navleft_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navRifht_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the nav_right_txt view, so overrides can change the right-side text.
                onRightBtnListener(nav_right_txt);
            }
        });
    }

    /**
     * Does nothing by default; override it to handle the right button.
     */
    protected void onRightBtnListener(View rightBtn) {

    }

    /**
     * Res is a drawable applied as the background of nav_right_txt; txt replaces its text.
     */
    protected void setRightResources(int Res, String txt) {
        TextView nav_right_txt = (TextView) findViewById(R.id
                .nav_right_txt);
        nav_right_txt.setText(txt);
        nav_right_txt.setBackgroundResource(Res);
    }
}
