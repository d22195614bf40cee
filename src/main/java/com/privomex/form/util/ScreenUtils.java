/*
 * Reads the display size from the activity's resources as a pair of pixels, width first and height
 * second.
 */
package com.privomex.form.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /** @return 宽、高（像素） */
    public static Pair<Integer, Integer> getScreenSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }
}
