/*
 * Turns category beans into square grid cells, each with an image above a title. The cell and
 * image sizes are computed once in the constructor from the screen width and shared by every cell,
 * and views are recycled through a ViewHolder kept in the view tag.
 */
package com.ellaza.zbhui.app.adapter.circum;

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

public class CircumCateAdapter extends BaseAdapter {

	private Context mContext;
	private List<CircumCateBean> mData;
	private DisplayImageOptions options;
	/**
	 * Side of each square cell: the screen width less getPixel(40), split into four columns; for
	 * example, if getPixel(40) returns 80 on a 720-pixel screen, the side is (720 − 80) / 4 = 160.
	 */
	private int wh;

	/**
	 * Image side: the cell side less getPixel(30), which leaves a margin around the image inside
	 * the cell.
	 */
	private int imgWh;

	public CircumCateAdapter(Context mContext, List<CircumCateBean> mData) {
		this.mData = mData;
		this.mContext = mContext;
		wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(
				mContext, 40)) / 4;
		imgWh = wh - ScreenUtil.getPixel(mContext, 30);

		// Images show the loading drawable while they load or when the URL is empty. They are
		// decoded as RGB_565, cached in memory and on disk, and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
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
	public View getView(int i, View v, ViewGroup parent) {
		ViewHolder vh;
		if (null == v) {
			v = LayoutInflater.from(mContext).inflate(R.layout.view_cate_item,
					null);
			vh = new ViewHolder();
			vh.img = (ImageView) v.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) v.findViewById(R.id.TextView_item_title);

			// Sizes are set only when a cell is first inflated; recycled cells keep them, since wh
			// and imgWh never change.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
			v.setLayoutParams(lp);

			LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
					imgWh, imgWh);
			vh.img.setLayoutParams(imgLp);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		CircumCateBean d = mData.get(i);
		if (d != null) {
			ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);
			vh.titleTxt.setText(d.getTitle());
		}

		return v;
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
	}
}
