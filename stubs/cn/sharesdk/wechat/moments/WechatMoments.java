// Stand-in for ShareSDK's WeChat Moments platform (closed SDK, not served): its platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
