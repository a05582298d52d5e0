/*
 * Hosts two fragment pages in a ViewPager under a pair of tab buttons with a sliding indicator
 * bar. Tapping a button switches the page. Every page change, whether from a tap or a swipe, moves
 * the selection and animates the indicator from the previous index to the new one. The category
 * values and title come from the intent. The two public setters push those values into the first
 * or second fragment, so they depend on the fragment order built in initViews.
 */
package com.ellaza.zbhui.app.activity.circum;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseFragmentActivity;
import com.ellaza.zbhui.app.adapter.circum.CircumListAdapter;
import com.ellaza.zbhui.app.fragment.BaseFragment;
import com.ellaza.zbhui.app.fragment.circum.CircumHTGFragment;
import com.ellaza.zbhui.app.fragment.circum.CircumZBHFragment;
import com.ellaza.zbhui.app.util.AnimationUtil;
import com.ellaza.zbhui.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CircumListActivity extends BaseFragmentActivity {
	public static final String KEY_TYPEID = "KEY_TYPEID";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_TITLE = "KEY_TITLE";
	
	private CircumListAdapter mAdapter;
	private List<BaseFragment> mData;
	
	private String typeId;
	private String subTid;
	private String ord;
	private String type;
	
	private View indicator;
	/**
	 * Index of the selected page; starts at 0, matching the ViewPager's first page.
	 */
	private int mPrevious;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_circum_list);
		
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		// Button order must match fragment order in mData: index 0 is the ZBH page and index 1 is
		// the HTG page.
		View[] Btns = {
			findViewById(R.id.ZBH_Btn), 
			findViewById(R.id.HTG_Btn)
		};
		indicator = findViewById(R.id.indicator);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
		// Half the screen width, one slot per button; on a 1080 px wide screen the bar is 540 px.
		lp.width = ScreenUtil.getScreenWidth(mContext)/2;

		//	主布局
		mData = new ArrayList<BaseFragment>();
		mData.add(new CircumZBHFragment());
		mData.add(new CircumHTGFragment());
		mAdapter = new CircumListAdapter(getSupportFragmentManager(), mData);
		
		//	viewpager
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(mAdapter);
		
		//	点击按钮切换viewpager页面
		for (int i=0;i<Btns.length;i++) {
			// Copied to a final local so each listener keeps its own index instead of the loop
			// variable.
			final int index = i;
			Btns[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
		}
		
		//	设置viewpager监听事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Deselect before select. With mPrevious 0 and position 1, the first button is
				// cleared, the second is marked, and the bar slides from slot 0 to slot 1.
				Btns[mPrevious].setSelected(false);
				Btns[position].setSelected(true);
				AnimationUtil.startIndicatorAnim(mPrevious, position, Btns.length, mContext, indicator);
				mPrevious = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	@Override
	protected void initDatas() {
		// Filled after the fragments are created, so the setters below see these values only once
		// initDatas has run.
		typeId = getIntent().getStringExtra(KEY_TYPEID);
		type = getIntent().getStringExtra(KEY_TYPE);
		initNav(getIntent().getStringExtra(KEY_TITLE));
	}
	
	/**
	 * Casts by position, so reordering mData would make this cast throw ClassCastException.
	 */
	public void setZBHChildData(){
		((CircumZBHFragment) mData.get(0)).setChildId(typeId, subTid, ord);
	}
	public void setHTGChildData(){
		((CircumHTGFragment) mData.get(1)).setChildId(type);
	}
}
