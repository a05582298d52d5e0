/*
 * Shows one row per PushInfoBean with the shop name, the message title, a validity period and the
 * shop logo, reusing recycled rows through a ViewHolder kept as the view tag. Inflating, finding
 * views and sizing the logo happen only when convertView is null; binding the bean runs on every
 * call.
 */
package com.ellaza.zbhui.app.adapter.favorable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.PushInfoBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PushInfoAdapter extends BaseAdapter{
	private Context mContext;
	private List<PushInfoBean> mData;
	
	public PushInfoAdapter(Context context , List<PushInfoBean> data){
		mContext = context;
		mData = data;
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
		ViewHolder vh = null;
		// Only fresh rows are set up here; a recycled row already carries its holder in the tag
		// set below, so the cast in the else branch relies on every row having come through this
		// branch.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pushinfo_list,null);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.Circum_item_title);
			vh.conTxt = (TextView) convertView.findViewById(R.id.Circum_item_con);
			vh.timeTxt = (TextView) convertView.findViewById(R.id.Circum_item_time);
			vh.img = (ImageView) convertView.findViewById(R.id.Circum_item_img);
			// Logo side is screen width × 138 / 720, e.g. 207 pixels on a 1080-pixel-wide screen,
			// applied once per inflated row.
			int wh = ScreenUtil.getScreenWidth(mContext) * 138 / 720;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			vh.img.setLayoutParams(lp);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		final PushInfoBean bean = mData.get(position);
		vh.titleTxt.setText(bean.getShopTitle());
		vh.conTxt.setText(bean.getTitle());
		// Joins start and end time with a dash and appends a validity suffix, so start A and end B
		// read "A——B有效".
		vh.timeTxt.setText(bean.getStartTime() + "——" + bean.getEndTime() + "有效");

		ImageLoader.getInstance().displayImage(bean.getShopLogo() , vh.img , MyApp.mImageLoderOptions);
		
		return convertView;
	}

	
	
	private class ViewHolder{
		TextView titleTxt;
		TextView conTxt;
		TextView timeTxt;
		ImageView img;
	}
}
