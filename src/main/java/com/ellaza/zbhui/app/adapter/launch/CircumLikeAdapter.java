/*
 * Binds a list of liked items, each row showing a shop title, a product title, a price, a distance
 * and a square image. Rows are recycled through a ViewHolder kept in the view tag. The image size
 * and the image loading options are built once in the constructor and shared by every row.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumLikeBean;
import com.ellaza.zbhui.app.util.DistanceUtil;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CircumLikeAdapter extends BaseAdapter
{
    private List<CircumLikeBean> mData;
    private Context mContext;
    /**
     * Side of the square image: 138/720 of the screen width, so a 1080 px screen gives 207.
     */
    private int wh;
    private DisplayImageOptions options;
    
    public CircumLikeAdapter(Context context, List<CircumLikeBean> list)
    {
        mContext = context;
        mData = list;
        wh = ScreenUtil.getScreenWidth(mContext) * 138 / 720;
        // The loading drawable is also shown for empty URIs and failed loads. Images are cached in
        // memory and on disk and decoded as RGB_565, and the displayer flags fade in over 300 ms
        // only images that came from the network.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
    }
    
    @Override
    public int getCount()
    {
        return mData.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mData.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_circum_like, null);
            vh = new ViewHolder();
            vh.titleTxt = (TextView)convertView.findViewById(R.id.Circum_item_title);
            vh.conTxt = (TextView)convertView.findViewById(R.id.Circum_item_con);
            vh.priceTxt = (TextView)convertView.findViewById(R.id.Circum_item_price);
            vh.distanceTxt = (TextView)convertView.findViewById(R.id.Circum_item_distance);
            vh.img = (ImageView)convertView.findViewById(R.id.Circum_item_img);
            // Sizing happens only when a row is inflated; recycled rows keep the size they were
            // given.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
            vh.img.setLayoutParams(lp);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder)convertView.getTag();
        }
        CircumLikeBean clb = mData.get(position);
        // A null entry sets nothing, so a recycled row keeps the previous item's texts and image.
        if (clb != null)
        {
            vh.titleTxt.setText(clb.getShopTitle());
            vh.conTxt.setText(clb.getProductTitle());
            vh.priceTxt.setText("\uFFE5" + clb.getPrice());
            // The distance text comes from DistanceUtil, built from the item's getLonglat value.
            vh.distanceTxt.setText(DistanceUtil.getInstance(clb.getLonglat()).getDistance());
            ImageLoader.getInstance().displayImage(clb.getImgUrl(), vh.img, options);
        }
        
        return convertView;
    }
    
    class ViewHolder
    {
        TextView titleTxt;
        TextView conTxt;
        TextView priceTxt;
        TextView distanceTxt;
        ImageView img;
    }
}
