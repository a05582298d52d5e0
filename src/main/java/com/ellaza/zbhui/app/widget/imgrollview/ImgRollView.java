/*
 * An image banner. updateData copies the URL list. The adapter creates one FIT_XY ImageView per
 * URL, loaded through ImageLoader. Dots mirror the current page. A main-looper Handler runs
 * mRollRunnable every ROLL_DELAY ms to move ahead one page, wrapping back to the first, but only
 * while the view is attached and holds more than one image. Attaching, the end of a drag and
 * updateData restart the timer; the start of a drag and detaching stop it.
 */
package com.ellaza.zbhui.app.widget.imgrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：一页一张图，底部一排圆点指示当前页，每隔几秒自动翻到下一页。
 * <p>
 * updateData 会在每次列表绑定时用同一个 List 调用，只有内容变了才重建页面。点击回调的下标就是图片在该
 * List 里的位置。
 */
public class ImgRollView extends FrameLayout {

	/**
	 * 自动翻页的间隔（毫秒）
	 */
	private static final long ROLL_DELAY = 3000;

	private ViewPager mViewPager;
	private LinearLayout mIndicator;
	private ImgPagerAdapter mAdapter;
	/**
	 * 当前显示的图片地址，是调用者列表的副本
	 */
	private List<String> mData = new ArrayList<String>();
	private List<ImageView> mDots = new ArrayList<ImageView>();
	private OnItemClickLisener mListener;

	/**
	 * Set in onAttachedToWindow and cleared in onDetachedFromWindow. startRoll checks it, so
	 * updateData on a detached view schedules nothing.
	 */
	private boolean isAttached;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mRollRunnable = new Runnable() {
		@Override
		public void run() {
			if (mData.size() > 1) {
				// Next page, wrapping by the count: with 3 images, page 2 goes to (2 + 1) % 3 = 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size());
				// Reposts itself. The chain ends when the count is 1 or less, or when stopRoll
				// removes the pending post.
				mHandler.postDelayed(this, ROLL_DELAY);
			}
		}
	};

	public ImgRollView(Context context) {
		this(context, null);
	}

	public ImgRollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.imgrollview, this, true);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicator = (LinearLayout) findViewById(R.id.contanierIndicator);

		mAdapter = new ImgPagerAdapter();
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
				// 手指拖动时暂停自动翻页，停下后重新计时
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					stopRoll();
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					// Idle also arrives after the runnable's own animated page change. Because
					// startRoll first removes any pending post, at most one roll stays queued.
					startRoll();
				}
			}
		});
	}

	/**
	 * 显示这些图片；内容与当前显示的相同时什么也不做
	 */
	public void updateData(List<String> imageUrls) {
		// String lists compare by content. imageUrls must not be null, because addAll(null) throws
		// NullPointerException.
		if (mData.equals(imageUrls)) {
			return;
		}
		mData.clear();
		// Copying the list instead of keeping the caller's reference lets a later call with the
		// same, changed List object be detected.
		mData.addAll(imageUrls);
		mAdapter.notifyDataSetChanged();
		// Jumps to the first page without animation so that selectDot(0) below matches the pager.
		mViewPager.setCurrentItem(0, false);

		// 一个圆点对应一张图，只有一张或没有时不显示
		mIndicator.removeAllViews();
		mDots.clear();
		int margin = ScreenUtil.getPixel(getContext(), 3);
		for (int i = 0; i < mData.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			mIndicator.addView(dot, lp);
			mDots.add(dot);
		}
		mIndicator.setVisibility(mData.size() > 1 ? View.VISIBLE : View.GONE);
		selectDot(0);

		// Restarts the timer so the first automatic flip comes a full ROLL_DELAY after the new
		// data.
		startRoll();
	}

	public void setOnItemClickLisener(OnItemClickLisener listener) {
		mListener = listener;
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			mDots.get(i).setImageResource(i == position ? R.drawable.img_select_icon
					: R.drawable.img_unselect_icon);
		}
	}

	/**
	 * 只在显示在窗口上且多于一张图时自动翻页
	 */
	private void startRoll() {
		// Removing first keeps repeated calls from stacking several pending rolls.
		mHandler.removeCallbacks(mRollRunnable);
		if (isAttached && mData.size() > 1) {
			mHandler.postDelayed(mRollRunnable, ROLL_DELAY);
		}
	}

	private void stopRoll() {
		mHandler.removeCallbacks(mRollRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttached = true;
		startRoll();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cleared before removing the callback so that a later page-idle event cannot schedule
		// rolls while the view is off screen.
		isAttached = false;
		stopRoll();
		super.onDetachedFromWindow();
	}

	private class ImgPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per image URL.
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView img = new ImageView(getContext());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// ImageLoader fills the view asynchronously, using the app-wide options held in MyApp.
			ImageLoader.getInstance().displayImage(mData.get(position), img, MyApp.mImageLoderOptions);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The position is captured when the page is created. Every data change
						// rebuilds all pages, so it stays equal to the URL's index in mData.
						mListener.onItemClick(position);
					}
				}
			});
			container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return img;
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
	}
}
