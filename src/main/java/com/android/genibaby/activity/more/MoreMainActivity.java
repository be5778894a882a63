/*
 * Main menu of the "more" tab, made of seven pressable rows that onClick dispatches to screens, a
 * share sheet, a web page or the rating helper. Most targets start as ordinary activities, but the
 * purchase help page is pushed into MoreGroupTab, so that group must exist before that row is
 * tapped. While sharing, a progress dialog is shown for platforms other than Wechat and
 * WechatMoments and closed when the share finishes.
 */
package com.android.genibaby.activity.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.devtool.util.DevUtils;
import com.android.devtool.view.StatelistRelativelayout;
import com.android.genibaby.R;
import com.android.genibaby.activity.IndexActivity;
import com.android.genibaby.activity.geni.FetalKnowledgeWebview;
import com.android.genibaby.activity.home.CheckFileActivity;
import com.android.genibaby.activity.more.util.ShareUtils;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.download.DownloadListActivity;

/**
 * 
 * 描述：更多
 */
public class MoreMainActivity extends BaseGeniActivity {
	/** 记忆调整日期 */
	private StatelistRelativelayout modify_date_layout;
	/** 分享给好友 */
	private StatelistRelativelayout sharetofriend_layout;
	/** 什么是胎教 */
	private StatelistRelativelayout about_layout;
	/** 给个评价 */
	private StatelistRelativelayout evaluate_layout;
	/** 下载管理 */
	private StatelistRelativelayout selectdatafile_layout;
	/** 如何获取完整内容 */
	private StatelistRelativelayout howobtain_layout;
	/** 应用推荐 */
	private StatelistRelativelayout apprecommend_layout;
	/**
	 * One progress dialog shared by showProgressDalog and the share callbacks; each new one
	 * replaces the last instead of stacking on it.
	 */
	ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.more_layout);
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		modify_date_layout = (StatelistRelativelayout)findViewById(R.id.modify_date_layout);
		sharetofriend_layout = (StatelistRelativelayout)findViewById(R.id.sharetofriend_layout);
		about_layout = (StatelistRelativelayout)findViewById(R.id.about_layout);
		evaluate_layout = (StatelistRelativelayout)findViewById(R.id.evaluate_layout);
		selectdatafile_layout = (StatelistRelativelayout)findViewById(R.id.selectdatafile_layout);
		howobtain_layout = (StatelistRelativelayout)findViewById(R.id.howobtain_layout);
		apprecommend_layout = (StatelistRelativelayout)findViewById(R.id.apprecommend_layout);
		// The same radius goes to both the default and the pressed background, so the pressed
		// highlight keeps the row's shape.
		setStyle(modify_date_layout, 4);
		setStyle(sharetofriend_layout, 4);
		setStyle(about_layout, 0);
		setStyle(evaluate_layout, 0);
		setStyle(selectdatafile_layout, 0);
		setStyle(howobtain_layout, 0);
		setStyle(apprecommend_layout, 4);
	}
	private void setStyle(StatelistRelativelayout relativelayout,int radius){
		// The default background colour is 0 and the pressed one is green; setStateDrawable comes
		// last so it applies the pair configured before it.
		relativelayout.setDefaultBgStype(0, radius, 0, 0).setPressedBgStype(getResources().getColor(R.color.green), radius, 0, 0).setStateDrawable();
	}
	
	@Override
	protected void initListener() {
		modify_date_layout.setOnClickListener(this);
		sharetofriend_layout.setOnClickListener(this);
		about_layout.setOnClickListener(this);
		evaluate_layout.setOnClickListener(this);
		selectdatafile_layout.setOnClickListener(this);
		howobtain_layout.setOnClickListener(this);
		apprecommend_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.modify_date_layout:
			Intent intent = new Intent(this, IndexActivity.class);
			startActivity(intent);
			break;
		case R.id.sharetofriend_layout:
			// The callback closes the dialog on onFinish, so a dialog opened in onShare does not
			// outlive the share.
			new  ShareUtils(this, new ShareContentCustomizeCallback() {  
				@Override
				public void onFinish() {
					closeDialog(dialog);
				}
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					if (platform != null) {
						// For the two Wechat platforms any open dialog is closed and none is
						// shown. Every other platform gets the progress dialog until onFinish, and
						// a null platform changes nothing.
						if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
							closeDialog(dialog);
						}else{
							showProgressDalog();
						}
					}
				}
			});
			break;
		case R.id.about_layout:
			final Intent intent2 = new Intent("android.intent.action.VIEW",  
			Uri.parse("http://www.app-site.example/"));
			startActivity(intent2);
			break;
		case R.id.evaluate_layout:
			DevUtils.markingApp(MoreMainActivity.this);
			break;
		case R.id.selectdatafile_layout:
			// Any stored non-null "ischeck" value leads straight to the download list; otherwise
			// the check-file screen opens first.
			if(DevUtils.obtainData(this, "ischeck",null)!=null){
				startActivity(new Intent(this, DownloadListActivity.class));
			}else{
				startActivity(new Intent(this, CheckFileActivity.class));
			}
			break;
		case R.id.howobtain_layout:
			// Pushed into the group's history so the page shows inside the tab and
			// HowObtainActivity's back returns to this menu.
			MoreGroupTab.redirect(MoreGroupTab.group, HowObtainActivity.class);
			break;
		case R.id.apprecommend_layout:
			Intent intent3 = new Intent(this, ApprecommendActivity.class);
			startActivity(intent3);
			break;
		}
	}
	/**
	 * 显示进度条对话框
	 */
	private void showProgressDalog() {
		// Closes any earlier dialog first, so repeated shares leave only one on screen.
		closeDialog(dialog);
		// The group activity, not this child, is the dialog's context.
		dialog = ProgressDialog.show(MoreGroupTab.group, null, getString(R.string.sharing));
		// The back key may cancel the dialog, but touches outside it do not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * 打开网页
	 */
	protected void redirect2ObtainUI(String url,String title) {
		Intent intent = new Intent(this, FetalKnowledgeWebview.class);
		intent.putExtra("url", url);
		// Sends the same "from" value that ObtainActivity uses as its TAG.
		intent.putExtra("from", "ObtainActivity");
		intent.putExtra("title",title);
		startActivity(intent);
	}
}
