/*
 * Supplies the product cells of one shop's nested grid: an image, a title, the current price and
 * the struck-through old price. It starts with an empty list and gets its items only through
 * updateData, which the owning row calls on each bind. Cells are recycled through a ViewHolder in
 * the view tag, and the square image size is computed once from the screen width.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumListBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CircumListItemAdapter extends BaseAdapter
{
    private List<CircumListBean.CircumListInfo> mData;
    private Context mContext;
    private int wh;
    
    public CircumListItemAdapter(Context context)
    {
        mContext = context;
        mData = new ArrayList<>();
        // 138/720 of the screen width, the same size as the liked-items rows, so a 720 px screen
        // gives 138.
        wh = ScreenUtil.getScreenWidth(mContext) * 138 / 720;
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
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_circum_list_item_noscroll, null);
            vh = new ViewHolder();
            vh.titleTxt = (TextView)convertView.findViewById(R.id.Circum_item_title);
            vh.priceTxt = (TextView)convertView.findViewById(R.id.Circum_item_price);
            vh.oldPriceTxt = (TextView)convertView.findViewById(R.id.Circum_item_oldprice);
            vh.img = (ImageView)convertView.findViewById(R.id.Circum_item_img);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
            vh.img.setLayoutParams(lp);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder)convertView.getTag();
        }
        CircumListBean.CircumListInfo clb = mData.get(position);
        // A null entry sets nothing, so a recycled cell keeps its earlier content.
        if (clb != null)
        {
            vh.titleTxt.setText(clb.getTitle());
            vh.priceTxt.setText("\uFFE5" + clb.getPrice());
            // The strike covers the whole string, prefix included; SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // the span from growing if text is inserted at its ends.
            String pri = "\uFFE5" + clb.getOldPrice();
            SpannableString sp = new SpannableString(pri);
            sp.setSpan(new StrikethroughSpan(), 0, pri.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.oldPriceTxt.setText(sp);
            ImageLoader.getInstance().displayImage(clb.getImgUrl(), vh.img, MyApp.mImageLoderOptions);
        }
        
        return convertView;
    }
    
    class ViewHolder
    {
        TextView titleTxt;
        TextView priceTxt;
        TextView oldPriceTxt;
        ImageView img;
    }
    
    /**
     * Stores the given list itself rather than a copy, so later changes to that list show up in
     * the grid after a refresh. notifyDataSetChanged makes the grid rebind at once.
     */
    public void updateData(List<CircumListBean.CircumListInfo> list)
    {
        mData = list;
        notifyDataSetChanged();
    }
}
