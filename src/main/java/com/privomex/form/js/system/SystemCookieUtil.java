/*
 * Removes every cookie from the WebView cookie store without a completion callback, then flushes
 * so the removal is written to persistent storage.
 */
package com.privomex.form.js.system;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * 系统 WebView 的 Cookie
 */
public class SystemCookieUtil {

    /** 清除网页登录态（切换或退出账号时） */
    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
