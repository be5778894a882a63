// Stand-in for the switch-widget backport library (org.jraf.android.backport.switchwidget): hands
// on to the platform's own android.widget.Switch.
package org.jraf.android.backport.switchwidget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
