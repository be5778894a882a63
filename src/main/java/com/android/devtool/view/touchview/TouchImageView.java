/*
 * Image view that draws through its own matrix. onMeasure fits and centres the drawable while it
 * is unzoomed, pinch and double tap zoom through zoom, and one-finger drags pan the image once it
 * is zoomed in. Both zoom and panning end in fixTranslation, which keeps the picture centred or
 * edge-to-edge and updates the side flags. saveScale is the zoom relative to the fitted size, kept
 * between 1 and MAX_SCALE, and origWidth/origHeight hold that fitted size.
 */
package com.android.devtool.view.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放（双指、双击）和拖动的ImageView。图片先按视图大小居中适配（缩放1），最大放大到MAX_SCALE倍。
 * onLeftSide / onRightSide：放大后的图片已拖到左 / 右边缘，GalleryViewPager据此把继续的拖动交给翻页。
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 3f;

	public boolean onLeftSide, onRightSide;

	private Matrix matrix = new Matrix();
	/**
	 * Scratch buffer that fixTranslation uses to read the matrix's current translation.
	 */
	private float[] matrixValues = new float[9];
	private float saveScale = 1f;
	private float viewWidth, viewHeight, origWidth, origHeight;
	/**
	 * Last touch point, so each move translates the image by the difference from the previous
	 * event.
	 */
	private PointF last = new PointF();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 未放大时放到最大，否则还原
				zoom((saveScale == 1f ? MAX_SCALE : 1f) / saveScale, e.getX(), e.getY());
				return true;
			}
		});
	}

	/** 未放大时由ViewPager翻页 */
	public boolean pagerCanScroll() {
		return saveScale == 1f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		Drawable d = getDrawable();
		// Fitting runs only while unzoomed and with a sized drawable, so a re-measure while zoomed
		// keeps the user's matrix.
		if (saveScale != 1f || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// 居中适配视图
		float scale = Math.min(viewWidth / d.getIntrinsicWidth(), viewHeight / d.getIntrinsicHeight());
		origWidth = scale * d.getIntrinsicWidth();
		origHeight = scale * d.getIntrinsicHeight();
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
		// A fitted picture is no wider than the view, so both edges count as reached.
		onLeftSide = onRightSide = true;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning happens only when zoomed and not during a pinch, leaving two-finger movement
			// to the scale detector.
			if (!scaleDetector.isInProgress() && saveScale > 1f) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTranslation();
			}
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 继续跟随留下的手指，避免跳动
			int index = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(index), event.getY(index));
			break;
		}
		// Always consumes the event, so the later move and up events of the gesture keep coming to
		// this view.
		return true;
	}

	private void zoom(float factor, float focusX, float focusY) {
		// Clamps first and then recomputes the factor from the result. At saveScale 2.5, a factor
		// of 1.5 would give 3.75, so it becomes 3/2.5 = 1.2.
		float newScale = Math.max(1f, Math.min(MAX_SCALE, saveScale * factor));
		factor = newScale / saveScale;
		saveScale = newScale;
		matrix.postScale(factor, factor, focusX, focusY);
		fixTranslation();
	}

	/** 图片比视图小时居中，否则不让边缘离开视图；并更新onLeftSide / onRightSide */
	private void fixTranslation() {
		matrix.getValues(matrixValues);
		// Content size comes from the fitted size times saveScale, not from the matrix scale.
		float width = origWidth * saveScale;
		float dx = fix(matrixValues[Matrix.MTRANS_X], viewWidth, width);
		matrix.postTranslate(dx, fix(matrixValues[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale));
		float transX = matrixValues[Matrix.MTRANS_X] + dx;
		// One pixel of slack on each side absorbs float rounding, so an edge flush with the view
		// counts as reached.
		onLeftSide = transX >= -1f;
		onRightSide = transX <= viewWidth - width + 1f;
		setImageMatrix(matrix);
	}

	private static float fix(float trans, float viewSize, float contentSize) {
		// Content no larger than the view gets centred: the method returns the shift from trans to
		// the centred offset.
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2 - trans;
		}
		// Otherwise trans is clamped into [viewSize - contentSize, 0]. For example, with view 500,
		// content 1500 and trans -1200, it returns 200, moving trans to -1000.
		if (trans > 0) {
			return -trans;
		}
		if (trans < viewSize - contentSize) {
			return viewSize - contentSize - trans;
		}
		return 0;
	}
}
