package com.ellaza.zbhui.app.adapter.recreation;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * The three tab pages of RecreationActivity. Each page is a ListView built here without an
 * adapter; the activity sets one the first time the tab is shown.
 */
public class RecreationAdapter extends PagerAdapter {

	private ListView[] mPages;

	public RecreationAdapter(Context mContext) {
		mPages = new ListView[3];
		for (int i = 0; i < mPages.length; i++) {
			mPages[i] = new ListView(mContext);
		}
	}

	@Override
	public int getCount() {
		return mPages.length;
	}

	/**
	 * 第 position 页的 ListView
	 */
	public Object getItem(int position) {
		return mPages[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mPages[position], new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return mPages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
