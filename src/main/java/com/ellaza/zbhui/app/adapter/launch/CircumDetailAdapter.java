/*
 * Renders a product detail page as one list row: title, optional price, a banner image,
 * description text and a grid of recommendations. The caller supplies data through updateData,
 * which stores the bean and triggers getView; until then the row is built but kept invisible. The
 * recommendation grid is bound once to a CircumDetailGridAdapter over cData, and each later bind
 * copies the bean's recommendation list into cData and notifies that grid adapter. Taps on
 * recommendations go to the OnCircumDetailListener.
 */
package com.ellaza.zbhui.app.adapter.launch;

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
import com.ellaza.zbhui.app.bean.CircumDetailBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         周边详情adapter
 */
public class CircumDetailAdapter extends BaseAdapter {
	private Context mContext;
	private CircumDetailBean mData;
	/**
	 * Shared by reference with the grid adapter, so it is cleared and refilled in place rather
	 * than reassigned.
	 */
	private List<CircumDetailBean.CircumRecomInfo> cData;
	private OnCircumDetailListener mListner;
	private int w;

	public CircumDetailAdapter(Context context) {
		mContext = context;
		w = ScreenUtil.getScreenWidth(mContext);
		cData = new ArrayList<CircumDetailBean.CircumRecomInfo>();
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views, image size and the child grid adapter are set up only for a fresh row; the holder
		// is then read back from the tag on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_circum_detail, null);
			ViewHolder vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.titleTxt);
			vh.priTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			vh.proDetail = (TextView) convertView.findViewById(R.id.proDetail);
			vh.img = (ImageView) convertView.findViewById(R.id.imgIcon);

			// Banner is full width and 100/160 of it tall, e.g. 720 by 450.
			LinearLayout.LayoutParams lpa = new LinearLayout.LayoutParams(w , w * 100 / 160);
			vh.img.setLayoutParams(lpa);

			vh.imgCon = (LinearLayout) convertView.findViewById(R.id.conDetail);
			vh.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			// 添加推荐子adapter
			 CircumDetailGridAdapter gridAdapter = new CircumDetailGridAdapter(mContext, cData);
			 gridAdapter.setOnGrileListener(new CircumDetailGridAdapter.OnGrileListener() {
				
				@Override
				public void onItem(CircumDetailBean.CircumRecomInfo bean) {
					if(mListner != null){
						mListner.onClickLike(bean);
					}
					
				}
			});
			vh.gridview.setAdapter(gridAdapter);
			
			
			convertView.setTag(vh);
		}

		ViewHolder vh = (ViewHolder) convertView.getTag();
		
		// Before updateData supplies a bean the row is invisible but still takes up its space.
		if(mData == null){
			convertView.setVisibility(View.INVISIBLE);
		}else{
			convertView.setVisibility(View.VISIBLE);
			vh.tiTxt.setText(mData.getObj().getTi());
			//判断如果mPrice有值，就显示，如果没有值，就不显示
			if(mData.getObj().getPrice()!=null&&!mData.getObj().getPrice().equals("")){
				vh.priTxt.setVisibility(View.VISIBLE);
				vh.priTxt.setText("￥" + mData.getObj().getPrice());
			}else{
				vh.priTxt.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(mData.getObj().getImage(), vh.img, MyApp.mImageLoderOptions);
			vh.proDetail.setText(mData.getObj().getContent());
			
			List<CircumDetailBean.CircumRecomInfo> recom = mData.getRecomList();
			// A null recommendation list leaves cData and the grid with what they held before.
			if(recom != null){
				cData.clear();
				cData.addAll(recom);
				
				CircumDetailGridAdapter gridAdapter = (CircumDetailGridAdapter) vh.gridview.getAdapter();
				gridAdapter.notifyDataSetChanged();
			}
			
		}
		
		return convertView;
	}
	/**
	 * Stores the bean by reference; passing null hides the row on the next bind.
	 */
	public void updateData(CircumDetailBean data){
		mData = data;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tiTxt;
		TextView priTxt;
		TextView proDetail;
		ImageView img;
		LinearLayout imgCon;
		NoScrollGridView gridview;
	}
	public interface OnCircumDetailListener{
		public void onClickLike(CircumDetailBean.CircumRecomInfo bean);
	}
	public void setOnCircumDetailListener(OnCircumDetailListener listener) {
		mListner = listener;
	}
}
