/*
 * Lays out recommended products three to a row. It pads the count so the last row is full and
 * fills the extra cells with hidden views. The cell size and padding come from the screen width in
 * the constructor. Each real cell shows an image, a title and a price, and a tap on the image
 * hands its bean to the OnGrileListener.
 */
package com.ellaza.zbhui.app.adapter.circum;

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
import com.ellaza.zbhui.app.bean.CircumDetailBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircumDetailGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<CircumDetailBean.CircumRecomInfo> mData;
	/**
	 * w is the column width: the screen width less getPixel(4), split three ways. padding is
	 * getPixel(8) on every side of a cell.
	 */
	private int w, padding;

	public interface OnGrileListener {
		public void onItem(CircumDetailBean.CircumRecomInfo bean);
	}

	/**
	 * Read when an image is clicked, so it may be set after cells are bound.
	 */
	public OnGrileListener listener;

	public CircumDetailGridAdapter(Context mContext,
			List<CircumDetailBean.CircumRecomInfo> data) {
		this.mContext = mContext;
		this.mData = data;
		int with = ScreenUtil.getScreenWidth(mContext);
		w = (with - ScreenUtil.getPixel(mContext, 4)) / 3;
		padding = ScreenUtil.getPixel(mContext, 8);
	}

	// Pads the count up to a multiple of 3 so the last grid row is filled
	@Override
	public int getCount() {
		// For example, 7 items give 7 % 3 = 1, so n = 2 and the count is 9. 6 items give n = 3, so
		// the count stays 6. 0 items give a count of 0.
		int n = 3 - mData.size() % 3;
		return n == 3 ? mData.size() : mData.size() + n;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_circum_detail_grid_item, null);
			holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.item_sname = (TextView) convertView.findViewById(R.id.item_sname);
			holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
			// Cell height is w × 100 / 70; for example, w = 238 gives a height of 340.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w * 100 / 70);
			convertView.setLayoutParams(params);
			convertView.setPadding(padding, padding, padding, padding);
			convertView.setBackgroundResource(android.R.color.white);

			// The icon is a square whose side is w less getPixel(20).
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w
					- ScreenUtil.getPixel(mContext, 20), w
					- ScreenUtil.getPixel(mContext, 20));
			holder.item_icon.setLayoutParams(lp);
			holder.item_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

			convertView.setTag(holder);
		} else {
			holder = ((ViewHolder) convertView.getTag());
		}
		// For padded positions mData.get throws IndexOutOfBoundsException, and the catch below
		// turns that into an empty cell.
		try {
			final CircumDetailBean.CircumRecomInfo bean = mData.get(position);
			// The views are made visible again because a recycled cell may have been hidden as
			// padding.
			holder.item_icon.setVisibility(View.VISIBLE);
			holder.item_sname.setVisibility(View.VISIBLE);
			holder.item_price.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getImage(),
					holder.item_icon, MyApp.mImageLoderOptions);
			holder.item_sname.setText(bean.getTi());
			holder.item_price.setText("￥" + bean.getPrice());
			// The click listener captures this position's bean and is replaced on every bind, so a
			// recycled view reports the item it now shows.
			holder.item_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onItem(bean);
					}
				}
			});
		} catch (Exception e) {
			// Padding cells beyond the data are left empty. The views are hidden, not removed, so
			// the cell shows an item again when it is reused for one.
			holder.item_icon.setVisibility(View.INVISIBLE);
			holder.item_sname.setVisibility(View.INVISIBLE);
			holder.item_price.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public void setOnGrileListener(OnGrileListener listener) {
		this.listener = listener;
	}

	class ViewHolder {
		ImageView item_icon, item_add;
		TextView item_sname, item_price;
	}
}
