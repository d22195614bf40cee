/*
 * Opens pages named by a direct string through AppUtils, either from a scan result or from an
 * intent's "direct" extra.
 */
package com.privomex.form.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 扫一扫等页面返回的跳转
 */
public class RouteUtils {

    /**
     * @param data 带扫描结果 "result"（一个 direct 或网址）
     */
    public static void handleActivityResult(Activity activity, Intent data) {
        // Does nothing when there is no data or no "result" extra.
        if (data != null && data.getStringExtra("result") != null) {
            AppUtils.openDirect(activity, data.getStringExtra("result"), false);
        }
    }

    /**
     * 打开 intent 中 "direct" 指向的页面（通知栏、服务里用）
     */
    public static void dispatch(Context context, Intent intent, Bundle extras) {
        // A null intent or a missing extra ends the call without starting anything.
        String direct = intent == null ? null : intent.getStringExtra("direct");
        if (direct == null) {
            return;
        }
        Intent target = AppUtils.createDirectIntent(context, direct, extras);
        if (target != null) {
            // Needed because the context may be a service or another non-Activity context, and
            // starting an activity from one requires a new task.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(target);
        }
    }
}
