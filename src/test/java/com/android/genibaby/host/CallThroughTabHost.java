package com.android.genibaby.host;

import android.app.TabActivity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host support: shadows that give TabHost, its TabSpec and TabActivity their real code back, in
 * place of Robolectric's own shadows, which never start a tab's intent.
 */
@Implements(TabHost.class)
public class CallThroughTabHost extends ShadowViewGroup {
	@RealObject
	private TabHost realTabHost;

	@Override
	protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		Shadow.invokeConstructor(TabHost.class, realTabHost,
				ClassParameter.from(Context.class, context),
				ClassParameter.from(AttributeSet.class, attrs),
				ClassParameter.from(int.class, defStyleAttr),
				ClassParameter.from(int.class, defStyleRes));
	}

	@Implements(TabHost.TabSpec.class)
	public static class CallThroughTabSpec {
	}

	@Implements(TabActivity.class)
	public static class CallThroughTabActivity extends ShadowActivity {
	}

}
