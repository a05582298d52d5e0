/*
 * Lists shops, each row showing a title, a distance, a score in a GradeView and a nested
 * non-scrolling grid of that shop's products. Every inflated row owns one CircumListItemAdapter,
 * created once and refilled with the current shop's list on each bind. Click listeners are also
 * attached once per row and find the shop through the row's stored position. A tap on the brand
 * area or on a product therefore reaches the OnCircumListListener with the shop sid or product pid
 * of the item currently shown.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumListBean;
import com.ellaza.zbhui.app.util.DistanceUtil;
import com.ellaza.zbhui.app.widget.GradeView;
import com.ellaza.zbhui.app.widget.noscrollgridview.NoScrollGridView;

import java.util.List;

public class CircumListAdapter extends BaseAdapter
{
    private List<CircumListBean> mData;
    private Context mContext;
    
    public CircumListAdapter(Context context, List<CircumListBean> list)
    {
        mContext = context;
        mData = list;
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
        final ViewHolder vh;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_circum_list_item, null);
            vh = new ViewHolder();
            vh.tiTxt = (TextView)convertView.findViewById(R.id.circum_list_title);
            vh.distanceTxt = (TextView)convertView.findViewById(R.id.circum_list_distance);
            vh.cateTxt = (TextView)convertView.findViewById(R.id.circum_list_cate);
            vh.brandCon = (LinearLayout)convertView.findViewById(R.id.circum_list_brand);
            vh.circumLine = convertView.findViewById(R.id.circum_list_line);
            // Reads mData through vh.position at click time instead of capturing position, since
            // this listener outlives the first item the row showed.
            vh.brandCon.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if (mListener != null)
                    {
                        mListener.onClickBrand(mData.get(vh.position).getSid());
                    }
                }
            });
            vh.gradeview = (GradeView)convertView.findViewById(R.id.gradeview);
            vh.gridview = (NoScrollGridView)convertView.findViewById(R.id.noscrollgridview);
            // Kept on the grid and fetched back with getAdapter during binding, so no adapter is
            // created when a row is reused.
            CircumListItemAdapter itemAdapter = new CircumListItemAdapter(mContext);
            vh.gridview.setAdapter(itemAdapter);
            vh.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                
                @Override
                public void onItemClick(AdapterView<?> gridParent, View view, int index, long id)
                {
                    // The index points into the current shop's product list, which is the list the
                    // inner adapter was last given.
                    if (index != -1 && mListener != null)
                    {
                        mListener.onClickPro(mData.get(vh.position).getList().get(index).getPid());
                    }
                }
            });
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder)convertView.getTag();
        }
        // Recycled rows must report the item they currently show
        vh.position = position;
        CircumListBean clb = mData.get(position);
        if (clb != null)
        {
            vh.tiTxt.setText(clb.getShopTitle());
            vh.distanceTxt.setText(DistanceUtil.getInstance(clb.getLongLat()).getDistance());
            // The score must be a numeric string, since Float.parseFloat throws for anything else.
            vh.gradeview.setSelectCnt(Float.parseFloat(clb.getScore()));
            CircumListItemAdapter adapter = (CircumListItemAdapter)vh.gridview.getAdapter();
            // The inner adapter keeps this list itself and refreshes its grid.
            adapter.updateData(clb.getList());
            // The divider shows only when the shop has at least one product; a null or empty list
            // hides it and frees its space.
            if (clb.getList() != null && clb.getList().size() > 0)
            {
                vh.circumLine.setVisibility(View.VISIBLE);
            }
            else
            {
                vh.circumLine.setVisibility(View.GONE);
            }
        }
        
        return convertView;
    }
    
    /**
     * Receives the shop sid from the brand area and the product pid from a grid cell.
     */
    public interface OnCircumListListener
    {
        void onClickBrand(int id);
        
        void onClickPro(int id);
    }
    
    class ViewHolder
    {
        TextView tiTxt;
        TextView distanceTxt;
        TextView cateTxt;
        LinearLayout brandCon;
        View circumLine;
        GradeView gradeview;
        NoScrollGridView gridview;
        int position;
    }
    
    /**
     * Null until setOnCircumListListener is called; clicks are ignored while it is null.
     */
    private OnCircumListListener mListener;
    
    public void setOnCircumListListener(OnCircumListListener listener)
    {
        mListener = listener;
    }
}
