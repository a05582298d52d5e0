/*
 * Binds one shop's products, each with an image, title, price and description, into rows of the
 * list embedded in a shop row, sizing the icon to a fifth of the screen width. A click on a
 * product row is passed to the listener given through setOnNoConnectHomeItemListener.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.ShopListBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NoConnectHomeItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopListBean.ProListBean> mData;
    private NoConnectHomeItemListener onNoConnectHomeItemListener;
    /**
     * Screen width used for the icon size, e.g. w = 1080 gives a 216 by 216 px icon.
     */
    private int w;

    public NoConnectHomeItemAdapter(Context context, List<ShopListBean.ProListBean> data) {
        mContext = context;
        mData = data;
        w = ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor, which is held by reference, so its size at
        // bind time decides the row count.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_noconnecthome_shopitem, null);
            viewHolder.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
            viewHolder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
            viewHolder.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
            viewHolder.content_txt = (TextView) convertView.findViewById(R.id.content_txt);
            // Sized only when the row is inflated; recycled rows keep these params, and the cast
            // relies on the icon's parent in the layout being a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.icon_img.getLayoutParams();
            params.width = w / 5;
            params.height = w / 5;
            viewHolder.icon_img.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ShopListBean.ProListBean bean = mData.get(position);
        // Universal Image Loader loads the image in the background using the app-wide options held
        // in MyApp.
        ImageLoader.getInstance().displayImage(bean.getProductImg(), viewHolder.icon_img, MyApp.mImageLoderOptions);
        viewHolder.title_txt.setText(bean.getProductTitle());
        // Price is shown after the currency sign ￥ as whatever text the bean returns.
        viewHolder.price_txt.setText("￥" + bean.getProductPrice());
        viewHolder.content_txt.setText(bean.getProductContent());
        // Re-registered on each bind so a recycled row reports the product it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoConnectHomeItemListener.onItem(bean);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView icon_img;
        TextView title_txt, price_txt, content_txt;
    }

    /**
     * Set by the shop adapter right after creating this adapter; a product click calls it.
     */
    public void setOnNoConnectHomeItemListener(NoConnectHomeItemListener listener) {
        this.onNoConnectHomeItemListener = listener;
    }

    public interface NoConnectHomeItemListener {
        void onItem(ShopListBean.ProListBean bean);
    }
}
