/*
 * Passes dp-to-pixel conversion and boolean config-string lookups on to AppUtils.
 */
package com.privomex.form.util;

import android.content.Context;

/**
 * 资源读取
 */
public class ResourceUtil {

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    /**
     * @param resId 值为 "true"/"false" 的配置字符串
     */
    public static boolean getBoolean(int resId) {
        return AppUtils.isConfigEnabled(resId);
    }
}
