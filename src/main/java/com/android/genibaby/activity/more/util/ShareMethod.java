/*
 * Opens the ShareSDK one-key share dialog with a title, text, link and image, and reports the
 * outcome back to the caller. The constructor initialises the SDK, and doShareNew fills an
 * OnekeyShare and shows it. The SDK listener forwards error, completion and cancel to a Handler as
 * messages 1, 2 and 3, and the Handler calls the optional customizeCallback's onFinish and shows a
 * matching toast. Set customizeCallback before calling doShareNew, or it neither tailors the
 * per-platform content nor hears when sharing ends.
 */
package com.android.genibaby.activity.more.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.android.genibaby.R;

import java.io.File;
import java.util.HashMap;

/**
 * 分享类
 * 
 */
public class ShareMethod {

	/**
	 * Optional; when it is null, no per-platform customisation is applied and onFinish is never
	 * called.
	 */
	public ShareContentCustomizeCallback customizeCallback;
	private Context context;
	public static String TEST_IMAGE;
	File file;

	public ShareMethod(Context context) {
		super();
		this.context = context;

		// The SDK is initialised with this context before any share can be built from this object.
		ShareSDK.initSDK(context);
	}

	public void doShareNew(String title, String content, String url,
			String imageurl) {

		OnekeyShare oks = new OnekeyShare();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(content);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(imageurl);
		// This image URL is fixed, so every share carries the same remote image; the imageurl
		// argument only ever becomes the local image path.
		oks.setImageUrl("http://app.kidsapp.example:8080/logo.png");
		oks.setUrl(url);
		oks.setComment(content);
		// site是分享此内容的网站名称，仅在QZone使用
		oks.setSite(content);
		// siteUrl是分享此内容的网站地址，仅在QZone使用
		oks.setSiteUrl(url);

		oks.setSilent(false);
		oks.disableSSOWhenAuthorize();

		// The listener only posts a message code, and the Handler does all the UI work such as
		// callbacks and toasts.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				handler.sendEmptyMessage(1);

			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> data) {

				handler.sendEmptyMessage(2);

			}

			@Override
			public void onCancel(Platform platform, int action) {
				handler.sendEmptyMessage(3);

			}
		});
		// 去自定义不同平台的字段内容
		if (customizeCallback != null) {
			oks.setShareContentCustomizeCallback(customizeCallback);
		}

		// 启动分享GUI
		oks.show(context);
	}

	private void shareFinish() {
		// 回调
		if (customizeCallback != null)
			customizeCallback.onFinish();
	}

	/**
	 * Built with the Looper of the thread that constructs this object, so messages run on that
	 * thread. Each of the three handled codes calls shareFinish before showing its toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {

				// 回调
				shareFinish();
				// 失败
				Toast.makeText(context, R.string.share_failed,
						Toast.LENGTH_SHORT).show();

			}
				break;
			case 2: {
				// 回调
				shareFinish();
				// 成功
				Toast.makeText(context, R.string.share_completed,
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 3: {

				// 回调
				shareFinish();
				// 取消
				Toast.makeText(context, R.string.share_canceled,
						Toast.LENGTH_SHORT).show();
			}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Maps an action code to its name; 3, 4 and any other unlisted value give UNKNOWN.
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}
}
