// Stand-in for the ShareSDK social sharing library: its entry point. Sharing goes through
// Android's own share sheet (see OnekeyShare), which needs no set-up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
