/*
 * Callback interface whose single method receives an int position when invoked.
 */
package com.android.genibaby.download.listener;

public interface CompleteListener {
	
	void isComplete(int position);
	
}
