/*
 * A ListView with a pull-to-refresh header and a pull-up-to-load footer. onTouchEvent divides
 * vertical finger movement by OFFSET_RADIO. At the top of the list it adds that to the header
 * height; at the end it adds it to the footer's bottom margin. On release it starts a refresh or a
 * load if the stretch passed its threshold, then animates the stretch back with a Scroller that
 * computeScroll applies frame by frame. mPullRefreshing and mPullLoading keep a refresh and a load
 * from running together. The caller ends them with stopRefresh, stopLoadMore or updateBack after
 * handling the IXListViewListener callback.
 */
package com.ellaza.zbhui.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.util.ScreenUtil;

/**
 * 下拉刷新、上拉加载的列表。
 * <p>
 * 只在数据前加了一个头部（下拉刷新），所以点击事件里的 position 要减 1 才是数据下标。底部默认隐藏，
 * setPullLoadEnable(true) 后才显示，点击它或在列表末尾上拉都会加载更多。
 */
public class XListView extends ListView {

	/**
	 * Values for mScrollBack that tell computeScroll which view the Scroller's current Y drives.
	 */
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/**
	 * 手指移动距离与头部、底部拉伸距离的比例
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is being tracked; onTouchEvent seeds it from the next event it sees.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * mScroller 正在收回的是头部还是底部
	 */
	private int mScrollBack;

	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	/**
	 * 头部完全展开的高度，拉过这个高度松手即刷新
	 */
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * 底部拉过这个距离松手即加载更多
	 */
	private int mPullLoadDelta;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());

		mHeaderView = new XListViewHeader(context);
		mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		// The header stays selectable, so a list that is not in touch mode still shows from its
		// top; performItemClick keeps its clicks from reaching the item listener.
		addHeaderView(mHeaderView);

		mFooterView = new XListViewFooter(context);
		mFooterView.hide();
		// Not selectable, so its taps go only to its own click listener.
		addFooterView(mFooterView, null, false);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		// Thirty dp: at density 3 the footer must be stretched past 90 px to start a load.
		mPullLoadDelta = ScreenUtil.getPixel(context, 30);
	}

	/**
	 * 是否可以加载更多；false 时底部隐藏
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterView.hide();
		} else {
			// Enabling clears a load flag that was left set, so the next pull or tap can start
			// loading.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 显示正在刷新的头部，不回调 onRefresh，调用者自己去加载数据
	 */
	public void fisrtRefresh() {
		mPullRefreshing = true;
		// Stops a running collapse animation, which would otherwise overwrite the full height on
		// its next frame.
		mScroller.forceFinished(true);
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		mHeaderView.setVisiableHeight(mHeaderViewHeight);
		// Scrolls to the top so the refreshing header is in view.
		setSelection(0);
	}

	/**
	 * 下拉刷新结束
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			hideHeader();
		}
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 请求结束（失败或首次加载）后，收起头部，头部和底部都回到普通状态
	 */
	public void updateBack() {
		mPullRefreshing = false;
		hideHeader();
		mPullLoading = false;
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	/**
	 * 上次更新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void hideHeader() {
		// Cancels any running animation so computeScroll cannot undo the collapse.
		mScroller.forceFinished(true);
		mHeaderView.setVisiableHeight(0);
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
	}

	private void updateHeaderHeight(float delta) {
		// The delta is negative when the finger moves up; setVisiableHeight clamps at 0, so a 50
		// px header with a delta of -80 becomes 0.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			// While a refresh runs, the header keeps its refreshing state whatever its height.
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderViewHeight
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list at its top while the header grows.
		setSelection(0);
	}

	/**
	 * 松手后头部收回：刷新中收回到完整高度，否则收起
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// During a refresh, a header at or below full height is left as it is. Only overshoot
		// animates back: 250 px with a full height of 180 scrolls by -70.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// The Scroller only produces Y values; computeScroll copies them into the header height.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// Triggers a redraw, which calls computeScroll to start stepping the animation.
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// A negative result is clamped to 0 by setBottomMargin.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (!mPullLoading) {
			mFooterView.setState(height > mPullLoadDelta ? XListViewFooter.STATE_READY
					: XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			// The footer always springs back to a margin of 0, even while loading.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startRefresh() {
		// Refused while a refresh or a load is already running.
		if (mPullRefreshing || mPullLoading) {
			return;
		}
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/**
	 * 头部不是数据行，点击不回调 OnItemClickListener
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// The single header sits at position 0, so data rows reach the item listener with position
		// 1 and up.
		if (position < getHeaderViewsCount()) {
			return false;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event seen may not be a down event, so the start point is seeded from whatever
		// arrives.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw screen Y is used so the delta does not shift as the growing header moves the
				// list.
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// For example, a finger moving 36 px down at the top grows the header by 36 / 1.8
				// = 20 px.
				if (getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
					// 在顶部下拉，或头部已经拉出
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
						&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
					// 在底部上拉，或底部已经拉出
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			default:
				// 松手
				mLastY = -1;
				if (mHeaderView.getVisiableHeight() > 0) {
					// startRefresh sets mPullRefreshing before resetHeaderHeight runs, so the
					// header settles at full height instead of collapsing.
					if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
						startRefresh();
					}
					resetHeaderHeight();
				}
				if (mFooterView.getBottomMargin() > 0) {
					// Past the 30 dp threshold a load starts; the margin then springs back either
					// way.
					if (mFooterView.getBottomMargin() > mPullLoadDelta) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Returns true while the animation runs; postInvalidate asks for the next frame so the
		// steps continue.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
