/*
 * Drives a single-row list whose one view, inflated from view_circum, holds three sections: a
 * GridRollView of categories, an ad grid backed by CircumAdAdapter and a liked-items grid backed
 * by CircumLikeAdapter. The first getView looks up each section and attaches its adapter and click
 * handler; later calls only push the current data and notify the child adapters. The ad and like
 * lists are the caller's, held by reference, while the category list is an internal copy filled by
 * updateCate, which also sizes the roll view and so needs getView to have run first. Every tap
 * goes to the OnCircumClickListener.
 */
package com.ellaza.zbhui.app.adapter.launch;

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
import com.ellaza.zbhui.app.widget.gridrollview.GridRollView;
import com.ellaza.zbhui.app.widget.noscrollgridview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边页面整体的adapter
 *
 */
public class CircumAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Owned by this adapter and only cleared and refilled, so the same list object is handed to
	 * the roll view on every getView.
	 */
	private List<CircumCateBean> cData;//分类
	private List<CircumLikeBean> lData;//猜你喜欢
	private List<CircumAdBean> aData;//广告栏
	private CircumAdAdapter adAdapter ;
	private CircumLikeAdapter likeAdapter;
	private GridRollView gridrollview;
	private NoScrollGridView ADGridview,likeNoGridview;//分别为广告，“猜你喜欢”这两个栏目
	private int w;
	
	private OnCircumClickListener mListener;
	
	public CircumAdapter(Context context ,  List<CircumLikeBean> clist , List<CircumAdBean> alist){
		mContext = context;
		lData = clist;
		aData = alist;
		cData = new ArrayList<CircumCateBean>();
		adAdapter = new CircumAdAdapter(mContext, aData);
		likeAdapter = new CircumLikeAdapter(mContext, lData);
		w = ScreenUtil.getScreenWidth(mContext);
	}

	
	@Override
	public int getCount() {
		// The whole page is one row, so getView is the only place the sections are bound.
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
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			view= LayoutInflater.from(mContext).inflate(R.layout.view_circum, null);
		}
		
		// Section views are cached in fields on first use, so they stay tied to the first row
		// view; later calls just refresh their data.
		if (gridrollview == null) {
			gridrollview = createGrideRollView(view);
		}
		gridrollview.updateData(cData);
		
		if(ADGridview == null){
			ADGridview = (NoScrollGridView)view.findViewById(R.id.adgridview);
			ADGridview.setAdapter(adAdapter);
			ADGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A position of -1 is ignored before indexing aData.
					if(position == -1) return;
					// The ad's sid is parsed from its string form; a non-numeric sid throws
					// NumberFormatException here.
					if(mListener!= null) mListener.onAD(Integer.parseInt(aData.get(position).getSid()) );
				}
			});
		}
		adAdapter.notifyDataSetChanged();
		
		if(likeNoGridview == null){
			likeNoGridview = (NoScrollGridView) view.findViewById(R.id.noscrollgridview);
			likeNoGridview.setAdapter(likeAdapter);
			likeNoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position == -1) return;
					if(mListener!=null){
						mListener.onItem(lData.get(position).getSid());
					}
				}
			});
		}
		likeAdapter.notifyDataSetChanged();
		
		return view;
	}
	/**
	 * Only the category callback is forwarded; plain position taps are ignored.
	 */
	private GridRollView createGrideRollView(View view) {
		GridRollView grid = (GridRollView) view.findViewById(R.id.gridrollview);
		grid.setOnItemClickLisener(new GridRollView.OnItemClickLisener() {

			@Override
			public void onItemClick(int position) {

			}

			@Override
			public void onCate(CircumCateBean cate) {
				if(mListener != null){
					mListener.onCate(cate);
				}
			}
		});
		
		return grid;
	}
	
	
	/**
	 * Copies the given list into cData rather than keeping the caller's reference.
	 */
	public void updateCate(List<CircumCateBean> data){
		cData.clear();
		cData.addAll(data);
		notifyDataSetChanged();
		
		//根据分类数量设置滚动栏高度
		int h = 0;
		// Height steps by category count in units of width/480: none gives 0, up to 4 gives 110,
		// up to 8 gives 220, more gives 250; on a 720-pixel screen that is 0, 165, 330 or 375.
		if(data.size() == 0){
			h =0;
		}else if (data.size() <= 4){
			h = w * 110 / 480;
		}else if(data.size() <=8){
			h = w *220 /480;
		}else{
			h = w*250/480;
		}
		LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		// Uses the roll view cached by getView, so getView must have run before this call.
		gridrollview.setLayoutParams(lp);
		
	}
	
	public interface OnCircumClickListener{
		public void onAD(int sid);
		public void onCate(CircumCateBean cate);
		public void onItem(int sid);
	}
	
	public void setOnCircumClickListener(OnCircumClickListener listener) {
		mListener = listener;
	}
}
