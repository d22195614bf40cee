/** Stand-in for Mob's ShareSDK: the Sina Weibo platform's name. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
