/*
 * Renders category titles as centered TextViews and colors the one whose type id matches the
 * selected id differently from the rest. Each call builds a new TextView and ignores convertView,
 * so no state carries over between rows.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zbhui.app.bean.CircumListCateBean;
import com.ellaza.zbhui.app.util.ScreenUtil;

import java.util.List;

public class CircumListCateAdapter extends BaseAdapter
{
    private List<CircumListCateBean> mData;
    private Context mContext;
    /**
     * Compared with each bean's getTypeId, not with the row position; -1 leaves no row highlighted
     * unless some type id is -1.
     */
    private int selectId = -1;
    private int padding;
    
    public CircumListCateAdapter(Context context, List<CircumListCateBean> list)
    {
        mContext = context;
        mData = list;
        padding = ScreenUtil.getPixel(mContext, 6);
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
        convertView = new TextView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(lp);
        convertView.setPadding(padding, padding, padding, padding);
        ((TextView)convertView).setGravity(Gravity.CENTER);
        CircumListCateBean ccb = mData.get(position);
        // A null entry leaves the new TextView blank.
        if (ccb != null)
        {
            ((TextView)convertView).setText(ccb.getTitle());
            if (selectId == ccb.getTypeId())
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
    
    /**
     * Only stores the id; rows change color when the list next redraws, because nothing here calls
     * notifyDataSetChanged.
     */
    public void setSelectID(int id)
    {
        selectId = id;
    }
    
}
