/*
 * Starts a share as soon as it is constructed. It uses one string resource for both title and
 * body, writes the logo drawable to a file under Data.PROJECT_DIR, and hands these with a fixed
 * link and the caller's callback to ShareMethod.
 */
package com.android.genibaby.activity.more.util;

import android.content.Context;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.android.devtool.imageload.ImageLoader;
import com.android.genibaby.R;
import com.android.genibaby.model.Data;

public class ShareUtils {

	public ShareUtils(Context context,ShareContentCustomizeCallback customizeCallback) {
		String title = context.getString(R.string.share_content);
		String content = context.getString(R.string.share_content);
		ImageLoader imageLoader = new ImageLoader(context);
		String filePath = imageLoader.createNewPic(context,
				Data.PROJECT_DIR, null, R.drawable.logo);
		String url = "http://www.kidsapp.example/";
		ShareMethod shareMethod = new ShareMethod(context);
		shareMethod.customizeCallback = customizeCallback;
		shareMethod.doShareNew(title, content, url, filePath);
	}

}
