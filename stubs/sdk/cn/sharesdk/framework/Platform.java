/**
 * Stand-in for Mob's ShareSDK: one social platform (QQ, QZone, WeChat, Moments, Weibo), no network.
 * A share completes at once and is kept in {@link #shared}; a sign-in (authorize/showUser) authorises a
 * local identity derived from the platform's name. The listener is called on the calling thread.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** Every platform that shared, oldest first, with what it shared ({@link #getShareParams()}). */
    public static final List<Platform> shared = Collections.synchronizedList(new ArrayList<Platform>());

    private final String name;
    private PlatformActionListener listener;
    private ShareParams shareParams;
    private PlatformDb db;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reports success with an empty result map as soon as it is called; the SDK shares through the
     * network or the platform's app and reports when that ends.
     */
    public void share(ShareParams params) {
        shareParams = params;
        shared.add(this);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public ShareParams getShareParams() {
        return shareParams;
    }

    public void authorize() {
        signIn();
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, null);
        }
    }

    public void showUser(String account) {
        HashMap<String, Object> user = signIn();
        if (listener != null) {
            // The account argument is ignored and the same made-up user is returned whatever is
            // passed, where the SDK looks up the given account.
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(user));
        }
    }

    public boolean isAuthValid() {
        return db != null;
    }

    /**
     * removeCookie is ignored here; only the local sign-in is dropped.
     */
    public void removeAccount(boolean removeCookie) {
        db = null;
    }

    public PlatformDb getDb() {
        return db != null ? db : new PlatformDb(new HashMap<String, Object>());
    }

    private HashMap<String, Object> signIn() {
        String id = name.toLowerCase(Locale.ROOT);
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", "openid-" + id);
        user.put("unionid", "unionid-" + id);
        user.put("nickname", name + " user");
        user.put("icon", "http://localhost:18631/avatar/" + id + ".png");
        user.put("gender", "m");
        user.put("token", "token-" + id);
        db = new PlatformDb(user);
        return user;
    }

    /** What to share; kept as named fields like the SDK's own parameter map. */
    public static class ShareParams {
        private final HashMap<String, Object> fields = new HashMap<>();

        public HashMap<String, Object> toMap() {
            return fields;
        }

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public String getTitle() {
            return (String) fields.get("title");
        }

        public void setTitleUrl(String titleUrl) {
            fields.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return (String) fields.get("titleUrl");
        }

        public void setText(String text) {
            fields.put("text", text);
        }

        public String getText() {
            return (String) fields.get("text");
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public String getUrl() {
            return (String) fields.get("url");
        }

        public void setImageUrl(String imageUrl) {
            fields.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return (String) fields.get("imageUrl");
        }

        public void setImagePath(String imagePath) {
            fields.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return (String) fields.get("imagePath");
        }

        public void setImageData(Bitmap imageData) {
            fields.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            fields.put("shareType", shareType);
        }

        public int getShareType() {
            Integer type = (Integer) fields.get("shareType");
            return type == null ? 0 : type;
        }

        public void setSite(String site) {
            fields.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            fields.put("siteUrl", siteUrl);
        }

        public void setWxUserName(String wxUserName) {
            fields.put("wxUserName", wxUserName);
        }

        public void setWxPath(String wxPath) {
            fields.put("wxPath", wxPath);
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            fields.put("wxMiniProgramType", wxMiniProgramType);
        }
    }
}
