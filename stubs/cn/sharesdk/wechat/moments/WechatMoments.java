// Stand-in for the ShareSDK social sharing library: the WeChat Moments platform's name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
