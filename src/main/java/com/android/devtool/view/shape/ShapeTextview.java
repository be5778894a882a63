/*
 * TextView whose background is one GradientDrawable made in the constructor. Each setter changes
 * that drawable and sets it as the background again, so color, corner radius and stroke settings
 * build up across calls instead of replacing each other.
 */
package com.android.devtool.view.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShapeTextview extends TextView{

	private Context context;
	private GradientDrawable gradientDrawable;

	public ShapeTextview(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		gradientDrawable = new GradientDrawable();
	}

    public GradientDrawable getGradientDrawable() {
        return gradientDrawable;
    }

    public void setColor(int color){
		gradientDrawable.setColor(color);
		this.setBackgroundDrawable(gradientDrawable);
	}

	public void setCornerRadius(float radius){
		gradientDrawable.setCornerRadius(radius);
		this.setBackgroundDrawable(gradientDrawable);
	}

    public void setStroke(int strokewidth, int strokecolor){
        gradientDrawable.setStroke(strokewidth, strokecolor);
        this.setBackgroundDrawable(gradientDrawable);
    }

	public void setBgStyle(int bgcolor, float radius, int strokewidth, int strokecolor){
		gradientDrawable.setColor(bgcolor);
		gradientDrawable.setCornerRadius(radius);
		gradientDrawable.setStroke(strokewidth, strokecolor);
		this.setBackgroundDrawable(gradientDrawable);
	}

    /**
     * Works like the other setBgStyle, but builds an opaque color from r, g and b, each in 0 to
     * 255.
     */
    public void setBgStyle(int r, int g, int b, float radius, int strokewidth, int strokecolor){
        gradientDrawable.setColor(Color.rgb(r, g, b));
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(strokewidth, strokecolor);
        this.setBackgroundDrawable(gradientDrawable);
    }

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel for non-negative input.
		// Example: at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
