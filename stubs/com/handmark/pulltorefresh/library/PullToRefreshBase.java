// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh): a layout holding a
// scrolling view; dragging down past its top or up past its end calls the OnRefreshListener once,
// until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls start a refresh */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	/** The pull that started the last refresh */
	private Mode currentMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	/** Drag length that starts a refresh, in pixels */
	private float threshold;
	/** Where the drag is measured from */
	private float startY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = 48 * getResources().getDisplayMetrics().density;
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its start, so that a pull down refreshes */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its end, so that a pull up refreshes */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - startY;
			if (dy > 0 && !isReadyForPullStart() || dy < 0 && !isReadyForPullEnd()) {
				// the view still scrolls that way: measure from here
				startY = y;
			} else if (!refreshing && dy > threshold && allows(Mode.PULL_FROM_START)) {
				refresh(Mode.PULL_FROM_START);
			} else if (!refreshing && -dy > threshold && allows(Mode.PULL_FROM_END)) {
				refresh(Mode.PULL_FROM_END);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean allows(Mode pull) {
		return mode == Mode.BOTH || mode == pull;
	}

	private void refresh(Mode pull) {
		refreshing = true;
		currentMode = pull;
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}
}
