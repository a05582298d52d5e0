/*
 * Shows two swipeable tabs, collected coupons and collected push info, with an indicator bar under
 * the selected tab. preBtnIndex holds the tab the indicator sits under; each move animates from
 * that index to the new one and then stores the new one. Swipes move the indicator through
 * onPageSelected, and tab taps move it directly before switching the page. The adapter's reload
 * listener hands it fresh fragment instances in the same order.
 */
package com.ellaza.zbhui.app.activity.favorate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.adapter.favorable.MyPagerAdapter;
import com.ellaza.zbhui.app.fragment.collect.CouponsFragment;
import com.ellaza.zbhui.app.fragment.collect.PushInfoFragment;
import com.ellaza.zbhui.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends FragmentActivity {

	private TextView coupons_tv;
	private TextView pushInfo_tv;
	private ViewPager mViewPager;
	private MyPagerAdapter adapter;
	private View indicatorView;
	/**
	 * Starts at 0, so the first page shown and the indicator both begin on the coupons tab.
	 */
	private int preBtnIndex;
	/**
	 * Page order matches the tab buttons: 0 is coupons, 1 is push info.
	 */
	private List<Fragment> listFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);

		initNav();
		initViews();

	}

	protected void initViews() {

		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		listFragments = new ArrayList<Fragment>();
		listFragments.add(new CouponsFragment());
		listFragments.add(new PushInfoFragment());

		// With only two pages, a limit of 2 keeps both fragments alive when the user swipes
		// between them.
		mViewPager.setOffscreenPageLimit(2);
		adapter = new MyPagerAdapter(getSupportFragmentManager(), listFragments);
		adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {

			@Override
			public void onReload() {

				// Replaces both pages with new fragment instances, coupons first, so the tab
				// indices still match.
				listFragments = null;
				List<Fragment> fragments = new ArrayList<Fragment>();
				fragments.add(new CouponsFragment());
				fragments.add(new PushInfoFragment());
				adapter.setPagerItems(fragments);
			}
		});
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(preBtnIndex);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// The animation must start from the old index before preBtnIndex is overwritten,
				// or it would have no distance to cover.
				startIndicatorAnim(preBtnIndex, position);
				preBtnIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Element order fixes the tab index each click handler uses.
		View[] btns = { coupons_tv = (TextView) findViewById(R.id.coupons_tv),
				pushInfo_tv = (TextView) findViewById(R.id.pushInfo_tv) };
		indicatorView = findViewById(R.id.indicator);
		// From 0 to 0 the animation has zero length, so this only sizes the indicator to half the
		// width and places it under the first tab.
		startIndicatorAnim(preBtnIndex, 0);

		btns[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A tap moves the indicator and updates the index itself before switching the
				// pager to that page.
				startIndicatorAnim(preBtnIndex, 0);
				preBtnIndex = 0;
				mViewPager.setCurrentItem(0);
				adapter.notifyDataSetChanged();
			}
		});
		btns[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startIndicatorAnim(preBtnIndex, 1);
				preBtnIndex = 1;
				mViewPager.setCurrentItem(1);
				adapter.notifyDataSetChanged();
			}
		});

	}

	protected void initDatas() {

	}

	// slides the tab indicator from tab pre to tab curr, 100 ms per tab
	private void startIndicatorAnim(int pre, int curr) {

		int w = ScreenUtil.getScreenWidth(MyCollectActivity.this) / 2;
		// Duration grows with the tabs crossed, e.g. 0 to 1 takes 100 ms.
		long aDuration = Math.abs(pre - curr) * 100;
		// Offsets are tab index times half the screen, e.g. on a 1080 px screen tab 1 starts at x
		// = 540.
		TranslateAnimation anim = new TranslateAnimation(pre * w, curr * w, 0, 0);
		anim.setDuration(aDuration);
		// The animation does not move the view's layout, so fill-after is what keeps the bar under
		// the new tab.
		anim.setFillAfter(true);

		int with = ScreenUtil.getScreenWidth(this) / 2;
		indicatorView = findViewById(R.id.indicator);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
		// Each tab takes half the screen, so the indicator matches one tab's width.
		params.width = with;
		indicatorView.setLayoutParams(params);
		indicatorView.startAnimation(anim);
	}

	private void initNav() {

		View backImg = findViewById(R.id.Nav_left);

		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}
}
