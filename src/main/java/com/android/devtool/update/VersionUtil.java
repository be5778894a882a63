/*
 * Decides whether to offer an update, asks the user in a non-cancelable dialog, and starts the
 * download through DownUpdateUtil. The shared instance keeps the context, listener and force flag
 * from the latest call. Because of this, dialog buttons and download events report back to whoever
 * called last. Outcomes reach the listener as status codes: NULL_UPDATE when the version check
 * finds nothing newer, NEXT_UPDATE when an optional update is declined or cancelled, and
 * QUIT_ON_FORCEUPDATE when a forced one is.
 */
package com.android.devtool.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.android.devtool.R;

public class VersionUtil {
	private Context context;
	private OnVersionCheckListener versionCheckListener;
	String isForce;
	
	/**
	 * NEXT_UPDATE, NULL_UPDATE and QUIT_ON_FORCEUPDATE go to OnVersionCheckListener;
	 * CANCEL_DOWNLOAD is the OnDownloadListener event that cancelupdate turns into one of them.
	 */
	public static final int NEXT_UPDATE = 1;
	public static final int NULL_UPDATE = 0;
	public static final int QUIT_ON_FORCEUPDATE = -1;
	public static final int CANCEL_DOWNLOAD = 2;
	
	/** 封装检查更新逻辑中的回调逻辑 */
	public interface OnVersionCheckListener{
		public void onVersionCheck(int status);
	}
	
	public static VersionUtil getInstance(){
		return VersionUtilInstance.instance;
	}
	private static class VersionUtilInstance{
		private static VersionUtil instance = new VersionUtil();
    }
	
	/** 比较传入的版本号和当前的版本号，如果传入的版本号高于当前版本号则提示更新，否则反之*/
	public void compareAndUpdateWithVer(Context context, VersionInfoBean versionInfoBean,String dir,OnVersionCheckListener versionCheckListener){
		this.context = context;
		this.versionCheckListener = versionCheckListener;
		String current = obtainCurrentVersion(context);
		double currentversion;
		// A missing bean or an unreadable version name counts as no update.
		if(versionInfoBean != null && current != null){
			// the leading number of the version name, as "1.5" of "1.5.2-beta"
			currentversion = Double.parseDouble(current.replaceAll("^(\\d+(\\.\\d+)?).*", "$1"));
			// For example, the name "1.5.2" gives 1.5, so a bean version of 1.6 shows the dialog,
			// while 1.5 reports NULL_UPDATE.
			if(currentversion < versionInfoBean.version){
				updateConfirm(versionInfoBean,dir);
			}else{
				callBack(NULL_UPDATE);
			}
		}else{
			callBack(NULL_UPDATE);
		}
	}
	
	/** 如果调用了该回调接口，则回调该方法 */
	private void callBack(int status){
		// Does nothing when the caller passed no listener.
		if(versionCheckListener != null){
			versionCheckListener.onVersionCheck(status);
		}
	}
	
	/** 直接提示是否更新 */
	public void compareAndUpdate(Context context, VersionInfoBean versionInfoBean, String dir,OnVersionCheckListener versionCheckListener){
		this.context = context;
		this.versionCheckListener = versionCheckListener;
		// Skips the version comparison and shows the dialog directly; with a null bean, nothing is
		// shown and no callback fires.
		updateConfirm(versionInfoBean,dir);
	}
	
	/** 获取当前版本号 */
	public String obtainCurrentVersion(Context context){
	   // Returns the versionName of this app's own package, or null if the package lookup fails.
	   PackageManager packageManager = context.getPackageManager();
	   String result = null;
	   try {
		   PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
		   result = packInfo.versionName;
	   }catch (PackageManager.NameNotFoundException e) {
		   e.printStackTrace();
	   }
	   return result ;
	}
	
	/** 判断SD卡是否存在 */
	public boolean existSDcard(){
		// True only when external storage is mounted read-write; a read-only mount fails this
		// check.
		return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
	}
	
	/**
	 * 提示更新
	 */
	private void updateConfirm(VersionInfoBean versionInfoBean,final String dir) {
		if (versionInfoBean != null) {
			isForce = versionInfoBean.isforceUpdate;
			int negativeTextId = R.string.next_update;
			// A forced update relabels the decline button as quit, and declining then reports
			// QUIT_ON_FORCEUPDATE instead of NEXT_UPDATE.
			if ("1".equals(isForce)) {
				negativeTextId = R.string.quit_update;
			}
			final String updateUrl = versionInfoBean.update_url;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			String updateText = versionInfoBean.update_text;
			if (updateText != null) {
				// Each space in the notes becomes a line break; the + "" below turns a null note
				// into the text null.
				updateText = updateText.replaceAll(" ", "\n");
			}
			builder.setTitle(R.string.find_newversion).setMessage(updateText + "")
					.setIcon(android.R.drawable.ic_dialog_info);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.update_on, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							checkAndDownload(updateUrl,dir);
						}
					})
					.setNegativeButton(negativeTextId, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							cancelupdate();
						}
					}).show();
		}
	}

	/**********************************
	 * 检测SD卡并下载
	 **********************************/
	private void checkAndDownload(String updateUrl,String dir) {
		if (!existSDcard()) {
			Toast.makeText(context,R.string.no_sdcard, Toast.LENGTH_SHORT).show();
		} else {
			String name = null;
			if (updateUrl != null) {
				// The file name is the URL text after the last slash, so .../app-2.apk gives
				// app-2.apk; a URL with no slash leaves it null.
				if (-1 != updateUrl.lastIndexOf("/")) {
					name = updateUrl.substring(updateUrl.lastIndexOf("/") + 1);
				}
			}
			// A cancel inside the download dialog takes the same path as declining in the update
			// dialog.
			DownUpdateUtil.getInstance().downLoadAndInstall(context, updateUrl, name, new OnDownloadListener() {
				public void onDownloadEvent(int type) {
					switch (type) {
					case CANCEL_DOWNLOAD:
						cancelupdate();
						break;
					}
				}
			},dir);
		}
	}

	/** 取消更新 */
	private void cancelupdate() {
		if ("1".equals(isForce)) {
			callBack(QUIT_ON_FORCEUPDATE);
		} else {
			callBack(NEXT_UPDATE);
		}
	}
}
