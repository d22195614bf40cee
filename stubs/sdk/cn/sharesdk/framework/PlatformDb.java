/** Stand-in for Mob's ShareSDK: the identity a platform sign-in gave. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, Object> user;

    PlatformDb(HashMap<String, Object> user) {
        this.user = user;
    }

    public String getUserId() {
        return get("openid");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getToken() {
        return get("token");
    }

    /** Any field of the identity, e.g. "unionid". */
    public String get(String key) {
        Object value = user.get(key);
        return value == null ? "" : value.toString();
    }
}
