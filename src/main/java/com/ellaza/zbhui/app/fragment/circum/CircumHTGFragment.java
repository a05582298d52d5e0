/*
 * Loads one category's list of link rows into a pull-to-refresh XListView and opens a tapped row's
 * link in an in-app web page. onActivityCreated builds the adapter and list first, then asks the
 * hosting activity for the category, which arrives through setChildId. Both setChildId and
 * pull-to-refresh go through loadData, which replaces the rows with the returned items. The state
 * field records which kind of load is running, so onComplete can end the matching list indicator
 * whether the request succeeds, fails or returns bad JSON.
 */
package com.ellaza.zbhui.app.fragment.circum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.circum.CircumListActivity;
import com.ellaza.zbhui.app.adapter.recreation.ColumnProductAdapter;
import com.ellaza.zbhui.app.bean.ProductListBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.fragment.BaseFragment;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second page of CircumListActivity: the links of the category type (roundThird_list), one
 * pull-to-refresh list without paging. A row opens its link in InnerWebActivity.
 */
public class CircumHTGFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_circum_htg, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setChildId dereferences xlistview, so it must not run before initViews has set it up
        // here.
        initViews();
        initDatas();
    }

    private XListView xlistview;

    private ColumnProductAdapter mAdapter;

    /**
     * Shared with mAdapter. It is cleared and refilled in place and never replaced, so the adapter
     * keeps seeing the same list object.
     */
    private List<ProductListBean> mData;

    /**
     * 0 is the first load and 1 is pull to refresh; both replace the rows.
     */
    private int state;

    /**
     * Category id sent to loadMenuLink. It stays null until setChildId is first called.
     */
    private String type;

    @Override
    protected void initViews() {

        mData = new ArrayList<>();
        mAdapter = new ColumnProductAdapter(mContext, mData);
        mAdapter.setOnColumnProductListener(new ColumnProductAdapter.ColumnProductListener() {
            @Override
            public void onItem(ProductListBean bean) {
                // The row's link is passed as KEY_URL to the in-app web activity.
                Intent intent = AppIntent.getInnerWebActivity(mContext);
                intent.putExtra("KEY_URL", bean.getLink());
                startActivity(intent);
            }
        });

        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setAdapter(mAdapter);

        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The state is set before loadData so that the onComplete call at the end stops
                // the pull-to-refresh header.
                state = AppConfig.ON_REFRESH;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The list has no paging, so load more is never enabled.
            }
        });
    }

    @Override
    protected void initDatas() {
        // Throws ClassCastException if this fragment is hosted by any activity other than
        // CircumListActivity.
        CircumListActivity activity = (CircumListActivity) getActivity();
        activity.setHTGChildData();
    }

    /**
     * Sets the category type and loads its list from the start.
     */
    public void setChildId(String type) {
        this.type = type;
        state = AppConfig.ON_FIRST_REFRESH;
        // Shows the list's first-load indicator before the request starts. onComplete later runs
        // with the same state value.
        xlistview.fisrtRefresh();
        loadData();
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).loadMenuLink(type, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                try {
                    JSONObject object = new JSONObject(response);

                    // Any code other than CODE_SUCCESS shows the server's msg and leaves the
                    // current rows as they are.
                    if (object.getInt("code") == AppCode.CODE_SUCCESS) {

                        String items = object.getJSONObject("data").getString("items");

                        // TypeToken keeps the generic element type, so Gson builds ProductListBean
                        // objects rather than maps.
                        Type listType = new TypeToken<List<ProductListBean>>() {}.getType();

                        List<ProductListBean> temp = new Gson().fromJson(items, listType);

                        // Rows are replaced rather than appended, because every load here starts
                        // from the beginning.
                        mData.clear();
                        mData.addAll(temp);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block stops the list indicator even when parsing throws a
                    // JSONException.
                    onComplete(xlistview, state);
                }
            }

            @Override
            public void onFail(int statusCode, String statusMsg) {
                super.onFail(statusCode, statusMsg);
                // A network failure also ends the indicator, using the state of the load that
                // failed.
                onComplete(xlistview, state);
            }
        });
    }
}
