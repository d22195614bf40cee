/** Stand-in for Mob's ShareSDK: the WeChat Moments platform's name. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
