/*
 * Wraps a GestureDetector that reads horizontal flings as filter steps; the caller forwards each
 * touch event through onTouchEvent.
 */
package com.privomex.form.wedgit.camera.filter;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 预览画面上左右滑动切换滤镜：向左滑 onFilterChange(1)（下一个），向右滑 onFilterChange(-1)（上一个）。
 */
public class FilterGestureDetector {
    private final GestureDetector detector;
    private OnFilterChangeListener onFilterChangeListener;

    public interface OnFilterChangeListener {
        void onFilterChange(int direction);
    }

    public FilterGestureDetector(Activity activity) {
        detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings with no listener, or no faster horizontally than vertically, are ignored
                // and left unconsumed; equal speeds count as vertical.
                if (onFilterChangeListener == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                onFilterChangeListener.onFilterChange(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        // GestureDetector needs the whole event stream, starting at DOWN, to recognise a fling.
        return detector.onTouchEvent(event);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        onFilterChangeListener = listener;
    }
}
