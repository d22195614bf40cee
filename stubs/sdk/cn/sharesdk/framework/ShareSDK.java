/** Stand-in for Mob's ShareSDK: hands out the local stand-in platforms. */
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
