package com.android.genibaby.view.timewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Number wheel: shows the current item in the middle with its neighbours above and below and the
 * label beside it. Dragging or flinging up or down turns it; on release it settles on the nearest
 * item. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int LABEL_GAP = 6;

	private WheelAdapter adapter;
	private String label;
	private boolean cyclic;
	private int currentItem;
	// Pixels the items are moved down from their rest place, less than one item either way
	private int offset;
	private int lastScrollY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int itemHeight;
	private final Scroller scroller;
	private final GestureDetector detector;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(20 * context.getResources().getDisplayMetrics().scaledDensity);
		itemHeight = (int) (paint.getTextSize() * 2);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollBy((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
				return true;
			}
		});
	}

	public WheelView(Context context) {
		this(context, null);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter range (e.g. fewer days in the month) keeps the index inside it
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to item index (wrapped on a cyclic wheel, else kept in range) and tells the changing
	 * listeners the old and new item.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	/** The value shown in the middle */
	public int getCurrentValue() {
		return adapter.getMinValue() + currentItem;
	}

	/** Moves a wheel of years to the given year */
	public void setCurrentYearItem(int year) {
		setCurrentItem(year - adapter.getMinValue());
	}

	public int getCurrentYearValue() {
		return getCurrentValue();
	}

	/**
	 * Moves the items dy pixels (down when positive); each whole item passed turns the wheel one
	 * item back. A wheel that is not cyclic stops at its first and last item.
	 */
	private void scrollBy(int dy) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int total = offset + dy;
		int pos = currentItem - total / itemHeight;
		int rest = total % itemHeight;
		if (!cyclic && (pos < 0 || pos == 0 && rest > 0)) {
			pos = 0;
			rest = 0;
		} else if (!cyclic && (pos > count - 1 || pos == count - 1 && rest < 0)) {
			pos = count - 1;
			rest = 0;
		}
		setCurrentItem(pos);
		offset = rest;
		invalidate();
	}

	/** Settles on the nearest item */
	private void justify() {
		int dy = Math.abs(offset) > itemHeight / 2 ? (offset > 0 ? itemHeight : -itemHeight) - offset : -offset;
		if (dy != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, dy, 200);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!detector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			}
		}
	}

	private float textWidth() {
		int length = adapter == null ? 2 : adapter.getMaximumLength();
		return paint.measureText("0") * length;
	}

	private float labelWidth() {
		return label == null ? 0 : paint.measureText(label) + LABEL_GAP * density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (textWidth() + labelWidth() + 20 * density) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float textWidth = textWidth();
		// The number and its label together are centred across the width
		float left = (getWidth() - textWidth - labelWidth()) / 2;
		float centerY = getHeight() / 2f;
		float baseline = -(paint.ascent() + paint.descent()) / 2;

		// Lines above and below the middle item
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(density);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int pos = currentItem + i;
			if (cyclic) {
				pos = ((pos % count) + count) % count;
			} else if (pos < 0 || pos >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + offset;
			// Items fade as they get further from the middle
			int alpha = (int) (255 * Math.max(0.2f, 1 - Math.abs(y - centerY) / (itemHeight * (half + 0.5f))));
			paint.setColor(i == 0 && Math.abs(offset) < itemHeight / 2 ? Color.BLACK : Color.DKGRAY);
			paint.setAlpha(alpha);
			canvas.drawText(adapter.getItem(pos), left + textWidth / 2, y + baseline, paint);
		}
		if (label != null) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, left + textWidth + LABEL_GAP * density, centerY + baseline, paint);
		}
	}
}
