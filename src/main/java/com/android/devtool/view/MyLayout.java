/*
 * A LinearLayout that never takes touch events itself. During each gesture it tells its parent
 * whether the parent may intercept, judged by swipe direction and the current page of the
 * ViewPager given through setViewpager. A pager with an adapter must be set before move events
 * arrive.
 */
package com.android.devtool.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLayout extends LinearLayout {
	ViewPager viewPager;
	float startX;

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			// On touch down the parent is blocked until a move decides otherwise, and startX
			// records where the gesture began.
			this.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 如果出现左右滑动判断当前位置，如果不是多于一页就不进行左右滑动的拦截，其他条件仍然拦截让ListView进行垂直滑动
			if (startX == ev.getX()) { 
				// 说明进行上下滑动事件
				if ((viewPager.getCurrentItem() < viewPager.getAdapter().getCount())) {
					this.getParent().requestDisallowInterceptTouchEvent(false);
				}

			} else if (startX > ev.getX()) { // 说明向左滑动
				 
				// 如果最后一张的时候还是向左滑动的就是只能上下滑动了
				// 否则如果不是最后一张就拦截事件让ListView上下滑动不生效
				if ((viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1)) {
					// A left swipe before the last page keeps the parent out; on the last one,
					// e.g. item 2 of 3, the parent may take it.
					this.getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					this.getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else if (startX < ev.getX()) { // 向右滑动
				// 第1张时向右滑动交给父容器处理
				if ((viewPager.getCurrentItem() == 0)) {
					// A right swipe on the first page goes to the parent; on a later page the
					// parent stays blocked.
					this.getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					this.getParent().requestDisallowInterceptTouchEvent(true);
				}
			} else {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// When the gesture ends the block is lifted, so the next gesture starts with the
			// parent free.
			this.getParent().requestDisallowInterceptTouchEvent(false);
			break;

		}
		return false;
	}

	/**
	 * 设置主页viewpager对象
	 * 
	 * @param viewPager
	 */
	public void setViewpager(ViewPager viewPager) { 
		this.viewPager = viewPager; 
	}
}
