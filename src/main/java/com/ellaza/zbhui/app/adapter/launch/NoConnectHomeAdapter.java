/*
 * Drives a shop home list whose first row is a header and whose other rows are shops. The header
 * holds an image carousel and a grid of columns, and each shop row embeds its own list of
 * products. setAdvert fills two parallel advert lists and calls notifyDataSetChanged, which raises
 * isNotify so the next header bind pushes the images into the carousel once. setHomeColumnData
 * refreshes the grid's adapter in place without rebinding the outer list. Every click, whether on
 * a carousel image, a shop row, a column or a product, is routed to one NoConnectHomeListener,
 * which must be set before the first getView.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.AdvertBean;
import com.ellaza.zbhui.app.bean.HomeColumnBean;
import com.ellaza.zbhui.app.bean.ShopListBean;
import com.ellaza.zbhui.app.util.DistanceUtil;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.widget.GradeView;
import com.ellaza.zbhui.app.widget.ablistview.NoScrollGridView;
import com.ellaza.zbhui.app.widget.ablistview.NoScrollListView;
import com.ellaza.zbhui.app.widget.imgrollview.ImgRollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoConnectHomeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopListBean> mData;
    /**
     * Image values taken from the adverts in the same order as mAdvertData, so a carousel position
     * also indexes the matching advert.
     */
    private List<String> mAdvertTemp;
    private List<AdvertBean> mAdvertData;
    private List<HomeColumnBean> mHomeColData;
    private HomeColumnAdapter mHomeColAdapter;
    /**
     * Raised by notifyDataSetChanged and cleared after the header has pushed fresh adverts into
     * the carousel, so the carousel is reloaded once per data change instead of on every header
     * bind.
     */
    private boolean isNotify;
    /**
     * Records rows whose nested product list already got an adapter; cleared on each
     * notifyDataSetChanged so rows build new adapters for the new shop data.
     */
    private Map<View, BaseAdapter> mAdapterMap;
    /**
     * Screen width read once at construction, used to size the carousel.
     */
    private int w;
    /**
     * Carousel of the header row, captured when the header is first inflated and reused whenever
     * isNotify is raised.
     */
    private ImgRollView imgRollView;
    private NoConnectHomeListener onNoConnectHomeListener;

    @SuppressLint("UseSparseArrays")
    public NoConnectHomeAdapter(Context context, List<ShopListBean> data) {
        this.mContext = context;
        this.mData = data;
        mAdvertTemp = new ArrayList<>();
        mAdvertData = new ArrayList<>();
        mHomeColData = new ArrayList<>();
        // The column adapter shares mHomeColData, so setHomeColumnData can replace the list
        // contents and only notify this adapter.
        mHomeColAdapter = new HomeColumnAdapter(context, mHomeColData);
        mAdapterMap = new HashMap<View, BaseAdapter>();
        w = ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty shop list still shows the header.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Shop rows are shifted by one because of the header row, which has no item.
        return position == 0 ? null : mData.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 holds the advert banner and column grid; shop rows follow
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Flag the header for a carousel reload and forget the product adapters so shop rows
        // rebuild them.
        isNotify = true;
        mAdapterMap.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 0 ? createAdco(position, convertView) : createShopList(position, convertView);
    }

    private View createAdco(int position, View convertView) {
        AdcoHolder adcoHolder;
        if (convertView == null) {
            adcoHolder = new AdcoHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_noconnecthome_adco, null);
            adcoHolder.imgRollView = (ImgRollView) convertView.findViewById(R.id.imgRollView);
            adcoHolder.noScrollGridView = (NoScrollGridView) convertView.findViewById(R.id.noScrollGridView);
            // Carousel height keeps a 239:100 width-to-height ratio with integer division, e.g. w
            // = 1080 gives 108000 / 239 = 451 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 100 / 239);
            adcoHolder.imgRollView.setLayoutParams(params);
            adcoHolder.noScrollGridView.setAdapter(mHomeColAdapter);
            // Needs setOnNoConnectHomeListener to have been called already, since the column
            // listener is fetched from it here.
            mHomeColAdapter.setOnHomeColumnListener(onNoConnectHomeListener.onCate());
            imgRollView = adcoHolder.imgRollView;
            convertView.setTag(adcoHolder);
        } else {
            adcoHolder = (AdcoHolder) convertView.getTag();
        }
        // Only after a data change; ordinary rebinds of the header leave the carousel untouched.
        if (isNotify) {
            imgRollView.updateData(mAdvertTemp);
            imgRollView.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
                @Override
                public void onItemClick(int position) {
                    // The carousel reports its own index, which matches mAdvertData because
                    // setAdvert fills both lists in the same order.
                    onNoConnectHomeListener.onImgClick(mAdvertData.get(position));
                }
            });
            isNotify = false;
        }
        return convertView;
    }

    private View createShopList(int position, View convertView) {
        ShopListHolder shopListHolder;
        if (convertView == null) {
            shopListHolder = new ShopListHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_noconnecthome_shop, null);
            shopListHolder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
            shopListHolder.distance_txt = (TextView) convertView.findViewById(R.id.distance_txt);
            shopListHolder.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
            shopListHolder.type_txt = (TextView) convertView.findViewById(R.id.type_txt);
            shopListHolder.noScrollListView = (NoScrollListView) convertView.findViewById(R.id.noScrollListView);
            shopListHolder.img_iscredit = (ImageView) convertView.findViewById(R.id.img_iscredit);
            convertView.setTag(shopListHolder);
        } else {
            shopListHolder = (ShopListHolder) convertView.getTag();
        }
        // Row positions are one ahead of the shop list because of the header, so row 1 binds
        // mData[0].
        final ShopListBean bean = mData.get(position - 1);
        shopListHolder.title_txt.setText(bean.getShopTitle());
        // Only the value "1" shows the credit badge; any other value hides it, which also resets
        // recycled rows.
        if (bean.getIsCredit().equals("1")) {
            shopListHolder.img_iscredit.setVisibility(View.VISIBLE);
        } else {
            shopListHolder.img_iscredit.setVisibility(View.GONE);
        }
        shopListHolder.distance_txt.setText(DistanceUtil.getInstance(bean.getLongAlt()).getDistance());
        shopListHolder.gradeView.setSelectCnt(bean.getScore());
        shopListHolder.type_txt.setText(bean.getShopType());
        // Builds a product adapter from this shop's product list and hooks it to the listener only
        // when the map has no entry for the row's nested list.
        if (!mAdapterMap.containsKey(shopListHolder.noScrollListView)) {
            NoConnectHomeItemAdapter itemAdapter = new NoConnectHomeItemAdapter(mContext, bean.getProList());
            shopListHolder.noScrollListView.setAdapter(itemAdapter);
            itemAdapter.setOnNoConnectHomeItemListener(onNoConnectHomeListener.onItemChild());
            mAdapterMap.put(convertView, itemAdapter);
        }
        // Re-registered on every bind so a recycled row reports the shop it currently shows,
        // captured in the final bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoConnectHomeListener.onItem(bean);
            }
        });
        return convertView;
    }

    /**
     * Rebuilds both advert lists from the same input so index i of the image list is advert i,
     * then triggers the carousel reload through notifyDataSetChanged.
     */
    public void setAdvert(List<AdvertBean> adverts) {
        mAdvertData.clear();
        mAdvertTemp.clear();
        for (AdvertBean bean : adverts) {
            mAdvertTemp.add(bean.getImg());
        }
        mAdvertData.addAll(adverts);
        notifyDataSetChanged();
    }

    /**
     * Replaces the shared column list contents and refreshes only the grid's adapter.
     */
    public void setHomeColumnData(List<HomeColumnBean> columns) {
        mHomeColData.clear();
        mHomeColData.addAll(columns);
        mHomeColAdapter.notifyDataSetChanged();
    }

    private class AdcoHolder {
        ImgRollView imgRollView;
        NoScrollGridView noScrollGridView;
    }

    private class ShopListHolder {
        TextView title_txt, distance_txt, type_txt;
        GradeView gradeView;
        NoScrollListView noScrollListView;
        ImageView img_iscredit;
    }

    /**
     * Must be set before the list first renders, since header creation, shop rows and nested
     * adapters all read it.
     */
    public void setOnNoConnectHomeListener(NoConnectHomeListener listener) {
        this.onNoConnectHomeListener = listener;
    }


    /**
     * onCate and onItemChild are asked for listeners that are handed down to the column and
     * product adapters.
     */
    public interface NoConnectHomeListener {
        void onImgClick(AdvertBean bean);

        void onItem(ShopListBean bean);

        HomeColumnAdapter.HomeColumnListener onCate();

        NoConnectHomeItemAdapter.NoConnectHomeItemListener onItemChild();
    }
}
