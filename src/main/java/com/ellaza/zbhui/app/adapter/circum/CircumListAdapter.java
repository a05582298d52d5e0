package com.ellaza.zbhui.app.adapter.circum;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ellaza.zbhui.app.fragment.BaseFragment;

import java.util.List;

/**
 * ViewPager pages of CircumListActivity, one fragment per page in list order.
 */
public class CircumListAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> mData;

	public CircumListAdapter(FragmentManager fm, List<BaseFragment> mData) {
		super(fm);
		this.mData = mData;
	}

	@Override
	public Fragment getItem(int position) {
		return mData.get(position);
	}

	@Override
	public int getCount() {
		return mData.size();
	}
}
