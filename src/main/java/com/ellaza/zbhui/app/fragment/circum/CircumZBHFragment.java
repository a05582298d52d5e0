/*
 * Shows a paged, pull-to-refresh list filtered by three values (typeId, subTid, ord), with two
 * drop-down panels above it: a category grid and a sort list. initDatas calls setZBHChildData on
 * the host CircumListActivity. setChildId is the public entry point: it stores the filter and
 * starts firstLoad, which fetches page 0 and the category grid. Picking a category or a sort
 * option closes its panel, updates its label and calls setChildId again with one value replaced,
 * so every filter change reloads from page 0. The state field tells the shared response handler in
 * loadData whether to append rows or replace them.
 */
package com.ellaza.zbhui.app.fragment.circum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.circum.CircumListActivity;
import com.ellaza.zbhui.app.adapter.circum.CircumScroAdapter;
import com.ellaza.zbhui.app.adapter.circum.CircumSortAdapter;
import com.ellaza.zbhui.app.adapter.circum.CircumZBHAdapter;
import com.ellaza.zbhui.app.adapter.circum.CircumZBHItemAdapter;
import com.ellaza.zbhui.app.bean.CircumZBHBean;
import com.ellaza.zbhui.app.bean.CircumZBHCateBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.fragment.BaseFragment;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.util.AnimationUtil;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.widget.ablistview.NoScrollGridView;
import com.ellaza.zbhui.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircumZBHFragment extends BaseFragment {

    /**
     * Labels for the current category title and sort name. Only the item listeners of the two
     * panels set them.
     */
    private TextView CateTxt;
    private TextView SortTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_circum_zbh, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and adapters must exist first, because firstLoad, reached through setChildId, uses
        // xlistview and both adapters.
        initViews();
        initDatas();
    }

    private XListView xlistview;

    private ListView listView;

    private NoScrollGridView noScrollGridView;

    private CircumZBHAdapter mAdapter;

    private CircumScroAdapter mScroAdapter;
    private CircumSortAdapter mSortAdapter;

    private List<CircumZBHBean> mData;
    private List<CircumZBHCateBean> mScroData;

    /**
     * The kind of load in progress (first, refresh or load more). The caller sets it before
     * loadData, and the callback reads it when the response arrives to choose between append and
     * replace and to pass it to onComplete.
     */
    private int state;
    /**
     * Zero-based index of the last page shown. It is reset to 0 on first load; a refresh resets it
     * and a load more (which asks for the next page) advances it only once that page's rows are in.
     */
    private int page;

    /**
     * Both panels pass typeId through unchanged, and it alone selects the category list fetched by
     * loadCateData.
     */
    private String typeId;

    /**
     * Replaced by a category pick with that category's typeId.
     */
    private String subTid;

    /**
     * Replaced by a sort pick with the option's second value.
     */
    private String ord;

    /**
     * Overlay views of the category grid and the sort list. Clicking an overlay itself closes it.
     */
    private View ScroCanotis;
    private View ListCanotis;

    /**
     * Each button click first closes the other panel, so these clicks never leave both flags true.
     */
    private boolean isShowScroCanotis;
    private boolean isShowListCanotis;

    @Override
    protected void initViews() {

        mData = new ArrayList<>();
        mAdapter = new CircumZBHAdapter(mContext, mData);

        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setAdapter(mAdapter);

        CateTxt = (TextView) findViewById(R.id.CateTxt);
        SortTxt = (TextView) findViewById(R.id.SortTxt);

        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                // A refresh asks for page 0, and its rows replace the list because state is not
                // ON_LOAD.
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                state = AppConfig.ON_LOAD;
                // Asks for the page after the last one shown, for example page 1 after page 0.
                // page advances only on success, so a failed load more retries the same page.
                loadData(page + 1);
            }
        });

        mAdapter.setOnCircumZBHListener(new CircumZBHAdapter.CircumZBHListener() {


            @Override
            public CircumZBHItemAdapter.CircumZBHItemListener onItemChild() {
                // A new item listener is returned on each call. Tapping a child row opens its
                // detail screen.
                return new CircumZBHItemAdapter.CircumZBHItemListener() {
                    @Override
                    public void onItem(CircumZBHBean.listBean data) {
                        Intent intent = AppIntent.getCircumDetailActivity(mContext);
                        // The row's pid is passed as an Integer under KEY_ID.
                        intent.putExtra("KEY_ID",Integer.valueOf(data.getPid()));
                        startActivity(intent);
                    }
                };
            }

            @Override
            public void onItem(CircumZBHBean bean) {
                Intent intent = AppIntent.getConnectHomeActivity(mContext);
                // Tapping a whole entry opens its screen with the entry's sid under KEY_SID.
                intent.putExtra("KEY_SID",bean.getSid());
                startActivity(intent);
            }
        });

        listView = (ListView) findViewById(R.id.listview);

        noScrollGridView = (NoScrollGridView) findViewById(R.id.noScrollGridView);

        mScroData = new ArrayList<>();
        mScroAdapter = new CircumScroAdapter(mContext, mScroData);
        noScrollGridView.setAdapter(mScroAdapter);


        // The sort adapter gets no data list; its options come from the adapter itself.
        mSortAdapter = new CircumSortAdapter(mContext);
        listView.setAdapter(mSortAdapter);

        ScroCanotis = findViewById(R.id.ScroCanotis);
        ListCanotis = findViewById(R.id.ListCanotis);

        final View CateBtn = findViewById(R.id.CateBtn);
        final View SortBtn = findViewById(R.id.SortBtn);

        //make its height half the screen width
        ViewGroup.LayoutParams lp = noScrollGridView.getLayoutParams();
        // Integer division drops any remainder, for example a width of 1081 gives a height of 540.
        lp.height = ScreenUtil.getScreenWidth(mContext) / 2;
        noScrollGridView.setLayoutParams(lp);

        CateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowListCanotis) {
                    isShowListCanotis = false;
                    setListCanotisSte(SortBtn);
                }

                // Toggling means a second tap on the same button closes the panel.
                isShowScroCanotis = !isShowScroCanotis;

                setScroCanotisSte(CateBtn);

            }
        });

        SortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowScroCanotis) {
                    isShowScroCanotis = false;
                    setScroCanotisSte(CateBtn);
                }
                isShowListCanotis = !isShowListCanotis;

                setListCanotisSte(SortBtn);
            }
        });

        ScroCanotis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowScroCanotis = false;
                setScroCanotisSte(CateBtn);
            }
        });

        ListCanotis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowListCanotis = false;
                setListCanotisSte(SortBtn);
            }
        });

        mScroAdapter.setOnCircumScroListener(new CircumScroAdapter.CircumScroListener() {
            @Override
            public void onItem(CircumZBHCateBean data) {
                isShowScroCanotis = false;
                setScroCanotisSte(CateBtn);

                setCateTxt(data.getTitle());
                // Keeps typeId and ord and swaps in the chosen category's typeId as subTid.
                // setChildId then reloads rows from page 0 and refetches the categories.
                setChildId(typeId, data.getTypeId(), ord);
            }
        });

        mSortAdapter.setOnCircumSortListener(new CircumSortAdapter.CircumSortListener() {
            @Override
            public void onItem(final String[] data) {
                isShowListCanotis = false;
                setListCanotisSte(SortBtn);

                setSortTxt(data[0]);
                // data[0] is the label shown on SortTxt and data[1] becomes the new ord. typeId
                // and subTid stay as they were.
                setChildId(typeId, subTid, data[1]);
            }
        });

    }


    @Override
    protected void initDatas() {
        CircumListActivity activity = (CircumListActivity) getActivity();
        // The cast requires the host to be a CircumListActivity; any other host throws
        // ClassCastException.
        activity.setZBHChildData();
    }

    public void setChildId(String typeId, String subTid, String ord) {

        this.typeId = typeId;
        this.subTid = subTid;
        this.ord = ord;
        firstLoad();

    }

    private void firstLoad() {
        // Old rows are not cleared here. They are replaced when the response arrives, because
        // state is not ON_LOAD.
        page = 0;
        state = AppConfig.ON_FIRST_REFRESH;
        xlistview.fisrtRefresh();
        loadData(page);
        // Categories are refetched on every filter change, even when only ord or subTid changed.
        loadCateData();
    }

    private void setScroCanotisSte(View CateBtn) {
        // The button's selected state mirrors the flag, and toggleView shows or hides the overlay
        // to match.
        CateBtn.setSelected(isShowScroCanotis);
        AnimationUtil.toggleView(ScroCanotis, isShowScroCanotis);
    }

    private void setListCanotisSte(View SortBtn) {
        SortBtn.setSelected(isShowListCanotis);
        AnimationUtil.toggleView(ListCanotis, isShowListCanotis);
    }

    private void setCateTxt(String str) {

        CateTxt.setText(str);

    }

    private void setSortTxt(String str) {

        SortTxt.setText(str);

    }


    private void loadData(final int pageIndex) {
        // The request uses the filter fields as they are at call time.
        AsyncHttpClientUtil.getInstance(mContext).loadCircumList(typeId, subTid, ord, pageIndex, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getInt("code") == AppCode.CODE_SUCCESS) {

                        String items = object.getJSONObject("data").getString("items");

                        int pagesize = object.getJSONObject("data").getInt("pageSize");
                        Type type = new TypeToken<List<CircumZBHBean>>() {}.getType();

                        List<CircumZBHBean> temp = new Gson().fromJson(items, type);

                        // First loads and refreshes replace the rows; only a load more appends.
                        if (state != AppConfig.ON_LOAD) {
                            mData.clear();
                        }

                        mData.addAll(temp);
                        // The requested page becomes the current page only here, once its rows are
                        // in.
                        page = pageIndex;

                        mAdapter.notifyDataSetChanged();

                        // With pageSize 10, a page of 10 rows keeps load more on, while 7 rows
                        // turns it off.
                        xlistview.setPullLoadEnable(temp.size() >= pagesize);

                    } else {
                        // The server's msg is shown, and rows and page stay unchanged.
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs for a success code, any other code and a JSON error alike, so the
                    // loading indicator always ends. The empty view shows whenever mData is empty
                    // afterwards.
                    onComplete(xlistview, state);
                    AnimationUtil.toggleEmptyView(findViewById(R.id.empty), mData.isEmpty());
                }
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                try {
                    // Blocks the thread running this hook for one second on every request, after
                    // the base start handling.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, String statusMsg) {
                // A failure only ends the loading state. Rows, page and the empty view stay
                // unchanged.
                onComplete(xlistview,state);
            }
        });
    }

    private void loadCateData() {
        // onFail is not overridden, so a failed category request leaves the grid as it was.
        AsyncHttpClientUtil.getInstance(mContext).loadCircumListCate(typeId, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getInt("code") == AppCode.CODE_SUCCESS) {

                        String items = object.getJSONObject("data").getString("items");

                        Type type = new TypeToken<List<CircumZBHCateBean>>() {}.getType();

                        List<CircumZBHCateBean> temp = new Gson().fromJson(items, type);

                        // The category list is replaced as a whole, never merged.
                        mScroData.clear();

                        mScroData.addAll(temp);

                        mScroAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
    }
}
