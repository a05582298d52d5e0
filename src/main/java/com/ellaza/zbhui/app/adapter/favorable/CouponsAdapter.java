/*
 * Lists CouponsListBean shops as rows with a shop title above a LinearLayout. The container is
 * emptied on every bind and refilled with one freshly inflated coupon view per entry of
 * bean.getList(). Each coupon view is screen-wide with a 182:709 height ratio, coloured and
 * backgrounded by its template, labelled by its status, and on click passes its QR code URL to the
 * OnCouponsListener. Only the outer row is recycled, so coupon views are inflated anew each time a
 * row is bound.
 */
package com.ellaza.zbhui.app.adapter.favorable;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CouponsListBean;
import com.ellaza.zbhui.app.util.ScreenUtil;

import java.util.List;

public class CouponsAdapter extends BaseAdapter {

	 private List<CouponsListBean> mData;
	    private Context mContext;
	    /**
	     * Optional listener: while it is null, coupon clicks are ignored.
	     */
	    private OnCouponsListener mListener;
	    public CouponsAdapter(Context mContext, List<CouponsListBean> mData){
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh; 
			if (convertView == null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_coupon_list, null); 
				vh.titleTxt = (TextView) convertView.findViewById(R.id.title);
				vh.ll_conpons_item=(LinearLayout) convertView.findViewById(R.id.ll_conpons_item);
		    	convertView.setTag(vh);
			}
			else{
				vh = (ViewHolder) convertView.getTag();
			} 
			final CouponsListBean bean = mData.get(position); 
			vh.titleTxt.setText("店铺："+bean.getShopTitle());
			// clear coupons left over from a recycled row
			vh.ll_conpons_item.removeAllViews();
			// With an empty list the row shows only the title, because the container was already
			// cleared. Both branches return the same view, and getList must not return null.
			if(bean.getList().size() > 0){
				for(int i = 0;i < bean.getList().size();i++){
					View v=LayoutInflater.from(mContext).inflate(R.layout.view_conpons_item, null);
					TextView priceFs=(TextView) v.findViewById(R.id.tv_yuan);
					TextView priceTxt=(TextView) v.findViewById(R.id.tv_money);
					TextView lastSum=(TextView) v.findViewById(R.id.tv_remarks);
					TextView useTime=(TextView) v.findViewById(R.id.tv_date);
					RelativeLayout item_layout=(RelativeLayout) v.findViewById(R.id.item_layout);
					TextView status_txt=(TextView) v.findViewById(R.id.status_txt);
					TextView useDate_txt=(TextView) v.findViewById(R.id.useDate);
					
					// Width is read again for each coupon, and the height keeps a 182:709 ratio.
					// For example, a 709 px width gives 182, and a 1080 px width gives 196560 /
					// 709, which floors to 277.
					int with = ScreenUtil.getScreenWidth(mContext);
					LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) item_layout.getLayoutParams();
					params.width = with;
					params.height = with * 182 /709;
					item_layout.setLayoutParams(params);
					
					// Templates "1" to "4" each pick a price colour and a background drawable, and
					// any other value keeps the layout's defaults. getTemplate must not return
					// null.
					if(bean.getList().get(i).getTemplate().equals("1")){
						priceFs.setTextColor(Color.parseColor("#0090FF"));
						priceTxt.setTextColor(Color.parseColor("#0090FF"));
						item_layout.setBackgroundResource(R.drawable.privilege1);
					}else if(bean.getList().get(i).getTemplate().equals("2")){
						priceFs.setTextColor(Color.parseColor("#73992F"));
						priceTxt.setTextColor(Color.parseColor("#73992F"));
						item_layout.setBackgroundResource(R.drawable.privilege2);
					}else if(bean.getList().get(i).getTemplate().equals("3")){
						priceFs.setTextColor(Color.parseColor("#FB5839"));
						priceTxt.setTextColor(Color.parseColor("#FB5839"));
						item_layout.setBackgroundResource(R.drawable.privilege3);
					}else if(bean.getList().get(i).getTemplate().equals("4")){
						priceFs.setTextColor(Color.parseColor("#F7A824"));
						priceTxt.setTextColor(Color.parseColor("#F7A824"));
						item_layout.setBackgroundResource(R.drawable.privilege4);
					}
					
					// The amount is shown as given. The minimum-spend line reads "满X元可用" and the
					// validity line joins the start and end dates with "至".
					priceTxt.setText(bean.getList().get(i).getSum());
					lastSum.setText("满"+bean.getList().get(i).getLastSum()+"元可用");
					useTime.setText("有效期："+bean.getList().get(i).getValidStartDate()+"至"+bean.getList().get(i).getValidEndDate());
					// The loop index is copied to a final local so the anonymous listener can
					// capture this coupon's position.
					final int index=i;
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(mListener!=null){
								mListener.onCoupons(bean.getList().get(index).getqRCodeUrl());
							}
						}
					});
		    		// Views are added in list order, so on-screen coupon order matches getList().
		    		vh.ll_conpons_item.addView(v);
		    		
		    		// Status "1", "2" and "3" set the unused, used and expired labels with their
		    		// colours. Other values keep the layout's text, and getStatus must not return
		    		// null.
		    		if(bean.getList().get(i).getStatus().equals("1")){
		    			status_txt.setText("未使用");
	    				status_txt.setTextColor(Color.parseColor("#DC3030"));
	    			}else if(bean.getList().get(i).getStatus().equals("2")){
	    				status_txt.setText("已使用");
	    				status_txt.setTextColor(Color.parseColor("#545454"));
	    			}else if(bean.getList().get(i).getStatus().equals("3")){
	    				status_txt.setText("已过期");
	    				status_txt.setTextColor(Color.parseColor("#AAAAAA"));
	    			}
		    		// The use date is shown as the raw string from the bean.
		    		useDate_txt.setText(bean.getList().get(i).getUseDate());
		    		
				}
				return convertView;
			}else{
				return convertView;
			}
		}
		private class ViewHolder {
			TextView titleTxt; 
			LinearLayout ll_conpons_item;
		}
		
		/**
		 * onCoupons receives the QR code URL of the coupon that was clicked.
		 */
		public interface OnCouponsListener{
			void onCoupons(String txt);
		}
		
		public void setOnCouponsListener(OnCouponsListener listener){
			mListener =listener;
		}
}
