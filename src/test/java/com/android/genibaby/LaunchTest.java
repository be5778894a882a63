package com.android.genibaby;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.android.genibaby.activity.GeniDescImageActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.model.YogaDeacBean;
import com.android.genibaby.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void freshInstallLeadsToGuideWithYogaTextsStored() throws Exception {
		Robolectric.buildActivity(Welcome.class).setup();
		Intent next = Host.nextStarted(30000);
		assertEquals(GeniDescImageActivity.class.getName(), next.getComponent().getClassName());

		// the texts of the first action, as the asset lists them under its first heading
		String heading = RuntimeEnvironment.getApplication().getString(R.string.index_prompt);
		List<String> expected = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open("desc"), "UTF-8"));
		int headings = 0;
		for (String line; (line = reader.readLine()) != null && headings < 2;) {
			if (line.startsWith(heading)) {
				headings++;
			} else if (headings == 1) {
				expected.add(line);
			}
		}
		List<String> stored = new ArrayList<String>();
		for (YogaDeacBean bean : MyApplication.dbHelper.queryActionDesc("actiondetail_1_")) {
			stored.add(bean.actionDetailDeac);
		}
		assertEquals(expected, stored);
	}
}
