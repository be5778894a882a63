/*
 * Callback pair notified with the WheelView when its scrolling starts and finishes.
 */
package com.android.genibaby.view.timewheel;

public interface OnWheelScrollListener {
	
    void onScrollingStarted(WheelView wheel);
	
    void onScrollingFinished(WheelView wheel);
}
