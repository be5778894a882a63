/*
 * Hosts the home tab as an ActivityGroup. Child activities are started through the local activity
 * manager, and their window decor views are swapped in as this activity's content. A static
 * history list acts as the back stack. Navigation goes through the static redirect methods, which
 * rely on the static group and handler set in onCreate, so onCreate must run before any of them.
 * Locked pages and missing audio lead to a validation code dialog, and a code accepted by the
 * remote check is stored under ISCHECK so that later navigation and the download list go through.
 */
package com.android.genibaby.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.devtool.net.NetTools;
import com.android.devtool.util.DevUtils;
import com.android.devtool.util.JsonUtils;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.download.DownloadListActivity;
import com.android.genibaby.model.CheckValidBean;
import com.android.genibaby.model.Data;
import com.android.genibaby.model.ParseUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class HomeGroupTab extends ActivityGroup {
	/**
	 * Preference key whose stored value, when non-null, marks the validation code as accepted.
	 */
	public static final String ISCHECK = "ischeck";
	public static HomeGroupTab group;
	/**
	 * Back stack of child decor views; after a redirect or back, the last entry is the view on
	 * screen.
	 */
	private static ArrayList<View> history;
	private static DownloadWaringDialog downloadWaringDialog;
	DownloadCheckDialog checkDialog;
	/**
	 * True while onCreate performs its first redirect, so that first view is not pushed onto
	 * history.
	 */
	private boolean isFirstInit = true;
	/**
	 * Static handler used by the static methods: message 0 opens the download list or the check
	 * dialog, and -1 shows the check dialog.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		history = new ArrayList<View>();
		group = this;
		initHander();
		// isFirstInit starts true for every new instance, so the first page shown is
		// HomeHowObtainActivity and replaceView leaves it out of history.
		if (isFirstInit) {
			redirect(group, HomeHowObtainActivity.class);
		} else {
			redirect(group, HomeMainActivity.class);
		}
		isFirstInit = false;
	}

	public static void returnIndex() {
		// From the first page history is empty (size 0), so this clears it and shows
		// HomeMainActivity, which becomes the single entry; with exactly one entry it does
		// nothing.
		if (history != null && 1 != history.size()) {
			history.clear();
			redirect(HomeGroupTab.group, HomeMainActivity.class);
		}
	}

	public void replaceView(View v) {
		if (!isFirstInit) {
			history.add(v);
		}
		setContentView(v);
	}

	@Override
	public void onBackPressed() {
		group.back();
	}

	/**
	 * Pops the top view and shows the one below it; with one entry or none there is nothing to
	 * return to, so exit confirmation is asked instead.
	 */
	public void back() {
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			setContentView(history.get(history.size() - 1));
		} else {
			MyApplication.exitConfirm(this);
		}
	}

	public static void redirect(Context context, Class<?> toClass) {
		redirect(context, null, toClass);
	}

	public static void redirect(Context context, Class<?> toClass,
			boolean isDownloaded) {
		// Navigation proceeds when the caller reports the content as downloaded or a validation
		// code was already accepted; otherwise the check dialog is shown through the handler.
		if (isDownloaded || DevUtils.obtainData(group, ISCHECK, null) != null) {
			redirect(context, null, toClass);
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	public static void redirectToPlsyList(final Activity activity,
			final String filename) {
		// The downloaded flag comes from whether a value is stored under data.e.
		redirectToPlsyList(
				activity,
				filename,
				(DevUtils.obtainData(HomeGroupTab.group, "data.e", null) != null) ? true
						: false);
	}

	public static void redirectToPlsyList(final Activity activity,
			final String filename, boolean isDownloaded) {
		ProgressDialog progressDialog = ProgressDialog.show(
				HomeGroupTab.group, null,
				activity.getString(R.string.init_loading));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// Reading the asset list and probing the disk run off the main thread; the result is only
		// used in onPostExecute on the main thread.
		new AsyncTask<String, Integer, String>() {

			ArrayList<File> myMp3Files = new ArrayList<File>();

			@Override
			protected String doInBackground(String... params) {
				myMp3Files.addAll(getAllFileByName(filename));
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Empty only when the asset gave no accepted lines or could not be read, because
				// names with no file on disk still yield an mp3 path.
				if (myMp3Files.isEmpty()) {
					fileNotExist(activity);
				} else {
					Intent intent = new Intent(activity, PlayListActivity.class);
					intent.putExtra("files", myMp3Files);
					intent.putExtra("filename", filename);
					HomeGroupTab.redirect(activity, intent,
							PlayListActivity.class);
				}
				super.onPostExecute(result);
			}
		}.execute("");
	}

	public static void fileNotExist(final Activity activity) {
		// Network state 0 is treated as offline; otherwise message 0 leads to the download list or
		// the check dialog.
		if (NetTools.getInstance().getNetworkState(HomeGroupTab.group) == 0) {
			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Each asset line names a track, and a .e file in Data.ALL_MP3_DIR is preferred over .mp3. A
	 * name with neither file still adds its missing .mp3 path, placed after all existing files.
	 * Example: lines a, b with only b.mp3 on disk give [b.mp3, a.mp3].
	 */
	public static ArrayList<File> getAllFileByName(String filename) {
		ArrayList<File> files = new ArrayList<File>();
		BufferedReader br = null;
		InputStream is = null;
		ArrayList<File> existFiles = new ArrayList<File>();
		try {
			AssetManager am = group.getAssets();
			is = am.open(filename);
			br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			// Reading continues only while JsonUtils.checkStringIsNull accepts the line just read.
			while (JsonUtils.checkStringIsNull(line = br.readLine())) {
				File file = new File(Data.ALL_MP3_DIR + "/" + line + ".e");

				if (file.exists()) {
					existFiles.add(file);
				} else {
					file = new File(Data.ALL_MP3_DIR + "/" + line + ".mp3");
					if (file.exists()) {
						existFiles.add(file);
					} else {
						files.add(file);
					}
				}
			}
			// existing files go first; only done when the whole list was read
			files.addAll(0, existFiles);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return files;
	}

	@SuppressLint("HandlerLeak")
	private void initHander() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Reached after fileNotExist or a successful check; DownloadListActivity is
				// started as a normal activity, outside the group's view stack.
				case 0:
					String ischeck = DevUtils.obtainData(group, ISCHECK, null);
					if (ischeck != null) {
						HomeGroupTab.this.startActivity(new Intent(group,
								DownloadListActivity.class));
					} else {
						showCheckDialog();
					}
					break;
				case -1:
					showCheckDialog();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	private void showDownloadWaringDialog() {
		close(downloadWaringDialog);
		downloadWaringDialog = new DownloadWaringDialog(group);
		downloadWaringDialog.show();
	}

	private void showCheckDialog() {
		close(checkDialog);
		// Any earlier dialog is cancelled first, so this field refers to at most one open check
		// dialog.
		checkDialog = new DownloadCheckDialog(group,
				new DownloadCheckDialog.OnCheckListener() {

					@Override
					public void onCheckEvent(String validCode) {
						checkInputValidCode(validCode);
					}

					@Override
					public void onDownload() {
						showDownloadWaringDialog();
					}

				});
		checkDialog.show();
	}

	private void checkInputValidCode(final String validCode) {
		final ProgressDialog progressDialog = ProgressDialog.show(group, null,
				getString(R.string.check_ing));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		new AsyncTask<String, Integer, String>() {
			CheckValidBean bean;

			@Override
			protected String doInBackground(String... params) {
				// The code is URL-encoded before being appended as the query parameter.
				bean = ParseUtil.getInstance().checkValid(
						"http://app.vendor.example:8080/Baby/Check?code="
								+ Uri.encode(validCode));
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				close(progressDialog);
				checkResult(bean);
				super.onPostExecute(result);
			}

		}.execute("");
	}

	private void checkResult(CheckValidBean bean) {
		if (bean != null) {
			// Code 0 with isOk 1 accepts the input: it is stored under ISCHECK, and message 0 then
			// opens the download list because ISCHECK is now set. Otherwise the server's tips or
			// text is shown when present, else the generic check_no message.
			if ("0".equals(bean.code)) {
				if ("1".equals(bean.isOk)) {
					DevUtils.saveData(group, ISCHECK, "1");
					handler.sendEmptyMessage(0);
				} else {
					Toast.makeText(group,
							bean.tips == null ? getString(R.string.check_no)
									: bean.tips, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(group,
						bean.text == null ? getString(R.string.check_no)
								: bean.text, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(group, R.string.check_no, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Null-tolerant cancel used for both the check and warning dialogs and the progress dialogs.
	 */
	private void close(Dialog dialog) {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * The simple class name is the local activity id, so starting the same class again targets the
	 * same slot in the local activity manager. The resulting decor view is pushed through
	 * replaceView.
	 */
	public static void redirect(Context context, Intent intent,
			Class<?> toClass) {
		if (intent == null) {
			intent = new Intent(context, toClass);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = HomeGroupTab.group.getLocalActivityManager()
				.startActivity(toClass.getSimpleName(), intent);
		View view = w.getDecorView();
		HomeGroupTab.group.replaceView(view);
	}

}
