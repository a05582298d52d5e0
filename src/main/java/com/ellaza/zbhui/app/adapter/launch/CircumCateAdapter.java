/*
 * Fills a category grid with square cells, each showing the image and title of a CircumCateBean.
 * Cell size, image size and the image-loading options are computed once in the constructor;
 * getView inflates and sizes a cell only when no recycled view is passed, then binds the bean.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumCateBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CircumCateAdapter extends BaseAdapter{
	private Context mContext;
	private List<CircumCateBean> mData;
	private int wh;
	private int imgWh;
	private DisplayImageOptions options ;
	
	public CircumCateAdapter(Context context , List<CircumCateBean> data){
		mData = data;
		mContext = context;
		// Cell side is a quarter of the screen width less ScreenUtil.getPixel(mContext, 40),
		// giving four cells a row; with a width of 720 and that call returning 80, a cell is 160.
		wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 40)) / 4;
		// Image is smaller than its cell by getPixel(mContext, 30); if that returned 60, a 160
		// cell holds a 100 image.
		imgWh = wh - ScreenUtil.getPixel(mContext, 30);
		// Options for this grid only: a placeholder while loading or for an empty URI, exact
		// scaling, RGB_565 bitmaps, memory and disk caching, and a 300 ms fade-in applied only to
		// images loaded from the network.
		options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.image_loading)
							.showImageOnLoading(R.drawable.image_loading)
							.imageScaleType(ImageScaleType.EXACTLY)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.displayer(new FadeInBitmapDisplayer(300, true, false, false))
							.build();
		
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
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cate_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			
			// AbsListView params because the cell's direct parent is the grid.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh ,wh);
			convertView.setLayoutParams(lp);
			LinearLayout.LayoutParams img=  new  LinearLayout.LayoutParams(imgWh, imgWh);
			vh.img.setLayoutParams(img);
			
			
			convertView.setTag(vh);
			
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		
		CircumCateBean cate = mData.get(position);
		// A null entry leaves a recycled cell showing its previous image and title.
		if(cate!=null){
			ImageLoader.getInstance().displayImage(cate.getImg(), vh.img, options);
			vh.titleTxt.setText(cate.getTitle());
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView img;
		TextView titleTxt;
	}

}
