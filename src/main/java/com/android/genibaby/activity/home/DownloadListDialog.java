/*
 * Shows seven styled text buttons and a cancel button in a white rounded panel sized to the screen
 * width less 50dp. Only the first text button has a click listener, handled by this dialog's
 * onClick. The cancel button closes the dialog through cancel(), as does touching outside.
 */
package com.android.genibaby.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.devtool.util.DevUtils;
import com.android.devtool.view.ShapeLinearlayout;
import com.android.devtool.view.StatelistTextview;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;

public class DownloadListDialog extends Dialog implements View.OnClickListener {
	private Context context;
	/**
	 * 整个布局
	 */
	private ShapeLinearlayout content;
	private StatelistTextview download_textview;
	private StatelistTextview download_textview1;
	private StatelistTextview download_textview2;
	private StatelistTextview download_textview3;
	private StatelistTextview download_textview4;
	private StatelistTextview download_textview5;
	private StatelistTextview download_textview6;
	/**取消按钮*/
	private Button cancel_button;

	public DownloadListDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside the panel cancels the dialog, the same as the cancel button.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.download_list_dialog);
		content = (ShapeLinearlayout) findViewById(R.id.content);
		content.setBgStyle(Color.WHITE, 8f, 0, 0);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		// Same sizing as the other dialogs: e.g. phonewidth 720 at density 2 gives 720 - 100 = 620
		// px.
		lp.width = MyApplication.phonewidth - DevUtils.dip2px(context, 50);
		content.setLayoutParams(lp);
		download_textview = (StatelistTextview) findViewById(R.id.download_textview);
		download_textview1 = (StatelistTextview) findViewById(R.id.download_textview1);
		download_textview2 = (StatelistTextview) findViewById(R.id.download_textview2);
		download_textview3 = (StatelistTextview) findViewById(R.id.download_textview3);
		download_textview4 = (StatelistTextview) findViewById(R.id.download_textview4);
		download_textview5 = (StatelistTextview) findViewById(R.id.download_textview5);
		download_textview6 = (StatelistTextview) findViewById(R.id.download_textview6);
		setBg(download_textview);
		setBg(download_textview1);
		setBg(download_textview2);
		setBg(download_textview3);
		setBg(download_textview4);
		setBg(download_textview5);
		setBg(download_textview6);
		// The other six buttons get styling only and no click listener.
		download_textview.setOnClickListener(this);
		//取消下载
		cancel_button = (Button) findViewById(R.id.cancel_button);
		cancel_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// cancel rather than dismiss, so any cancel listener set by the owner also runs.
				cancel();//关闭
			}
		});
	}
	/**
	 * 设置背景
	 * 
	 * @param textview
	 *            按钮
	 */
	private void setBg(StatelistTextview textview) {
		// Default state fills with green and a gray_2 border, and the pressed state fills with
		// gray_4 and the same border; 8 and 1 are passed as the corner and border values for both
		// states.
		textview.setDefaultBgStype(context.getResources().getColor(R.color.green), 8, 1, context.getResources().getColor(R.color.gray_2))
				.setPressedBgStype(context.getResources().getColor(R.color.gray_4), 8, 1, context.getResources()
						.getColor(R.color.gray_2)).setStateDrawable();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_textview:
			
			break;
		default:
			break;
		}
	}
}
