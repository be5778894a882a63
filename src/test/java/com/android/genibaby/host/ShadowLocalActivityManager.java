package com.android.genibaby.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Host support: runs the children of an ActivityGroup or TabActivity as Robolectric activities,
 * since the real LocalActivityManager cannot start them under Robolectric at SDK 35.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, ActivityController<? extends Activity>> activities = new HashMap<String, ActivityController<? extends Activity>>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> old = activities.get(id);
		if (old != null && !old.get().isFinishing()) {
			// as the real manager: the same intent without CLEAR_TOP brings the running child back
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 && intent.filterEquals(old.getIntent())) {
				current = old.get();
				return current.getWindow();
			}
			old.pause().stop().destroy();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(Host.classOf(intent), intent);
		// not visible(): the group sets the child's decor view as its own content
		current = controller.create().start().postCreate(null).resume().get();
		activities.put(id, controller);
		return current.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = activities.get(id);
		return controller == null ? null : controller.get();
	}

}
