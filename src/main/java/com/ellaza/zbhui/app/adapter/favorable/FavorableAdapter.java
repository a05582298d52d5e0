/*
 * Feeds a list with three fixed header rows followed by one row per GuessListBean: a title row, a
 * four-column category grid, a second title row, then the guess-list items. Category data arrives
 * later through updateCate, which swaps the list and calls notifyDataSetChanged so that
 * createCateView rebuilds the grid row with a fresh CateAdapter over the current list. Taps on
 * category cells and on item rows are forwarded to the OnFavorableListener given to
 * setOnFavorableListener; with no listener set, taps do nothing.
 */
package com.ellaza.zbhui.app.adapter.favorable;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.GuessListBean;
import com.ellaza.zbhui.app.bean.OptionBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.widget.ablistview.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 周边优惠页面adapter，前3项固定
 *
 */
public class FavorableAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Number of rows ahead of the first list item; getCount adds it and getView subtracts it, so
	 * both must change together.
	 */
	private final int defCount = 3;//固定3项
	private List<GuessListBean> mData;//猜你喜欢的列表
	private List<OptionBean> mCateData;//顶部分类网格展示的内容
	private CateAdapter mCateAdapter;
	private OnFavorableListener mListener;

	public FavorableAdapter(Context context , List<GuessListBean> data){
		mContext = context;
		mData = data;
		mCateData = new ArrayList<OptionBean>();
	}
	
	
	
	@Override
	public int getCount() {
		// With an empty guess list the count is 3, so the headers and the grid still show.
		return mData.size() + defCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Positions 0 to 2 map to the fixed header rows; any later position maps to mData index
		// position minus defCount.
		if(position == 0){
			//分类标题栏
			return  LayoutInflater.from(mContext).inflate(R.layout.view_text_item,null);
		}else if(position == 1){
			return createCateView();
		}else if(position == 2){
			//“猜你喜欢”
			return LayoutInflater.from(mContext).inflate(R.layout.view_guess_text_item,null);
		}else{
			// A new row is inflated on each call whatever convertView holds; the ViewHolder only
			// groups the looked-up views and is not stored as a tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_guess_list_item,null);
			ViewHolder vh = new ViewHolder();
			vh.titleTxt = (TextView) convertView.findViewById(R.id.Circum_item_title);
			vh.conTxt = (TextView) convertView.findViewById(R.id.Circum_item_con);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.Circum_item_price);
			vh.distanceTxt = (TextView) convertView.findViewById(R.id.Circum_item_distance);
			vh.img = (ImageView) convertView.findViewById(R.id.Circum_item_img);
			
			// Image side scales with screen width at 138/720 with integer division: a
			// 720-pixel-wide screen gives 138, a 1080-pixel one 207.
			int wh = ScreenUtil.getScreenWidth(mContext) *138 / 720;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			vh.img.setLayoutParams(lp);

			// Position 3 reads mData index 0, position 4 index 1, and so on.
			final GuessListBean bean = mData.get(position - defCount);
			vh.titleTxt.setText(bean.getTitle());
			vh.conTxt.setText(bean.getContent());
			vh.priceTxt.setText(bean.getPrice());
			// Distance text is cleared rather than filled from the bean.
			vh.distanceTxt.setText(null);
			ImageLoader.getInstance().displayImage(bean.getImgUrl() , vh.img , MyApp.mImageLoderOptions);

			// The bean captured here belongs to this row, so the tap reports the item that was
			// touched.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						mListener.onSellerItem(bean);
					}
				}
			});
			return convertView;
		}
		
	}


	
	/**
	 * Replaces the list reference instead of copying it; the grid row is recreated on the next
	 * getView for position 1 and picks up the new list.
	 */
	public void updateCate(List<OptionBean> data) {
		mCateData = data;
		notifyDataSetChanged();
	}
	
	/**
	 * 
	 * 创建分类网格的view
	 * @return
	 */
	private GridView createCateView() {
		// A new grid and CateAdapter are built on every call for position 1, so mCateAdapter
		// refers to the adapter of the latest grid.
		NoScrollGridView gridView = new NoScrollGridView(mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT , AbsListView.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(lp);		
		gridView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		gridView.setNumColumns(4);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if(mListener != null){
					// Reads mCateData at tap time, so the index goes into whichever list
					// updateCate stored last.
					mListener.onCate(mCateData.get(position));
				}
			}
		});
		mCateAdapter = new CateAdapter(mContext, mCateData);
		gridView.setAdapter(mCateAdapter);
		return gridView;
	}
	
	class ViewHolder{
		TextView titleTxt;
		TextView conTxt;
		TextView priceTxt;
		TextView distanceTxt;
		ImageView img;
	}
	
	public interface OnFavorableListener{
		public void onCate(OptionBean cate);
		public void onSellerItem(GuessListBean seller);
	}
	
	public void setOnFavorableListener(OnFavorableListener listener) {
		mListener = listener;
	}
}
