/*
 * Builds a page of one list row that stacks three sections from one inflated layout: a rolling
 * grid of categories, a grid of ads and a grid of recommendations. The two inner adapters share
 * the lists passed to the constructor, so callers change those lists and then notify this adapter
 * to refresh both grids. Categories come through updateCate instead, which copies them and resizes
 * the rolling grid. Taps in any section go to the OnCircumClickListener if one is set.
 */
package com.ellaza.zbhui.app.adapter.circum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumAdBean;
import com.ellaza.zbhui.app.bean.CircumCateBean;
import com.ellaza.zbhui.app.bean.CircumLikeBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.widget.ablistview.NoScrollGridView;
import com.ellaza.zbhui.app.widget.gridrollview.GridRollView;

import java.util.ArrayList;
import java.util.List;

public class CircumAdapter extends BaseAdapter {

	/**
	 * Callback for the three kinds of tap: an ad's sid parsed to an int, a recommended item's pid,
	 * or the tapped category bean.
	 */
	public interface OnCircumClickListener {
		public void onAD(int sid);

		public void onItem(String pid);

		public void onCate(CircumCateBean cateBean);
	}
	private OnCircumClickListener mListener;

	public void setOnCircumClickListener(OnCircumClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * The three section views are looked up once, from the first inflated view, and then kept,
	 * because getCount is 1 and that row view is expected again on later calls.
	 */
	private GridRollView gridrollview;
	private NoScrollGridView ADGridview;
	private NoScrollGridView likeNoGridview;

	private List<CircumLikeBean> lData;

	private List<CircumAdBean> aData;

	private List<CircumCateBean> cData;
	private Context mContext;
	private int w;

	private CircumAdAdapter adAdapter;
	private CircumLikeAdapter likeAdapter;

	public CircumAdapter(Context mContext, List<CircumLikeBean> mData,
			List<CircumAdBean> aData) {
		this.mContext = mContext;
		this.lData = mData;
		this.aData = aData;
		this.cData = new ArrayList<CircumCateBean>();
		adAdapter = new CircumAdAdapter(mContext, aData);
		likeAdapter = new CircumLikeAdapter(mContext, lData);
		w = ScreenUtil.getScreenWidth(mContext);
	}

	@Override
	public int getCount() {
		// The whole page is one list row that holds all the sections.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_circum, null);
		}

		/**
		 * 商品分类
		 */
		if (gridrollview == null) {
			gridrollview = createGrideRollView(convertView);
		}
		// Categories are pushed on every bind from the copy kept in cData.
		gridrollview.updateData(cData);

		/**
		 * 广告
		 */
		if (ADGridview == null) {
			ADGridview = (NoScrollGridView) convertView
					.findViewById(R.id.adgridview);
			ADGridview.setAdapter(adAdapter);
			// itemPosition indexes aData directly because the ad adapter maps position i to
			// element i of aData. getSid must hold an integer string, or parseInt throws
			// NumberFormatException.
			ADGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPosition, long id) {
					if (itemPosition != -1 && mListener != null) {
						mListener.onAD(Integer.parseInt(aData.get(itemPosition)
								.getSid()));
					}
				}
			});
		}
		// Rebinds the ad grid in case aData changed since the last bind.
		adAdapter.notifyDataSetChanged();

		/**
		 * 为你推荐
		 */
		if (likeNoGridview == null) {
			likeNoGridview = (NoScrollGridView) convertView
					.findViewById(R.id.noscrollgridview);
			likeNoGridview.setAdapter(likeAdapter);

			likeNoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPosition, long id) {
					if (itemPosition != -1 && mListener != null) {
						mListener.onItem(lData.get(itemPosition).getPid());
					}
				}
			});
		}
		likeAdapter.notifyDataSetChanged();
		return convertView;
	}

	private GridRollView createGrideRollView(View cv) {
		GridRollView grid = (GridRollView) cv.findViewById(R.id.gridrollview);
		grid.setOnItemClickLisener(new GridRollView.OnItemClickLisener() {
			// The plain item click is left empty, so only category taps reach the listener.
			@Override
			public void onItemClick(int t) {

			}

			@Override
			public void onCate(CircumCateBean cate) {
				if (null != mListener) {
					mListener.onCate(cate);
				}
			}
		});
		return grid;
	}

	/**
	 * Copies the given categories into cData, so later edits to the caller's list do not reach the
	 * rolling grid. It then rebinds and sets the grid height from the number of items.
	 */
	public void updateCate(List<CircumCateBean> cData) {
		this.cData.clear();
		this.cData.addAll(cData);
		this.notifyDataSetChanged();

		// Height is the screen width times a step over 480: no items give 0, 1 to 4 give 110, 5 to
		// 8 give 220 and more give 250. For example, 6 categories on a 720-pixel screen get 720 ×
		// 220 / 480 = 330.
		int h = 0;
		if (cData.size() == 0) {
			h = 0;
		} else if (cData.size() <= 4) {
			h = w * 110 / 480;
		} else if (cData.size() <= 8) {
			h = w * 220 / 480;
		} else {
			h = w * 250 / 480;
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h);

		// The grid is found only on the first getView, so the height is applied only once
		// gridrollview exists.
		if (null != gridrollview)
			gridrollview.setLayoutParams(lp);
	}

}
