/*
 * Turns each CircumAdBean into a banner ImageView as wide as the screen and 22/72 of that width
 * tall, loading the picture through ImageLoader. The screen width is read once in the constructor
 * and reused for every row.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.bean.CircumAdBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircumAdAdapter extends BaseAdapter{
	private Context mContext;
	private int w;//屏幕的宽度
	private List<CircumAdBean> mData;
	
	public CircumAdAdapter(Context context , List<CircumAdBean> data){
		mContext = context;
		mData = data;
		w = ScreenUtil.getScreenWidth(mContext);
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
		
		CircumAdBean actBean = mData.get(position);
		if(actBean == null) return null;
		
		// On a 720-pixel-wide screen the banner is 720 by 220, since 720 × 22 / 72 = 220.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, w * 22 / 72);
		// A new ImageView is built on each call; convertView is not used.
		ImageView img = new ImageView(mContext);
		img.setLayoutParams(lp);
		// FIT_XY stretches the picture to exactly the banner bounds, ignoring its aspect ratio.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(actBean.getImgUrl() , img , MyApp.mImageLoderOptions);
		
		
		return img;
	}

}
