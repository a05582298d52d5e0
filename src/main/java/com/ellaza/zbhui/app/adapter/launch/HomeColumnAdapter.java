/*
 * Fills the category grid on the shop home page: each HomeColumnBean becomes a square cell showing
 * its image and title. Cell and image sizes are worked out once from the screen width, and a click
 * hands the bean to the HomeColumnListener. ConnectHomeAdapter owns the data list and refills it
 * in place before calling notifyDataSetChanged here.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.HomeColumnBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeColumnAdapter extends BaseAdapter {
	public interface HomeColumnListener {
		void onItem(HomeColumnBean bean);
	}

	private Context mContext;
	private List<HomeColumnBean> mData;
	private DisplayImageOptions options;
	private int wh;
	private int imgWh;
	private HomeColumnListener onHomeColumnListener;

	public HomeColumnAdapter(Context context, List<HomeColumnBean> data) {
		mData = data;
		mContext = context;
		// Four columns share the width left after ScreenUtil.getPixel(40) of margins; on a
		// 1080-pixel screen, if getPixel(40) gave 120, each cell would be (1080 - 120) / 4 = 240.
		wh=(ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(
				mContext, 10 * 2 * 2)) / 4;
		// The image is inset by ScreenUtil.getPixel(30) from the cell size; with the same scale
		// that is 240 - 90 = 150.
		imgWh=wh-ScreenUtil.getPixel(mContext, 30);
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

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_connecthome_column, null);

			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);

			// Sizes are applied only when a cell is inflated; recycled cells keep the ones they
			// were given then.
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(wh,wh);
			convertView.setLayoutParams(layoutParams);
			LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(imgWh,imgWh);
			vh.img.setLayoutParams(layoutParams2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final HomeColumnBean bean = mData.get(position);
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
		}
		vh.titleTxt.setText(bean.getTitle());
		// The click listener is rebound on every bind so a recycled cell reports the bean it now
		// shows; setOnHomeColumnListener must have been called before a click.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHomeColumnListener.onItem(bean);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
	}

	public void setOnHomeColumnListener(HomeColumnListener onHomeColumnListener) {
		this.onHomeColumnListener = onHomeColumnListener;
	}

}
