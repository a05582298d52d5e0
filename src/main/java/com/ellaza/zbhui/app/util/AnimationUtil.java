/*
 * Plays view animations with the legacy android.view.animation API: fade show and hide, a
 * horizontal shake, a tab-indicator slide, and a flight of one view across the window. For the
 * flight, setDisplacementAnim calls createAnimLayout to lay a full-window transparent layer over
 * the decor view. It then calls addViewToAnimLayout to pin the moving view at the start point by
 * its margins. Finally it plays an X and a Y translation together and removes the layer when they
 * end.
 */
package com.ellaza.zbhui.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

@SuppressLint("RtlHardcoded")
public class AnimationUtil {

	/**
	 * lEFT sends the moving view to 40 px from the window's left edge; RIGHT sends it to the stop
	 * view's x.
	 */
	public enum DisplacementDirection {
		lEFT, RIGHT;
	}

	public static void toggleView(final View view, boolean isOpen) {
		if (isOpen) {
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			// Visibility is set before the fade starts, so a GONE view is laid out and drawn while
			// it fades in.
			view.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			view.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
				}
			});
			view.startAnimation(anim);
		}
	}

	public static Animation ShakeView(View view) {
		// Moves up to 40 px left; 8 repeats in REVERSE mode give 9 passes of 50 ms, about 450 ms
		// of back and forth, and the view then returns to its place.
		TranslateAnimation animation = new TranslateAnimation(0, -40, 0, 0);
		animation.setDuration(50);
		animation.setRepeatCount(8); // 动画的重复次数
		animation.setRepeatMode(Animation.REVERSE); // 设置反方向执行
		view.startAnimation(animation);
		return animation;
	}

	public static void startIndicatorAnim(int from, int to, int lenth, Context mContext, View v) {

		// Each slot is the screen width divided by lenth, which must be nonzero; e.g. 1080 px and
		// 3 slots give w = 360, so moving from 0 to 2 slides 0 to 720 px over 200 ms, and
		// fill-after holds the indicator there.
		int w = ScreenUtil.getScreenWidth(mContext) / lenth;

		long duration = Math.abs(from - to) * 100;
		TranslateAnimation anim = new TranslateAnimation(from * w, to * w, 0, 0);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}

	/** 想要设置显示哪个布局 */
	public static void toggleEmptyView(View emptyContanier, boolean isShow) {
		emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 同一Activity内View移动
	 * 
	 * @param RunTime
	 *            移动时间
	 * @param direction
	 *            方向
	 */
	public static void setDisplacementAnim(Activity mActivity, View starView,
			View stopView, final View TrakView, int RunTime,
			DisplacementDirection direction) {
		// 起点位置
		int[] start_location = new int[2];
		starView.getLocationInWindow(start_location); 

		final ViewGroup anim_mask_layout = createAnimLayout(mActivity);
		// TrakView must not already have a parent, or addView throws; the margins set next place
		// it at the start point inside the layer.
		anim_mask_layout.addView(TrakView); 
		View view = addViewToAnimLayout(anim_mask_layout, TrakView,
				start_location);

		// 结束位置
		int[] end_location = new int[2];
		stopView.getLocationInWindow(end_location); 

		// 计算位移
		int endX;
		int endY;
		if (direction == DisplacementDirection.lEFT) {
			// Only y follows the stop view here; e.g. a start x of 500 gives endX = -460, landing
			// 40 px from the left edge.
			endX = 0 - start_location[0] + 40;// 移动到最左侧
			endY = end_location[1] - start_location[1];
		} else {
			endX = end_location[0] - start_location[0];
			endY = end_location[1] - start_location[1];
		}

		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		// X moves linearly while Y accelerates, so the view follows a curve that steepens toward
		// the end.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		// false lets each child keep its own interpolator instead of sharing one.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		
		set.setDuration(RunTime);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				TrakView.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// The moving view is hidden, then removal of the layer from the decor view is
				// posted so it runs after this callback rather than mid-draw.
				TrakView.setVisibility(View.GONE);
				// 移除动画层 (在本次绘制之后)
				anim_mask_layout.post(new Runnable() {
					@Override
					public void run() {
						((ViewGroup) anim_mask_layout.getParent()).removeView(anim_mask_layout);
					}
				});
			}

			// 动画的重复
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		System.gc();
	}

	/**
	 * @Description: 创建动画层
	 * @return ViewGroup
	 */
	private static ViewGroup createAnimLayout(Activity mActivity) {
		ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * @Description: 将View添加到动画层
	 * @return View
	 */
	private static View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Window coordinates become margins, which puts the view at the start point because the
		// layer fills the window from its top-left corner.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
}
