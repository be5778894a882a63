/*
 * Confirms a background download: the OK button shows a toast, starts DownLoadService, cancels the
 * dialog and, if isFinishabled is set, finishes the host activity.
 */
package com.android.genibaby.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.devtool.util.DevUtils;
import com.android.devtool.view.ShapeLinearlayout;
import com.android.devtool.view.StatelistTextview;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.service.DownLoadService;

/**
 * 下载信息
 * 
 */
public class DownloadWaringDialog extends Dialog {
	Context context;
	/**
	 * 整个布局
	 */
	private ShapeLinearlayout content;
	/**下载*/
	private StatelistTextview ok_button;
	/** 点击下载后是否关闭所在的Activity */
	public boolean isFinishabled;
	
	public DownloadWaringDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.emptyfiles_dialog_layout);
		content = (ShapeLinearlayout) findViewById(R.id.content);
		content.setBgStyle(Color.WHITE, 8f, 0, 0);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		lp.width = MyApplication.phonewidth - DevUtils.dip2px(context, 50);
		content.setLayoutParams(lp);
		ok_button = (StatelistTextview) findViewById(R.id.ok_button);
		ok_button.setDefaultBgStype(0, 0, 0, 0)
				.setPressedBgStype(context.getResources().getColor(R.color.gray_3), 0, 0, 0).setStateDrawable();
		ok_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, R.string.download_background, Toast.LENGTH_SHORT).show();
				// The service is started with a plain Intent carrying no extras.
				context.startService(new Intent(context,DownLoadService.class));
				// Cancelling runs any cancel listener the owner set, before the host activity is
				// finished.
				cancel();
				if(isFinishabled){
					((Activity) context).finish();
				}
			}
		});
	}
}
