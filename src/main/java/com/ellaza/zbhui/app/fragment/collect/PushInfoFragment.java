/*
 * Shows a paged, pull-to-refresh list of saved push messages. Tapping one opens its link in an
 * in-app web screen. Every onResume runs firstLoad, which empties the list and fetches page 0.
 * Refresh and load more share loadData, and doRes uses state to replace or append rows. Success
 * and failure both end the loading indicator and update the empty view from mData.
 */
package com.ellaza.zbhui.app.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.adapter.favorable.PushInfoAdapter;
import com.ellaza.zbhui.app.bean.PushInfoBean;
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
 * 收藏——推送
 *
 * fragment
 *
 */
public class PushInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorable_pushinfo,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }


    private PushInfoAdapter mAdapter;

    private XListView xListView;

    private List<PushInfoBean> mData;

    private int state;
    /**
     * Index of the last page whose rows are in the list. Only firstLoad and doRes set it.
     */
    private int pgnm;

    @Override
    public void onResume() {
        super.onResume();
        // initViews ran earlier in onActivityCreated. Coming back to this screen always reloads
        // from page 0.
        initDatas();
    }

    private void firstLoad(){
        pgnm = 0;
        state = AppConfig.ON_FIRST_REFRESH;
        // Clearing first means the list is empty while page 0 loads.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData(pgnm);
    }

    @Override
    protected void initViews() {

        mData = new ArrayList<>();
        mAdapter = new PushInfoAdapter(mContext,mData);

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
                // The next page is asked for, so the first load more after a load from 0 asks for
                // page 1. pgnm only moves to it once its rows are in, so a failed load more asks
                // for the same page again.
                state = AppConfig.ON_LOAD;
                loadData(pgnm + 1);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one before indexing mData, so position 1
                // opens the first row's link.
                Intent intent = AppIntent.getInnerWebActivity(mContext);
                intent.putExtra("KEY_URL",mData.get(position-1).getLink());
                startActivity(intent);
            }
        });
    }

    private void loadData(final int page){

        AsyncHttpClientUtil.getInstance(mContext).pushInfoData(page, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                doRes(response, page);

                onComplete(xListView,state);

                // Runs after doRes whatever the response code, so the indicator always stops and
                // the empty view matches mData.
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());

            }

            @Override
            public void onFail(int statusCode, String statusMsg) {
                // Rows are kept on failure, so a failed first load leaves the empty view showing.
                super.onFail(statusCode, statusMsg);
                onComplete(xListView,state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();

                // Only the first load is held back by one second; refresh and load more start at
                // once.
                if(state == AppConfig.ON_FIRST_REFRESH){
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
     * code or bad JSON changes nothing (pgnm included) and shows no message.
     */
    private void doRes(String res, int page){

        try {
            JSONObject jsonObject = new  JSONObject(res);

            if(jsonObject.getInt("code") == AppCode.CODE_SUCCESS){

                JSONObject dataObj = jsonObject.getJSONObject("data");

                String items = dataObj.getString("items");
                int pagesize = dataObj.getInt("pageSize");

                Type type = new TypeToken<List<PushInfoBean>>(){}.getType();

                List<PushInfoBean> temp = new Gson().fromJson(items,type);

                if(state != AppConfig.ON_LOAD){
                    mData.clear();
                }
                mData.addAll(temp);
                // pgnm moves to the requested page only after its rows are added.
                pgnm = page;

                // For example, with pageSize 20, a full page of 20 keeps load more enabled and 5
                // rows turns it off.
                if(temp.size() >= pagesize){
                    xListView.setPullLoadEnable(true);
                }else{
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
        // Each call clears the rows and restarts from page 0.
        firstLoad();
    }
}
