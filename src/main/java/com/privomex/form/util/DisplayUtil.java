/*
 * Converts dp to pixels by delegating to AppUtils.dp2px.
 */
package com.privomex.form.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return AppUtils.dp2px(context, dp);
    }
}
