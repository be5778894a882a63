package com.android.genibaby.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: Robolectric as the app's host. Starts the stand-in servers, launches the manifest's
 * launcher activity, lets the app run its own start, follows the activity it opens and writes that
 * screen to target/start.png.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		Host.prepare();
		StandInServer.start();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Robolectric.buildActivity(Host.classOf(launch), launch).setup();
		Intent next = Host.nextStarted(30000);
		Activity shown = next == null ? null : Host.open(next);
		if (shown == null) {
			throw new AssertionError("the launcher opened no activity");
		}
		Host.idle();
		View decor = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started: " + shown.getClass().getName() + " (screenshot: target/start.png)");
	}
}
