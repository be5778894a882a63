// Stand-in for the ShareSDK social sharing library (one-key share screen): show(context) hands on
// to Android's own share sheet, a chooser for an ACTION_SEND intent with the title, the text and
// URL, and the local image.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.io.File;
import java.util.HashMap;

public class OnekeyShare {

	/** Name of the platform the share sheet stands for */
	private static final String SHARE_SHEET = "ShareSheet";

	private Platform.ShareParams params = new Platform.ShareParams();
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	/** Path of a local image file */
	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	// The share sheet has no place for the following platform-specific fields and options.
	public void setTitleUrl(String titleUrl) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}

	/** Lets the customize callback change the content, opens the share sheet and reports to the listener. */
	public void show(Context context) {
		Platform platform = new Platform(SHARE_SHEET);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		// the text with the link after it
		send.putExtra(Intent.EXTRA_TEXT, params.getUrl() == null ? params.getText() : params.getText() + "\n" + params.getUrl());
		if (params.getImagePath() != null) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getImagePath())));
		} else {
			send.setType("text/plain");
		}
		try {
			context.startActivity(Intent.createChooser(send, params.getTitle()));
		} catch (RuntimeException e) {
			// no activity for the chooser, or the file link refused
			callback.onError(platform, Platform.ACTION_SHARE, e);
			return;
		}
		callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
	}
}
