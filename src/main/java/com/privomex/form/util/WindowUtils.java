/*
 * Hides system bars on a Window; the Activity and Dialog overloads only pass their window along.
 * setImmersive hides both the status and navigation bars with sticky immersive flags.
 * setWindowFullScreen hides only the status bar and also adds the window's fullscreen flag. Both
 * replace the decor view's whole system UI visibility value, so whichever call runs last decides
 * which bars stay hidden.
 */
package com.privomex.form.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 拍摄与编辑页的全屏显示
 */
public class WindowUtils {
    /**
     * The sticky flag lets a swipe show the bars for a moment, after which they hide again without
     * the flags being reset.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** 隐藏状态栏与导航栏 */
    public static void setImmersive(Window window) {
        // A null window, as from a Dialog or Activity that has none, is ignored.
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(IMMERSIVE);
        }
    }

    public static void setImmersive(Activity activity) {
        setImmersive(activity.getWindow());
    }

    public static void setImmersive(Dialog dialog) {
        setImmersive(dialog.getWindow());
    }

    /** 隐藏状态栏 */
    public static void setWindowFullScreen(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Layout-stable and layout-fullscreen keep the content laid out as if the status bar
            // were absent, so it does not jump when the bar hides.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void setFullScreen(Activity activity) {
        setWindowFullScreen(activity.getWindow());
    }

    public static void setDialogFullScreen(Dialog dialog) {
        setWindowFullScreen(dialog.getWindow());
    }
}
