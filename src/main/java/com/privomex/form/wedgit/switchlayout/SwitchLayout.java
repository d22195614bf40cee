/*
 * Keeps one static reference to the view being animated. The enter animation shifts the activity's
 * content view a screen width to the left (reverse) or right and animates it back to 0 over 300
 * ms, with a DecelerateInterpolator when none is given. The exit animation only chooses the window
 * transition: slide in from the left and out to the right when reverse, a fade otherwise. Each
 * start first calls clear(), cancelling any slide still running.
 */
package com.privomex.form.wedgit.switchlayout;

import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 页面切换动画：进入时内容从右侧（reverse 时从左侧）滑入；
 * 退出（finish 之后调用）时本页向右滑出、上一页从左侧滑入。clear() 停止并释放正在进行的动画。
 */
public class SwitchLayout {
    private static final long DURATION = 300L;
    private static View animatingView;

    public static void startEnterAnimation(Activity activity, boolean reverse, Interpolator interpolator) {
        clear();
        View content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        content.setTranslationX(reverse ? -width : width);
        animatingView = content;
        content.animate().translationX(0f).setDuration(DURATION)
                .setInterpolator(interpolator != null ? interpolator : new DecelerateInterpolator()).start();
    }

    public static void startExitAnimation(Activity activity, boolean reverse, Interpolator interpolator) {
        clear();
        if (reverse) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void clear() {
        if (animatingView != null) {
            animatingView.animate().cancel();
            animatingView.setTranslationX(0f);
            animatingView = null;
        }
    }
}
