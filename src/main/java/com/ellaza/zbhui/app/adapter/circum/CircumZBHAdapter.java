/*
 * Binds a list of CircumZBHBean shops to rows that show a title, distance, score grade, type and
 * credit badge, and each row holds a NoScrollListView filled by a CircumZBHItemAdapter over that
 * shop's own list. Set the CircumZBHListener before rows are bound, because nested adapters
 * receive the child listener from onItemChild only when they are created. Whole-row clicks go to
 * onItem. Nested adapters are recorded in mAdapterMap, which notifyDataSetChanged empties.
 */
package com.ellaza.zbhui.app.adapter.circum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumZBHBean;
import com.ellaza.zbhui.app.util.DistanceUtil;
import com.ellaza.zbhui.app.widget.GradeView;
import com.ellaza.zbhui.app.widget.ablistview.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边智播会adapter
 */
public class CircumZBHAdapter extends BaseAdapter{

	private List<CircumZBHBean> mData;
	private Context mContext;
	//内置listview的adapter对象缓存
	private Map<View,BaseAdapter> mAdapterMap;
	//回调监听
	private CircumZBHListener onCircumZBHListener;
	
	public CircumZBHAdapter(Context mContext,List<CircumZBHBean> mData){
		this.mContext = mContext;
		this.mData = mData;
		mAdapterMap = new HashMap<View, BaseAdapter>();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The cache is cleared after the base notification, so getView calls for the new data
		// start from an empty map.
		mAdapterMap.clear();
	}
	
	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh; 
		if (convertView == null){
			vh = new ViewHolder();
			// The row is inflated with no parent, so the layout root's XML layout params are not
			// resolved against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_circum_zbh, null); 
			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.distance_txt = (TextView) convertView.findViewById(R.id.distance_txt);
			vh.gradeView=(GradeView) convertView.findViewById(R.id.gradeView);
			vh.type_txt = (TextView) convertView.findViewById(R.id.type_txt);
			vh.noScrollListView = (NoScrollListView) convertView.findViewById(R.id.noScrollListView);
			vh.img_iscredit=(ImageView) convertView.findViewById(R.id.img_iscredit);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(vh);
		}
		else{
			vh = (ViewHolder) convertView.getTag();
		} 
		final CircumZBHBean bean = mData.get(position);
		vh.title_txt.setText(bean.getShopTitle());
		// The distance text comes from DistanceUtil, built from bean.getLongAlt().
		vh.distance_txt.setText(DistanceUtil.getInstance(bean.getLongAlt()).getDistance());
		vh.gradeView.setSelectCnt(bean.getScore());
		vh.type_txt.setText(bean.getShopType());
		// Only the exact string "1" shows the badge, and any other value hides it with GONE so it
		// takes no space. getIsCredit must not return null.
		if(bean.getIsCredit().equals("1")){
    		vh.img_iscredit.setVisibility(View.VISIBLE);
    	}else{
    		vh.img_iscredit.setVisibility(View.GONE);
    	}
		if(!mAdapterMap.containsKey(vh.noScrollListView)){
			// The nested list shows the entries of bean.getList() through CircumZBHItemAdapter.
			CircumZBHItemAdapter mAdapter = new CircumZBHItemAdapter(mContext, bean.getList());
			vh.noScrollListView.setAdapter(mAdapter);
			mAdapterMap.put(convertView, mAdapter);
			// The child listener is attached only if the outer listener is already set when this
			// adapter is created. A listener set later does not reach nested adapters built before
			// it.
			if(onCircumZBHListener!=null){
				mAdapter.setOnCircumZBHItemListener(onCircumZBHListener.onItemChild());
			}
		}
		// The click listener is replaced on every bind, so a recycled row reports the bean at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCircumZBHListener.onItem(bean);
			}
		});
		return convertView;
	}
	private class ViewHolder {
		TextView title_txt; 
		TextView distance_txt;
		GradeView gradeView;
		TextView type_txt;
		NoScrollListView noScrollListView;
		ImageView img_iscredit;
	}
	
	/**
	 * onItem receives a whole-row click, and onItemChild supplies the listener each nested adapter
	 * forwards its item clicks to.
	 */
	public interface CircumZBHListener{
		void onItem(CircumZBHBean bean);
		CircumZBHItemAdapter.CircumZBHItemListener onItemChild();
	}
	public void setOnCircumZBHListener(CircumZBHListener onCircumZBHListener){
		this.onCircumZBHListener = onCircumZBHListener;
	}
}
