/*
 * Tests the update flow of VersionUtil.compareAndUpdateWithVer against a real HttpServer on
 * loopback, which serves a fixed payload, a server error and, in one test, a stalled response.
 * Each check leaves a dialog that ShadowAlertDialog picks up, and clicking its buttons either
 * reports a status code to the listener or opens a progress dialog while the file downloads on a
 * background task. waitFor polls while running the main looper, so the progress and completion
 * callbacks that task posts are delivered. A finished download starts MyService with the file
 * path, and the test then runs that service to get the install intent. Within a test, steps share
 * the status list and each removes the code it expects, so an unexpected extra entry shifts every
 * later assertion.
 */
package com.android.devtool.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.devtool.R;
import com.android.genibaby.host.Host;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Version check and update download (VersionUtil, DownUpdateUtil), against a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
	/**
	 * Filled in setUp from a seeded Random, so the body the server sends and the bytes the
	 * downloaded file must match are identical on every run.
	 */
	private static final byte[] APK = new byte[20000];
	private HttpServer server;
	private String base;
	private Activity activity;
	private File dir;
	/**
	 * Status codes in the order the listener received them; steps consume them with remove(0).
	 */
	private final List<Integer> status = new ArrayList<Integer>();
	/**
	 * Every callback value is appended to status.
	 */
	private final VersionUtil.OnVersionCheckListener listener = status::add;

	@Before
	public void setUp() throws Exception {
		new Random(1).nextBytes(APK);
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/app-2.0.apk", exchange -> {
			// The declared length of 20000 is what lets the client work out a percentage of the
			// total.
			exchange.sendResponseHeaders(200, APK.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(APK);
			}
		});
		server.createContext("/broken.apk", exchange -> {
			// A length of -1 means no body; the 500 status is what drives the failed-download
			// path.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		// Built from the port actually bound, which is only known after create.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The file is written here under the last segment of the URL, as the first test checks.
		dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update");
		// Mounted storage is the starting state; one test switches it to removed to reach the
		// no_sdcard branch.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Use "1" for force when the update is forced and "0" otherwise; file is the server path the
	 * download will request.
	 */
	private VersionInfoBean version(double v, String force, String file) {
		VersionInfoBean bean = new VersionInfoBean();
		bean.version = v;
		bean.isforceUpdate = force;
		bean.update_url = base + "/" + file;
		bean.update_text = "1.faster 2.fixes";
		return bean;
	}

	/**
	 * Returns null when no dialog has been shown since the last ShadowAlertDialog.reset.
	 */
	private AlertDialog check(VersionInfoBean bean) {
		VersionUtil.getInstance().compareAndUpdateWithVer(activity, bean, dir.getPath(), listener);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for the download task on its own thread, running the main looper. */
	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 seconds in all, ending early once done is true; each
		// round runs the main-looper tasks the download thread has posted.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Host.idle();
			Thread.sleep(50);
		}
		// Callbacks posted after the last check still run before the caller asserts.
		Host.idle();
	}

	@Test
	public void newerVersionDownloadsWithProgressAndInstalls() throws Exception {
		// A non-forced 2.0 is newer than the installed version, so the dialog offers next_update
		// as its negative button.
		AlertDialog dialog = check(version(2.0, "0", "app-2.0.apk"));
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.find_newversion), shadowOf(dialog).getTitle().toString());
		assertEquals("1.faster\n2.fixes", shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.next_update), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		AlertDialog progress = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.updating), shadowOf(progress).getTitle().toString());
		// Taken before waiting, because the progress dialog is dismissed once the download ends.
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.progress);
		TextView size = (TextView) progress.findViewById(R.id.loadallsize);
		// Starting MyService is the signal that the download completed.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

		File file = new File(dir, "app-2.0.apk");
		assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
		// 20000 of 20000 bytes gives a progress of 100, shown with one decimal place.
		assertEquals(100, bar.getProgress());
		assertEquals("100.0%", size.getText().toString());
		assertFalse(progress.isShowing());
		// the downloaded package goes to the installer
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(file.toString(), service.getStringExtra(MyService.FILEPATH));
		// Running the service turns its file-path extra into an ACTION_VIEW intent with the APK
		// MIME type.
		Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());
		assertTrue(status.isEmpty());
	}

	@Test
	public void sameVersionAsksNothingAndForcedUpdateRefusedQuits() throws Exception {
		// Clears dialogs from earlier tests, so a null result really means no dialog.
		ShadowAlertDialog.reset();
		// 1.0 is not newer than the installed version, so the listener gets NULL_UPDATE and no
		// dialog appears.
		assertNull(check(version(1.0, "0", "app-2.0.apk")));
		assertEquals(VersionUtil.NULL_UPDATE, (int) status.remove(0));

		// A forced 1.5 relabels the negative button quit_update, and pressing it reports
		// QUIT_ON_FORCEUPDATE instead of NEXT_UPDATE.
		AlertDialog dialog = check(version(1.5, "1", "app-2.0.apk"));
		assertEquals(activity.getString(R.string.quit_update), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertEquals(VersionUtil.QUIT_ON_FORCEUPDATE, (int) status.remove(0));

		// a version name of three parts with a suffix compares by its number
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.5.2-beta";
		// Against "1.5.2-beta", an offered 1.5 is not newer but 1.6 is.
		check(version(1.5, "0", "app-2.0.apk"));
		assertEquals(VersionUtil.NULL_UPDATE, (int) status.remove(0));
		assertEquals(activity.getString(R.string.find_newversion), shadowOf(check(version(1.6, "0", "app-2.0.apk"))).getTitle().toString());
	}

	@Test
	public void noCardOrMissingFileDownloadsNothing() throws Exception {
		// With no card, the update button only shows a toast and no download starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		check(version(2.0, "0", "app-2.0.apk")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(activity.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The server has no handler for this path, so it answers 404, which is reported as a
		// missing file and installs nothing.
		check(version(2.0, "0", "missing.apk")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		AlertDialog progress = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> "file not exist".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("file not exist", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// the user gives up: the update is put off
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertEquals(VersionUtil.NEXT_UPDATE, (int) status.remove(0));

		// a server error is told as a failed download, and nothing is installed
		check(version(2.0, "0", "broken.apk")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String failed = activity.getString(R.string.download_error);
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void cancelDuringDownloadInstallsNothing() throws Exception {
		CountDownLatch cancelled = new CountDownLatch(1);
		// Sends the first 1000 bytes and then blocks for up to 10 seconds, so the download is
		// still running when the cancel is clicked.
		server.createContext("/slow.apk", exchange -> {
			exchange.sendResponseHeaders(200, APK.length);
			OutputStream out = exchange.getResponseBody();
			out.write(APK, 0, 1000);
			out.flush();
			try {
				cancelled.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			out.write(APK, 1000, APK.length - 1000);
			out.close();
		});
		check(version(2.0, "0", "slow.apk")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		AlertDialog progress = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A progress above zero shows the first chunk arrived before the cancel.
		waitFor(() -> ((ProgressBar) progress.findViewById(R.id.progress)).getProgress() > 0);
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertEquals(VersionUtil.NEXT_UPDATE, (int) status.remove(0));
		// Releasing the handler lets it send the rest, so the check below shows that cancelling,
		// not a short body, is what stops the install.
		cancelled.countDown();
		// the download task is over once the task queued after it has run
		AtomicBoolean over = new AtomicBoolean();
		// The flag is set on the executor's thread and read on this one, hence AtomicBoolean.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> over.set(true));
		waitFor(over::get);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
