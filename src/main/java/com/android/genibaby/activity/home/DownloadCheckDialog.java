/*
 * Dialog asking for a verification code, with a second button for a trial download. Both buttons
 * report to the owner through OnCheckListener and then dismiss the dialog, while touching outside
 * or pressing back cancels it. Once the "free.e" preference has a value, the trial button and its
 * divider are hidden and the prompt changes to validcode_prompt_4.
 */
package com.android.genibaby.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.devtool.util.DevUtils;
import com.android.devtool.util.JsonUtils;
import com.android.devtool.view.ShapeLinearlayout;
import com.android.devtool.view.StatelistTextview;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;

public class DownloadCheckDialog extends Dialog {
	Context context;
	OnCheckListener checkListener;
	/**
	 * 整个布局
	 */
	private ShapeLinearlayout content;
	private EditText validcode_edittext;
	/**验证信息的提示*/
	private TextView validcode_prompt_textview;
	/**下载*/
	private StatelistTextview ok_button;
	/**下载试用*/
	private StatelistTextview download_test_button;
	
	private View line;

	public DownloadCheckDialog(Context context,OnCheckListener checkListener) {
		super(context,R. style.dialog);
		this.context = context;
		this.checkListener = checkListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		setContentView(R.layout.checkdownload_dialog_layout);
		content = (ShapeLinearlayout) findViewById(R.id.content);
		content.setBgStyle(Color.WHITE, 8f, 0, 0);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		// Width is the screen width less a 50dp margin; e.g. phonewidth 1080 at density 3 gives
		// 1080 - 150 = 930 px.
		lp.width = MyApplication.phonewidth - DevUtils.dip2px(context, 50);
		content.setLayoutParams(lp);
		ok_button = (StatelistTextview) findViewById(R.id.ok_button);
		download_test_button = (StatelistTextview) findViewById(R.id.download_test_button);
		ok_button.setDefaultBgStype(0, 0, 0, 0)
				.setPressedBgStype(context.getResources().getColor(R.color.gray_3), 0, 0, 0).setStateDrawable();
		download_test_button.setDefaultBgStype(0, 0, 0, 0).setPressedBgStype(context.getResources().getColor(R.color.gray_3), 0, 0, 0)
		.setStateDrawable();
		validcode_edittext = (EditText) findViewById(R.id.validcode_edittext);
		validcode_prompt_textview = (TextView) findViewById(R.id.validcode_prompt_textview);
		line = findViewById(R.id.line);
		String str = DevUtils.obtainData(context, "free.e", null);
		// Read once when the dialog is created; the trial button's click handler reads the value
		// again.
		if(str != null){
			validcode_prompt_textview.setText(R.string.validcode_prompt_4);
			line.setVisibility(View.GONE);
			download_test_button.setVisibility(View.GONE);
		}
		ok_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String validcode= validcode_edittext.getText().toString();
				// Input is forwarded only when JsonUtils.checkStringIsNull returns true; otherwise
				// the user is asked to enter a code and the dialog stays open.
				if(JsonUtils.checkStringIsNull(validcode)){
					//验证码
					if(checkListener != null){
						checkListener.onCheckEvent(validcode);
						// dismiss, not cancel, so the owner's cancel listener does not run while
						// the check continues; with no listener the dialog stays open.
						dismiss();
					}
				}else{
					Toast.makeText(context, R.string.input_validcode, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		download_test_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checked again at click time, so a trial taken after the dialog opened still gets
				// the has_down_free toast.
				String str = DevUtils.obtainData(context, "free.e", null);
				if(str == null){
					if(checkListener != null){
						checkListener.onDownload();
						dismiss();
					}
				}else{
					Toast.makeText(context, R.string.has_down_free, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Callbacks run on the main thread from the button clicks, just before the dialog dismisses
	 * itself.
	 */
	public interface  OnCheckListener{
		/**
		 * 验证码事件
		 * @param validcode
		 */
		public void onCheckEvent(String validcode);
		/**
		 * 下载
		 */
		public void onDownload();
	}
}
