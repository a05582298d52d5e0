package com.ellaza.zbhui.app.adapter.favorable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Fragment pages of MyCollectActivity.
 * <p>
 * notifyDataSetChanged asks the OnReloadListener for new pages (it answers with setPagerItems), so
 * each tab tap in MyCollectActivity shows freshly built fragments. Without a listener it only
 * notifies the pager.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager mFragmentManager;
	private List<Fragment> mFragments;
	private OnReloadListener mListener;

	public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragmentManager = fm;
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	/**
	 * Pages that are no longer in the list are rebuilt; the others keep their place.
	 */
	@Override
	public int getItemPosition(Object object) {
		int position = mFragments.indexOf(object);
		return position >= 0 ? position : POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		if (mListener != null) {
			mListener.onReload();
		} else {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * 用新的 Fragment 替换全部页面并刷新
	 */
	public void setPagerItems(List<Fragment> fragments) {
		// The old fragments are removed at once, so instantiateItem finds no fragment under their
		// tags and asks getItem for the new ones.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		for (Fragment f : mFragments) {
			ft.remove(f);
		}
		ft.commit();
		mFragmentManager.executePendingTransactions();

		mFragments = fragments;
		super.notifyDataSetChanged();
	}

	public void setOnReloadListener(OnReloadListener listener) {
		mListener = listener;
	}

	public interface OnReloadListener {
		void onReload();
	}
}
