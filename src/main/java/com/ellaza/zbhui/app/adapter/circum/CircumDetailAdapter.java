/*
 * Shows one product's details as a single list row: title, price, a wide image, a description and
 * a grid of recommended products. updateData swaps in a new detail bean and rebinds, and until
 * then the row stays invisible. The recommendation grid is backed by cData, a list owned here that
 * is refilled from the bean on each bind. Taps in that grid are passed on to the
 * OnCircumDetailListener.
 */
package com.ellaza.zbhui.app.adapter.circum;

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
import com.ellaza.zbhui.app.widget.ablistview.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CircumDetailAdapter extends BaseAdapter {

	public interface OnCircumDetailListener {
		public void onClickLike(CircumDetailBean.CircumRecomInfo info);
	}

	private CircumDetailBean mData;
	private Context mContext;
	private int w;
	private OnCircumDetailListener mListner;
	
	/**
	 * Handed by reference to the grid adapter, so it is cleared and refilled in place and never
	 * replaced.
	 */
	private List<CircumDetailBean.CircumRecomInfo> cData;

	public CircumDetailAdapter(Context mContext) {
		this.mContext = mContext;
		w = ScreenUtil.getScreenWidth(mContext);
		cData = new ArrayList<CircumDetailBean.CircumRecomInfo>();
	}

	@Override
	public int getCount() {
		// The count is always one row; a missing bean is handled in getView by hiding that row.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		if (null == v) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.view_circum_detail, null);

			ViewHolder vh = new ViewHolder();
			vh.tiTxt = (TextView) v.findViewById(R.id.titleTxt);
			vh.priTxt = (TextView) v.findViewById(R.id.priceTxt);
			vh.proDetail = (TextView) v.findViewById(R.id.proDetail);
			vh.img = (ImageView) v.findViewById(R.id.imgIcon);
			// Image height is width × 100 / 160, so 720 × 450 on a 720-pixel screen.
			LinearLayout.LayoutParams lpa = new LinearLayout.LayoutParams(w, w * 100 / 160);
			vh.img.setLayoutParams(lpa);

			vh.imgCon = (LinearLayout) v.findViewById(R.id.conDetail);
			vh.gridview = (NoScrollGridView) v.findViewById(R.id.gridview);
			// The grid adapter is created once per inflated view and is reached later through
			// vh.gridview.getAdapter().
			final CircumDetailGridAdapter mAdapter = new CircumDetailGridAdapter(mContext,cData);
			// mListner is read at click time, so a listener set after this view was built is still
			// used.
			mAdapter.setOnGrileListener(new CircumDetailGridAdapter.OnGrileListener() {
				@Override
				public void onItem(CircumDetailBean.CircumRecomInfo bean) {
					if(null != mListner){
						mListner.onClickLike(bean);
					}
				}
			});
			vh.gridview.setAdapter(mAdapter);
			v.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) v.getTag();

		if (mData == null) {
			// INVISIBLE keeps the row's space while no data is loaded.
			v.setVisibility(View.INVISIBLE);
		} else {
			v.setVisibility(View.VISIBLE);

			vh.tiTxt.setText(mData.getObj().getTi());
			vh.priTxt.setText("￥" + mData.getObj().getPrice());
			ImageLoader.getInstance().displayImage(mData.getObj().getImage(),
					vh.img, MyApp.mImageLoderOptions);
			vh.proDetail.setText(mData.getObj().getContent());
			List<CircumDetailBean.CircumRecomInfo> recom = mData.getRecomList();
			// When the bean has no recommendation list, the grid keeps showing the previous items.
			if (recom != null) {
				cData.clear();
				cData.addAll(recom);
				CircumDetailGridAdapter mAdapter = (CircumDetailGridAdapter) vh.gridview.getAdapter();
				mAdapter.notifyDataSetChanged();
			}

		}
		return v;
	}

	public void updateData(CircumDetailBean data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	public void setOnCircumDetailListener(OnCircumDetailListener mListner) {
		this.mListner = mListner;
	}

	class ViewHolder {
		TextView tiTxt;
		TextView priTxt;
		ImageView img;
		LinearLayout imgCon;
		NoScrollGridView gridview;
		TextView proDetail;
	}
}
