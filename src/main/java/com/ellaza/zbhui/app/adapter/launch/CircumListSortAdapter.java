/*
 * Renders an array of sort option labels as padded TextViews and colors the one at the selected
 * position differently. A new TextView is built on every call, and setSelectID changes the
 * selection and refreshes the list in one step.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.util.TextUtil;

public class CircumListSortAdapter extends BaseAdapter
{
    private String[] mData;
    private Context mContext;
    /**
     * A row position, not an id; -1 matches no row, so nothing is highlighted at first.
     */
    private int selectId = -1;
    private int padding;
    
    public CircumListSortAdapter(Context context, String[] list)
    {
        mContext = context;
        mData = list;
        padding = ScreenUtil.getPixel(mContext, 10);
    }
    
    @Override
    public int getCount()
    {
        return mData.length;
    }
    
    @Override
    public Object getItem(int position)
    {
        return mData[position];
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        convertView = new TextView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(lp);
        convertView.setPadding(padding, padding, padding, padding);
        String ti = mData[position];
        // A null or empty label, as judged by TextUtil.isEmpty, leaves the fresh TextView blank
        // with its default color.
        if (!TextUtil.isEmpty(ti))
        {
            ((TextView)convertView).setText(ti);
            if (selectId == position)
            {
                ((TextView)convertView).setTextColor(Color.parseColor("#ff6600"));
            }
            else
            {
                ((TextView)convertView).setTextColor(Color.parseColor("#3a3a3a"));
            }
        }
        return convertView;
    }
    
    public void setSelectID(int id)
    {
        selectId = id;
        notifyDataSetChanged();
    }
    
}
