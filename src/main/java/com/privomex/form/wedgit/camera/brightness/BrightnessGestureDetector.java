/*
 * Turns vertical drags into a brightness offset: DOWN records the start y, and each MOVE reports
 * the whole offset since then, scaled so a drag over the full height equals 12.
 */
package com.privomex.form.wedgit.camera.brightness;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 预览上竖直滑动调亮度：向上为正，满屏高对应 ±MAX
 */
public class BrightnessGestureDetector {
    private static final int MAX = 12;
    private final int height;
    private float downY;
    private OnBrightnessChangeListener listener;

    public interface OnBrightnessChangeListener {
        void onBrightnessChange(int offset);
    }

    public BrightnessGestureDetector(Activity activity, int width, int height) {
        // Kept at least 1, so the division in onTouchEvent never divides by zero.
        this.height = Math.max(1, height);
    }

    public void setOnBrightnessChangeListener(OnBrightnessChangeListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    // Screen y grows downward, so upward drags are positive: on a 1200 px height a
                    // 300 px upward drag gives round(300 × 12 / 1200) = 3.
                    listener.onBrightnessChange(Math.round((downY - event.getY()) * MAX / height));
                }
                break;
            default:
                break;
        }
    }
}
