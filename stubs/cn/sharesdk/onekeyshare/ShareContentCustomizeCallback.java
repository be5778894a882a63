// Stand-in for the ShareSDK social sharing library (one-key share): the callback that may change
// the content for the chosen platform before it is sent, and hears when the share has ended.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);

	void onFinish();
}
