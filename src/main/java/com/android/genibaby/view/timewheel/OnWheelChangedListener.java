/*
 * Callback that receives a WheelView together with its old and new value.
 */
package com.android.genibaby.view.timewheel;

public interface OnWheelChangedListener {
	
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
