package com.privomex.form.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 扫一扫等页面返回的跳转
 */
public class RouteUtils {

    /**
     * @param data 带扫描结果 "result"（一个 direct 或网址）
     */
    public static void handleActivityResult(Activity activity, Intent data) {
        if (data != null && data.getStringExtra("result") != null) {
            AppUtils.openDirect(activity, data.getStringExtra("result"), false);
        }
    }
}
