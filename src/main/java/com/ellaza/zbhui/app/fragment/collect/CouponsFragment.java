/*
 * Shows a paged, pull-to-refresh list of saved coupons. Tapping one opens a screen with its image
 * url. Every onResume runs firstLoad, which empties the list and fetches page 0. Refresh and load
 * more reuse loadData with a state that doRes reads to replace or append rows. Both the success
 * and the failure callback end the loading indicator and update the empty view from mData.
 */
package com.ellaza.zbhui.app.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.adapter.favorable.CouponsAdapter;
import com.ellaza.zbhui.app.bean.CouponsListBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.fragment.BaseFragment;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.util.AnimationUtil;
import com.ellaza.zbhui.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏——宝惠卷
 * fragment
 */
public class CouponsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorable_coupons, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private XListView xListView;

    private CouponsAdapter mAdapter;

    private List<CouponsListBean> mData;

    private int state;
    /**
     * Index of the last page whose rows are in the list. Only firstLoad and doRes set it.
     */
    private int pgnm;

    @Override
    public void onResume() {
        super.onResume();
        // initViews has already run in onActivityCreated, so the list and adapter exist here. Each
        // return to this screen reloads from scratch.
        initDatas();
    }

    private void firstLoad() {
        pgnm = 0;
        state = AppConfig.ON_FIRST_REFRESH;
        // Rows are cleared and the adapter notified before the request, so the list is empty while
        // page 0 loads.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData(pgnm);
    }

    @Override
    protected void initViews() {

        mData = new ArrayList<>();
        mAdapter = new CouponsAdapter(mContext, mData);

        xListView = (XListView) findViewById(R.id.xlistview);
        xListView.setAdapter(mAdapter);

        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                // The next page is asked for; pgnm only moves to it once its rows are in, so a
                // failed load more asks for the same page again. For example, after the first
                // load (0), the first load more asks for page 1.
                state = AppConfig.ON_LOAD;
                loadData(pgnm + 1);
            }
        });

        mAdapter.setOnCouponsListener(new CouponsAdapter.OnCouponsListener() {
            @Override
            public void onCoupons(String url) {
                // The coupon's url goes to the next screen under KEY_IMG.
                Intent intent = AppIntent.getTwoCodeActivity(mContext);
                intent.putExtra("KEY_IMG",url);
                startActivity(intent);
            }
        });
    }


    private void loadData(final int page) {

        AsyncHttpClientUtil.getInstance(mContext).couponsData(page, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                doRes(response, page);

                onComplete(xListView, state);

                // A server error code or bad JSON still reaches here, so the loading indicator
                // ends and the empty view reflects whatever rows remain.
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());

            }

            @Override
            public void onFail(int statusCode, String statusMsg) {
                // A failure keeps the rows, so after a failed first load the list stays empty and
                // the empty view shows.
                super.onFail(statusCode, statusMsg);
                onComplete(xListView, state);

                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());

            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();

                // The one-second block runs only for the first load, not for refresh or load more.
                if (state == AppConfig.ON_FIRST_REFRESH) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * In load-more mode (state 2) the page is appended, otherwise it replaces the rows. A non-200
     * code or bad JSON leaves the rows and pgnm unchanged and shows no message. The caller still
     * ends the loading state.
     */
    private void doRes(String res, int page) {

        try {
            JSONObject jsonObject = new JSONObject(res);

            if (jsonObject.getInt("code") == AppCode.CODE_SUCCESS) {

                JSONObject dataObj = jsonObject.getJSONObject("data");

                String items = dataObj.getString("items");
                int pagesize = dataObj.getInt("pageSize");

                Type type = new TypeToken<List<CouponsListBean>>() {
                }.getType();

                List<CouponsListBean> temp = new Gson().fromJson(items, type);

                if (state != AppConfig.ON_LOAD) {
                    mData.clear();
                }
                mData.addAll(temp);
                // The requested page becomes current only here.
                pgnm = page;

                // With pageSize 20, a page of 20 rows keeps load more on, while 12 rows turns it
                // off.
                if (temp.size() >= pagesize) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                mAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initDatas() {
        // Every call restarts from page 0 and clears the current rows.
        firstLoad();
    }
}
