/*
 * ViewPager that passes touch events to its own paging logic only when the current TouchImageView
 * allows it. handleMotionEvent records the ACTION_DOWN point and returns the offset from it on
 * move or up. Both touch methods forward the event to the pager when mCurrentView reports
 * pagerCanScroll, when it is onRightSide and the finger moves left, or when it is onLeftSide and
 * the finger moves right. Otherwise they return false, and mCurrentView must be set before the
 * first touch.
 */
package com.android.devtool.view.gallerywidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.devtool.view.touchview.TouchImageView;

public class GalleryViewPager extends ViewPager {
    Context context;
    public GalleryViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TouchImageView mCurrentView;
    PointF last;

    /**
     * Returns null for ACTION_DOWN and for any action other than move or up, and move or up needs
     * an earlier ACTION_DOWN to have set last. Example: down at x=200 and move to x=150 gives
     * dx=-50.
     */
    private float[] handleMotionEvent(MotionEvent ev) {
        int action = (ev.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                last = new PointF(ev.getX(0), ev.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF curr = new PointF(ev.getX(0), ev.getY(0));
                return new float[]{(curr.x - last.x), (curr.y - last.y)};

        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP always reaches the pager here, whatever the branches below decide.
        if((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
            super.onTouchEvent(ev);
        }
        float[] difference = handleMotionEvent(ev);
        if (mCurrentView.pagerCanScroll()) {
            return super.onTouchEvent(ev);
        } else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
            return super.onTouchEvent(ev);
        } else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
            return super.onTouchEvent(ev);
        } else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
            super.onInterceptTouchEvent(ev);
        }
        float[] difference = handleMotionEvent(ev);
        if (mCurrentView.pagerCanScroll()) {
            // If the pager throws while intercepting, the context is cast to Activity and
            // finished, and the method falls through to return false.
            try {
                return super.onInterceptTouchEvent(ev);
            }catch (Exception e){
                ((Activity) context).finish();
            }

        } else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
            return super.onInterceptTouchEvent(ev);
        } else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
            return super.onInterceptTouchEvent(ev);
        } else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
