/*
 * Tints a drawable with one color through DrawableCompat.
 */
package com.privomex.form.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 图标着色
 */
public class TintUtil {

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate keeps the tint off other drawables that share the same constant state, and wrap
        // adds tint support on older platforms. The returned object may differ from the one passed
        // in, so callers must use the return value.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
