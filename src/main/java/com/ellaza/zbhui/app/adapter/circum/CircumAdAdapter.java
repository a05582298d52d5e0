/*
 * Supplies the ad images for a grid: each entry in the bean list becomes one ImageView as wide as
 * the screen, whose picture Universal Image Loader fetches with the app-wide display options.
 */
package com.ellaza.zbhui.app.adapter.circum;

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

public class CircumAdAdapter extends BaseAdapter {

	private Context mContext;

	private List<CircumAdBean> mData;

	/**
	 * Screen width in pixels, read once at construction and used as the width of every ad image.
	 */
	private int w;

	public CircumAdAdapter(Context mContext, List<CircumAdBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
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
		if (actBean == null)
			return null;
		// Height is width × 22 / 72, so on a 720-pixel screen each banner is 720 × 220.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, w * 22
				/ 72);
		// A new ImageView is built on every call instead of reusing convertView, so the size and
		// scale type set here apply to every item.
		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageLoader.getInstance().displayImage(actBean.getImgUrl(), iv,
				MyApp.mImageLoderOptions);
		return iv;
	}
}
