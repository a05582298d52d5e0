/*
 * Binds a shop's listBean entries to rows with an image loaded through Universal Image Loader, a
 * title, a price with a yen prefix and content text. Screen width is read once in the constructor
 * and sizes every icon as a square one fifth of that width. Row clicks go to the
 * CircumZBHItemListener, which CircumZBHAdapter passes in. updateData swaps the list without
 * notifying, so the caller must trigger the redraw.
 */
package com.ellaza.zbhui.app.adapter.circum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumZBHBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 周边智播汇内置adapter
 */
public class CircumZBHItemAdapter extends BaseAdapter {

	private List<CircumZBHBean.listBean> mData;
	private Context mContext;
	 
	private CircumZBHItemListener onCircumZBHItemListener;
	/**
	 * This is the screen width in pixels, cached at construction and used only for icon sizing.
	 */
	private int w;
	public CircumZBHItemAdapter(Context mContext, List<CircumZBHBean.listBean> mData){
		this.mContext = mContext;
		this.mData = mData;
		w=ScreenUtil.getScreenWidth(mContext);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh; 
		if (convertView == null){ 
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_circum_item, null); 
			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
			vh.content_txt = (TextView) convertView.findViewById(R.id.content_txt);
			// The cast requires icon_img's parent in the layout to be a LinearLayout. For example,
			// on a 1080 px wide screen each icon becomes 216 by 216.
			android.widget.LinearLayout.LayoutParams lp=(android.widget.LinearLayout.LayoutParams) vh.icon_img.getLayoutParams();
			lp.width=w/5;
			lp.height=w/5;
			vh.icon_img.setLayoutParams(lp);
			convertView.setTag(vh);
		}
		else{
			vh = (ViewHolder) convertView.getTag();
		} 
		final CircumZBHBean.listBean bean = mData.get(position);
		// Universal Image Loader links the ImageView to the newest URI given, so a recycled row
		// shows the image for its current entry. The display options are shared from MyApp.
		ImageLoader.getInstance().displayImage(bean.getImgUrl(), vh.icon_img, MyApp.mImageLoderOptions);
		vh.title_txt.setText(bean.getTitle());
		// The price is shown in string form after a fullwidth yen sign.
		vh.price_txt.setText("￥"+bean.getPrice());
		vh.content_txt.setText(bean.getContent());
		
		// The listener is rebound on each call and captures this position's bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCircumZBHItemListener.onItem(bean);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView icon_img;
		TextView title_txt; 
		TextView price_txt;
		TextView content_txt;
	}
	public interface CircumZBHItemListener{
		void onItem(CircumZBHBean.listBean bean);
	}
	public void setOnCircumZBHItemListener(CircumZBHItemListener onCircumZBHItemListener){
		this.onCircumZBHItemListener = onCircumZBHItemListener;
	}
	/**
	 * Only the reference changes here, so the caller must call notifyDataSetChanged before the
	 * list shows the new entries.
	 */
	public void updateData(List<CircumZBHBean.listBean> list){
		this.mData = list;
	}

}
