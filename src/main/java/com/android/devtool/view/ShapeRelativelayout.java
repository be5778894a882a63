/*
 * A RelativeLayout backed by one GradientDrawable made at construction. Setters for fill color,
 * corner radius and stroke, or setBgStyle for all three together, change that drawable in place
 * and set it as the background each time, so earlier settings stay in effect.
 */
package com.android.devtool.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShapeRelativelayout extends RelativeLayout {
	private Context context;
	private GradientDrawable gradientDrawable;

	public ShapeRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		gradientDrawable = new GradientDrawable();
	}

	/**
	 * Returns the live background drawable itself, so edits to it show on this layout.
	 */
	public GradientDrawable getGradientDrawable() {
		return gradientDrawable;
	}

	/**
	 * @param color
	 *            控件填充颜色
	 */
	public void setColor(int color) {
		gradientDrawable.setColor(color);
		this.setBackgroundDrawable(gradientDrawable);
	}

	public void setCornerRadius(float radius) {
		gradientDrawable.setCornerRadius(radius);
		this.setBackgroundDrawable(gradientDrawable);
	}

	public void setStroke(int width, int color) {
		gradientDrawable.setStroke(width, color);
		this.setBackgroundDrawable(gradientDrawable);
	}

	/**
	 * @param bgcolor
	 *            填充颜色
	 * @param radius
	 *            带圆角
	 * @param strokewidth
	 *            边框厚度
	 * @param strokecolor
	 *            边框颜色
	 */
	public void setBgStyle(int bgcolor, float radius, int strokewidth, int strokecolor) {
		gradientDrawable.setColor(bgcolor);
		gradientDrawable.setCornerRadius(radius);
		gradientDrawable.setStroke(strokewidth, strokecolor);
		this.setBackgroundDrawable(gradientDrawable);
	}

	/**
	 * @param dpValue
	 * @return 默认宽或高值：px
	 */
	public int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Scales dp by display density and adds 0.5 before truncating, which rounds to the nearest
		// pixel: 5 dp at density 1.5 becomes 8, and 3 dp at density 2 becomes 6.
		return (int) (dpValue * scale + 0.5f);
	}
}
