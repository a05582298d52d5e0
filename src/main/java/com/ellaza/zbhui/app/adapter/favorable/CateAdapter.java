/*
 * Lays out OptionBean categories as square grid cells, each with an image, a title and a count.
 * Cell and image sizes are computed once from screen width in the constructor and applied only
 * when a cell is first inflated. The count's visibility follows the isNew value.
 */
package com.ellaza.zbhui.app.adapter.favorable;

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
import com.ellaza.zbhui.app.bean.OptionBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CateAdapter extends BaseAdapter {

	private List<OptionBean> mData;
	private Context mContext;
	private int wh;
	private int imgWh;
	public CateAdapter(Context context,List<OptionBean> data){
		mData = data;
		mContext = context;
		// Each cell is a quarter of the screen width minus ScreenUtil.getPixel(mContext, 18). For
		// example, with a width of 1080 and getPixel returning 54, (1080 - 54) / 4 = 256, with
		// integer division dropping the .5. The image side is that value minus getPixel(mContext,
		// 35).
		wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 18))/4;
		imgWh = wh - ScreenUtil.getPixel(mContext, 35);
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh; 
		if (view == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.view_cate_item, null); 
			vh = new ViewHolder();
			vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) view.findViewById(R.id.TextView_item_title);
			vh.numTxt = (TextView) view.findViewById(R.id.numTxt);
			// AbsListView.LayoutParams matches the adapter view parent and makes each cell wh by
			// wh.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh,wh);
			view.setLayoutParams(lp);
			// These LinearLayout params assume the image sits directly inside a LinearLayout.
			LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWh,imgWh);
			vh.img.setLayoutParams(imgLp);
			view.setTag(vh);
		}
		else{
			vh = (ViewHolder) view.getTag();
		} 
		OptionBean d = mData.get(i);
		ImageLoader.getInstance().displayImage(d.getImg(), vh.img, MyApp.mImageLoderOptions);
		vh.titleTxt.setText(d.getTitle());
		vh.numTxt.setText(d.getNum());
		// Visibility changes only when isNew is non-empty, otherwise a recycled cell keeps its
		// earlier state. Values above 0 show the count, 0 or below hide it, and non-numeric text
		// makes Integer.valueOf throw NumberFormatException.
		if(!TextUtil.isEmpty(d.getIsNew())){
			vh.numTxt.setVisibility(Integer.valueOf(d.getIsNew()) > 0 ? View.VISIBLE : View.GONE);
		}
		return view;
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt; 
		TextView numTxt;
	}
}
