/*
 * Supplies wheel items as strings by index, with count, maximum length and value range.
 */
package com.android.genibaby.view.timewheel;

public interface WheelAdapter {

	String getItem(int index);

	int getItemsCount();
	
	int getMaximumLength();
	
	public int getMinValue();
	  
	public int getMaxValue();  

}
