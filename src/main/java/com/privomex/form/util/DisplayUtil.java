package com.privomex.form.util;

import android.content.Context;

public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return AppUtils.dp2px(context, dp);
    }
}
