/*
 * Gates entry to the download list. Until a check flag is saved, DownloadCheckDialog asks for a
 * code, which is sent to the server in an AsyncTask. Success saves CHECK_FLAG as "1" and opens
 * DownloadListActivity, and every outcome of the check finishes this activity. Once the flag
 * exists, or when the trial button is used, DownloadWaringDialog is shown instead. The activity
 * sets no content view, so the dialogs are its only UI.
 */
package com.android.genibaby.activity.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.download.DownloadListActivity;
import com.android.genibaby.model.CheckValidBean;
import com.android.genibaby.model.ParseUtil;

/**
 * 验证码界面
 */
public class CheckFileActivity extends BaseGeniActivity {
	/**已经验证*/
	public static final String CHECK_FLAG = "ischeck";
	/**
	 * 下载验证码Dialog
	 */
	private DownloadCheckDialog checkDialog;

	/**
	 * 下载提示Dialog
	 */
	private DownloadWaringDialog downloadWaringDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Any saved value counts as checked, not just "1".
		String checkFlag = DevUtils.obtainData(this, CHECK_FLAG, null);
		if(checkFlag == null){
			showCheckDialog();
		} else {
			showDownloadWaringDialog();
		}
	}

	/**
	 * 显示下载检测dialog
	 */
	private void showCheckDialog() {
		// Skips showing a dialog on an activity that is already finishing, since the window would
		// be gone.
		if(!isFinishing()){
			close(checkDialog);
			checkDialog = new DownloadCheckDialog(this, new DownloadCheckDialog.OnCheckListener() {
				
				@Override
				public void onCheckEvent(String validcode) {
					checkInputValidCode(validcode);
				}

				@Override
				public void onDownload() {
					showDownloadWaringDialog();
				}
			});
			// Closing the dialog leaves the screen; its buttons only dismiss it, so the warning or
			// the code check they start goes on.
			checkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			checkDialog.show();
		}
	}


	private void checkInputValidCode(final String validCode) {
		// Cancelling the progress dialog only hides it; the task still runs and onPostExecute
		// still acts on the result.
		final ProgressDialog progressDialog = ProgressDialog.show(this, null,
				getString(R.string.check_ing));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		new AsyncTask<String, Integer, String>() {
			CheckValidBean bean;

			@Override
			protected String doInBackground(String... params) {
				// Runs off the main thread; the result is kept in the bean field and read in
				// onPostExecute, so the return value is unused.
				bean = ParseUtil.getInstance()
						.checkValid("http://app.example:8080/Service/Check?code=" + Uri.encode(validCode));
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				close(progressDialog);
				// Only code "0" with isOk "1" saves the flag and opens the list. Code "0"
				// otherwise shows tips, another code shows text, and a null bean shows check_no,
				// with check_no also replacing null tips or text.
				if (bean != null) {

					if ("0".equals(bean.code)) {
						if ("1".equals(bean.isOk)) {
							DevUtils.saveData(CheckFileActivity.this, CHECK_FLAG, "1");
							startActivity(new Intent(CheckFileActivity.this,DownloadListActivity.class));
							finish();
						}else {//验证码是无效的
							Toast.makeText(
									CheckFileActivity.this,
									bean.tips == null ? getString(R.string.check_no)
											: bean.tips, Toast.LENGTH_SHORT).show();
							finish();
						}
					} else {
						Toast.makeText(CheckFileActivity.this, bean.text == null?getString(R.string.check_no):bean.text, Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				} else {
					Toast.makeText(CheckFileActivity.this, R.string.check_no,
							Toast.LENGTH_SHORT).show();
					finish();
				}
				super.onPostExecute(result);
			}
		}.execute("");
	}
	
	private void showDownloadWaringDialog(){
		if(!isFinishing()){
			close(downloadWaringDialog);
			downloadWaringDialog = new DownloadWaringDialog(this);
			// Set before show, so pressing the OK button also finishes this activity once the
			// download service has started.
			downloadWaringDialog.isFinishabled = true;
			downloadWaringDialog.show();
		}
	}

	private void close(Dialog dialog) {
		if (dialog != null) {
			dialog.cancel();
		}
	}
	@Override
	public void onBackPressed() {
		// Cancels whichever dialogs exist before the default back handling finishes the activity.
		close(checkDialog);
		close(downloadWaringDialog);
		super.onBackPressed();
	}
}
