/*
 * Holds shared placeholder drawables and cover background color resource ids for image lists.
 */
package com.privomex.form.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.privomex.form.R;

/**
 * 信息流图片的占位色
 */
public class StaticUtil {
    /** 占位图（8 种浅色） */
    public static final Drawable[] placeholderDrawables = {
            new ColorDrawable(0xFFF5E6E8), new ColorDrawable(0xFFE8F0F5), new ColorDrawable(0xFFEAF5E8),
            new ColorDrawable(0xFFF5F0E6), new ColorDrawable(0xFFEEE8F5), new ColorDrawable(0xFFE6F5F3),
            new ColorDrawable(0xFFF5EDE6), new ColorDrawable(0xFFEDEDED)
    };
    /**
     * Same array object as placeholderDrawables, not a copy.
     */
    public static final Drawable[] placeholders = placeholderDrawables;
    /** 封面底色（颜色资源） */
    public static final int[] coverBackgrounds = {
            R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light
    };
}
