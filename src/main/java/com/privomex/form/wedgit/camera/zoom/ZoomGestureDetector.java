/*
 * Turns two-finger pinch gestures into a running zoom factor that starts at 1, is multiplied by
 * each scale step and never drops below 1. Each new value goes to an optional listener. Callers
 * must forward their touch events through onTouchEvent for anything to happen.
 */
package com.privomex.form.wedgit.camera.zoom;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 双指缩放预览：通知累计的缩放倍数（不小于 1）
 */
public class ZoomGestureDetector {
    private final ScaleGestureDetector detector;
    private float zoom = 1f;
    private OnZoomChangeListener listener;

    public interface OnZoomChangeListener {
        void onZoom(float scale);
    }

    public ZoomGestureDetector(Activity activity) {
        detector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // For example, zoom 2.0 with a factor of 0.4 gives 0.8, which is clamped to 1.
                // Pinching out afterwards compounds from 1 again, so no shrink below 1 is
                // remembered.
                zoom = Math.max(1f, zoom * d.getScaleFactor());
                if (listener != null) {
                    listener.onZoom(zoom);
                }
                return true;
            }
        });
    }

    public void setOnZoomChangeListener(OnZoomChangeListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
