/*
 * Binds recommended-item beans to list rows that hold a title, content, price, a distance field
 * and a square image. Views are recycled through a ViewHolder in the view tag. The image side is
 * fixed in the constructor from the screen width, and images load through Universal Image Loader
 * with this adapter's own options.
 */
package com.ellaza.zbhui.app.adapter.circum;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumLikeBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CircumLikeAdapter extends BaseAdapter {

	private Context mContext;

	private List<CircumLikeBean> mData;

	private DisplayImageOptions options;
	/**
	 * Image side: 138 / 720 of the screen width, so 138 px on a 720-pixel screen and 207 px on a
	 * 1080-pixel one.
	 */
	private int wh;

	public CircumLikeAdapter(Context mContext, List<CircumLikeBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		wh = ScreenUtil.getScreenWidth(mContext) * 138 / 720;
		// These match the category options plus a fail image, so a failed load also shows the
		// loading drawable.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading)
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
	public View getView(int position, View v, ViewGroup parent) {

		ViewHolder vh;
		if (null == v) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.view_circum_like, null);
			vh = new ViewHolder();
			vh.titleTxt = (TextView) v.findViewById(R.id.Circum_item_title);
			vh.conTxt = (TextView) v.findViewById(R.id.Circum_item_con);
			vh.priceTxt = (TextView) v.findViewById(R.id.Circum_item_price);
			vh.distanceTxt = (TextView) v
					.findViewById(R.id.Circum_item_distance);
			vh.img = (ImageView) v.findViewById(R.id.Circum_item_img);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			vh.img.setLayoutParams(lp);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		CircumLikeBean clb = mData.get(position);
		if (null != clb) {
			vh.titleTxt.setText(clb.getTitle());
			vh.conTxt.setText(clb.getContent());
			vh.priceTxt.setText("￥" + clb.getPrice());
			// The distance field is cleared on every bind, so a recycled row never keeps old text
			// there.
			vh.distanceTxt.setText(null);

			ImageLoader.getInstance().displayImage(clb.getImgUrl(), vh.img,
					options);
		}

		return v;
	}

	class ViewHolder {
		TextView titleTxt;
		TextView conTxt;
		TextView priceTxt;
		TextView distanceTxt;
		ImageView img;
	}

}
