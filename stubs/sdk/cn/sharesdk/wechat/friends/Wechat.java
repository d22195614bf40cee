/** Stand-in for Mob's ShareSDK: the WeChat chats platform's name. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
