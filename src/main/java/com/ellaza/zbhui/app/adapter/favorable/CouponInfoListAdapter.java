/*
 * Shows CouponInfoListBean rows with a title, send title, time, an image and a status mark. The
 * image square is sized once per inflated row from the screen width, and recycled rows reuse that
 * size. The adapter sets no click handling on the rows.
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
import com.ellaza.zbhui.app.bean.CouponInfoListBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CouponInfoListAdapter extends BaseAdapter {

	 private List<CouponInfoListBean> mData;
	    private Context mContext;
	   
	    public CouponInfoListAdapter(Context mContext, List<CouponInfoListBean> mData){
	    	this.mContext=mContext;
	    	this.mData=mData;
	    }
	    
		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh; 
			if (convertView == null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_coupon_info_list, null); 
				vh.markView = (ImageView) convertView.findViewById(R.id.markView);
		    	vh.titleTxt = (TextView) convertView.findViewById(R.id.Circum_item_title);
		    	vh.timeTxt = (TextView) convertView.findViewById(R.id.Circum_item_time);
		    	vh.img = (ImageView) convertView.findViewById(R.id.Circum_item_img);
		    	vh.sendTxt=(TextView) convertView.findViewById(R.id.Circum_item_send);
		    	// Multiplying before dividing keeps integer precision. For example, a 720 px
		    	// screen gives 138 and a 1080 px screen gives 1080 * 138 / 720 = 207.
		    	int wh = ScreenUtil.getScreenWidth(mContext) *138 /720;
		    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh,wh);
		    	vh.img.setLayoutParams(lp);
		    	convertView.setTag(vh);
			}
			else{
				vh = (ViewHolder) convertView.getTag();
			} 
			final CouponInfoListBean bean = mData.get(position); 
			vh.titleTxt.setText(bean.getTitle());
			vh.sendTxt.setText(bean.getSendTitle());
			vh.timeTxt.setText(bean.getTime());
			if(!TextUtil.isEmpty(bean.getStatus())){
				// Status 0 shows the mark, and any other number makes it INVISIBLE while keeping
				// its space. Empty status leaves the recycled row's previous state, and
				// non-numeric text throws NumberFormatException.
				vh.markView.setVisibility(Integer.valueOf(bean.getStatus()) == 0 ? View.VISIBLE : View.INVISIBLE);
			}
			// The image loads asynchronously using the options shared from MyApp.
			ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, MyApp.mImageLoderOptions);
			
			return convertView;
		}
		
		private class ViewHolder {
			ImageView markView;
			TextView titleTxt; 
			TextView timeTxt; 
			ImageView img;
			TextView sendTxt;
		}
}
