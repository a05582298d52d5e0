/*
 * Shows recommended items in a three-column grid, each cell with an image, a title and a price,
 * and reports taps on a cell's image to an OnGrileListener. getCount pads the count up to a
 * multiple of three so the last row is full, and getView turns those extra cells into blank cells.
 * Cell and image sizes are computed once in the constructor from the screen width and reused for
 * every cell, and cells are recycled through a ViewHolder stored in the view tag.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumDetailBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircumDetailGridAdapter extends BaseAdapter
{
    private List<CircumDetailBean.CircumRecomInfo> mData;
    private Context mContext;
    /**
     * Cell width: a third of the screen width after subtracting ScreenUtil.getPixel(context, 4).
     */
    private int w;
    private int padding;
    
    public interface OnGrileListener
    {
        public void onItem(CircumDetailBean.CircumRecomInfo bean);
    }
    
    /**
     * Stays null until setOnGrileListener is called; taps are ignored while it is null.
     */
    public OnGrileListener listener;
    
    public CircumDetailGridAdapter(Context context, List<CircumDetailBean.CircumRecomInfo> list)
    {
        mContext = context;
        mData = list;
        int width = ScreenUtil.getScreenWidth(mContext);
        w = (width - ScreenUtil.getPixel(context, 4)) / 3;
        padding = ScreenUtil.getPixel(context, 8);
    }
    
    @Override
    public int getCount()
    {
        // Rounds the size up to the next multiple of three: 7 items give n = 2 and a count of 9,
        // while 6 items give n = 3 and a count of 6, and an empty list gives 0.
        int n = 3 - mData.size() % 3;
        return n == 3 ? mData.size() : mData.size() + n;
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
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_circum_detail_grid_item, null);
            vh.item_icon = (ImageView)convertView.findViewById(R.id.item_icon);
            vh.item_sname = (TextView)convertView.findViewById(R.id.item_sname);
            vh.item_price = (TextView)convertView.findViewById(R.id.item_price);
            // Height is w * 100 / 70 in integer math, so w = 300 gives 428.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w * 100 / 70);
            convertView.setLayoutParams(params);
            convertView.setPadding(padding, padding, padding, padding);
            convertView.setBackgroundResource(android.R.color.white);
            // Square icon whose side is w less ScreenUtil.getPixel(mContext, 20), cropped to fill
            // it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w - ScreenUtil.getPixel(mContext, 20),
                    w - ScreenUtil.getPixel(mContext, 20));
            vh.item_icon.setLayoutParams(lp);
            vh.item_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder)convertView.getTag();
        }
        try
        {
            // For a padding position past the end of mData this throws, which sends control to the
            // catch block.
            final CircumDetailBean.CircumRecomInfo bean = mData.get(position);
            // Visibility is restored here because a reused cell may have been hidden as padding
            // earlier.
            vh.item_icon.setVisibility(View.VISIBLE);
            vh.item_sname.setVisibility(View.VISIBLE);
            vh.item_price.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getImage(), vh.item_icon, MyApp.mImageLoderOptions);
            vh.item_sname.setText(bean.getTi());
            vh.item_price.setText("\uFFE5" + bean.getPrice());
            // The listener is replaced on every bind so that a reused cell reports the bean it now
            // shows, not the one it was created for.
            vh.item_icon.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onItem(bean);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Padding cells past the end of the data are left empty. The views are hidden, not
            // removed, so the cell shows an item again when it is reused for one.
            vh.item_icon.setVisibility(View.INVISIBLE);
            vh.item_sname.setVisibility(View.INVISIBLE);
            vh.item_price.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }
    
    class ViewHolder
    {
        ImageView item_icon, item_add;
        TextView item_sname, item_price;
    }
    
    // 设置监听器
    public void setOnGrileListener(OnGrileListener listener)
    {
        this.listener = listener;
    }
}
