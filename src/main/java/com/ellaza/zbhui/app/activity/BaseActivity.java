/*
 * Abstract base Activity that each creation registers with ActivityManager, gives a LoadingDialog
 * and sets up Umeng analytics. Pages are reported manually by simple class name, opened in
 * onResume and closed in onPause. Subclasses implement initViews and initDatas, and call initNav
 * after setting a layout that contains the shared navigation views. They may override
 * onRightBtnListener and use setRightResources for the right button. onComplete resets an
 * XListView after a refresh, a failure or a load-more.
 */
package com.ellaza.zbhui.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.manger.ActivityManager;
import com.ellaza.zbhui.app.util.DateTimeUtil;
import com.ellaza.zbhui.app.widget.dialog.LoadingDialog;
import com.ellaza.zbhui.app.widget.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {

    protected Context mContext;
    protected ActivityManager mActivityManager;
    /**
     * 信息加载框
     */
    protected LoadingDialog mLoadingDialog;
    /**
     * Simple name of the concrete subclass, used as the analytics page name and in the log line.
     */
    private final String mPageName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLoadingDialog = new LoadingDialog(mContext);
        mActivityManager = ActivityManager.getInstance();
        mActivityManager.addActivity(this);
        MobclickAgent.setDebugMode(true);
        // Automatic duration tracking is off because pages are reported manually through
        // onPageStart in onResume and onPageEnd in onPause.
        MobclickAgent.openActivityDurationTrack(false);


        Log.d("tag","this Activity is --->  "+mPageName);



    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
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
        // Needs a layout with navleft_Btn, nav_title, navRifht_Btn and nav_right_txt already set
        // by setContentView; otherwise findViewById returns null and the calls below throw
        // NullPointerException.
        View navleft_Btn = findViewById(R.id
                .navleft_Btn);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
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
                // The handler receives the nav_right_txt view, not the button that was tapped.
                onRightBtnListener(nav_right_txt);
            }
        });
    }

    /**
     * Does nothing by default; subclasses override it to react to the right button.
     */
    protected void onRightBtnListener(View rightBtn) {

    }

    /**
     * Res is a drawable used as the background; txt is shown on top of it.
     */
    protected void setRightResources(int Res, String txt) {
        TextView nav_right_txt = (TextView) findViewById(R.id
                .nav_right_txt);
        nav_right_txt.setText(txt);
        nav_right_txt.setBackgroundResource(Res);
    }

    /**
     * @param listview
     * @param successType 0 表示请求失败 1 表示是下拉刷新 2 表示是上拉加载
     */
    public void onComplete(XListView listview, int successType) {
        // Any value other than 0 or 1 (for example 2) is treated as a finished load-more.
        if (successType == 1) {
            listview.stopRefresh();
            listview.setRefreshTime(DateTimeUtil.getCurrentTime());
        } else if (successType == 0) {
            //当请求失败的时候
            listview.updateBack();
            listview.setRefreshTime(DateTimeUtil.getCurrentTime());
        } else {
            listview.stopLoadMore();
        }
    }

    /**
     * 收起软件面板
     */
    protected void collapseSoftInputMethod(EditText inputText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard unconditionally for the window that holds inputText.
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
    }
}
