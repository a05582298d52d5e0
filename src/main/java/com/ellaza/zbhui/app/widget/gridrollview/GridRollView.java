/*
 * A horizontal pager of category grids. updateData copies the caller's list into mData. The inner
 * adapter cuts mData into pages of eight and builds a four-column GridView for each page. A row of
 * dot ImageViews follows the selected page through the page-change listener. Item clicks turn a
 * grid's local position back into an index in mData before calling the listener. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged drops every existing page and
 * rebuilds it from the new data.
 */
package com.ellaza.zbhui.app.widget.gridrollview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.adapter.circum.CircumCateAdapter;
import com.ellaza.zbhui.app.bean.CircumCateBean;
import com.ellaza.zbhui.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的分类宫格：每页 4 列 2 行，多于一页时下方显示圆点指示当前页。
 * <p>
 * updateData 会在每次列表绑定时用同一个 List 调用，只有内容变了才重建页面。
 */
public class GridRollView extends LinearLayout {

	/**
	 * PAGE_SIZE is built from this value, so changing it also changes how many items each page
	 * holds.
	 */
	private static final int COLUMNS = 4;
	/**
	 * 每页 4 列 x 2 行
	 */
	private static final int PAGE_SIZE = COLUMNS * 2;

	private ViewPager mViewPager;
	private LinearLayout mIndicator;
	private GridPagerAdapter mAdapter;
	/**
	 * 当前显示的分类，是调用者列表的副本
	 */
	private List<CircumCateBean> mData = new ArrayList<CircumCateBean>();
	private List<ImageView> mDots = new ArrayList<ImageView>();
	private OnItemClickLisener mListener;

	public GridRollView(Context context) {
		this(context, null);
	}

	public GridRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		// Inflated with attachToRoot true, so the viewpager and indicator ids are found among this
		// view's own children.
		LayoutInflater.from(context).inflate(R.layout.gridrollview, this, true);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicator = (LinearLayout) findViewById(R.id.contanierIndicator);

		mAdapter = new GridPagerAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 显示这些分类；内容与当前显示的相同时什么也不做
	 */
	public void updateData(List<CircumCateBean> data) {
		// List.equals compares element by element, so the skip depends on CircumCateBean.equals.
		// The data argument must not be null, because addAll(null) throws NullPointerException.
		if (mData.equals(data)) {
			return;
		}
		mData.clear();
		// Copying the list instead of keeping the caller's reference is what lets a later call
		// with the same, changed List object fail the equals check.
		mData.addAll(data);
		mAdapter.notifyDataSetChanged();
		// Jumps to the first page without animation so that selectDot(0) below matches the pager.
		mViewPager.setCurrentItem(0, false);

		// 一个圆点对应一页，只有一页时不显示
		int pages = mAdapter.getCount();
		mIndicator.removeAllViews();
		mDots.clear();
		// Three dp of horizontal margin on each side of every dot.
		int margin = ScreenUtil.getPixel(getContext(), 3);
		for (int i = 0; i < pages; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			mIndicator.addView(dot, lp);
			mDots.add(dot);
		}
		// With zero pages or one page the indicator takes no room.
		mIndicator.setVisibility(pages > 1 ? View.VISIBLE : View.GONE);
		selectDot(0);
	}

	public void setOnItemClickLisener(OnItemClickLisener listener) {
		mListener = listener;
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			// A position outside the dot range leaves every dot unselected.
			mDots.get(i).setImageResource(i == position ? R.drawable.img_select_icon2
					: R.drawable.img_unselect_icon2);
		}
	}

	private class GridPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Ceiling division: 9 items give (9 + 7) / 8 = 2 pages, 8 items give 1 page and 0
			// items give 0 pages.
			return (mData.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			// 第 page 页显示 mData 的 [start, start + PAGE_SIZE)
			final int start = page * PAGE_SIZE;
			// The slice is copied because a subList view breaks once updateData clears mData. For
			// 9 items, page 1 holds subList(8, 9), which is one item.
			List<CircumCateBean> pageData = new ArrayList<CircumCateBean>(
					mData.subList(start, Math.min(start + PAGE_SIZE, mData.size())));

			GridView grid = new GridView(getContext());
			grid.setNumColumns(COLUMNS);
			// CircumCateAdapter sizes each cell as (screen width - 40dp) / 4, so 20dp of padding
			// on each side leaves exactly four cells.
			int padding = ScreenUtil.getPixel(getContext(), 20);
			grid.setPadding(padding, 0, padding, 0);
			grid.setVerticalScrollBarEnabled(false);
			grid.setAdapter(new CircumCateAdapter(getContext(), pageData));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Turns the page-local position into an index in mData; for example, page 1,
					// position 2 gives 8 + 2 = 10.
					int index = start + position;
					if (mListener != null) {
						mListener.onItemClick(index);
						mListener.onCate(mData.get(index));
					}
				}
			});

			container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return grid;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 数据变了就全部重建
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	public interface OnItemClickLisener {
		void onItemClick(int index);

		void onCate(CircumCateBean cate);
	}
}
