/*
 * Feeds touch events to a GestureDetector and passes its double taps to the registered listener,
 * with the layout itself as the view.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 双击时通知监听的标题栏（回到顶部并刷新）
 */
public class DoubleTapRelativeLayout extends RelativeLayout {
    private final GestureDetector detector;
    private OnDoubleTapListener onDoubleTapListener;

    public interface OnDoubleTapListener {
        void onDoubleTap(View v);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) onDoubleTapListener.onDoubleTap(DoubleTapRelativeLayout.this);
                // Returning true reports the double tap as handled, even when no listener is set.
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Watching events during interception catches taps that land on child views. Returning
        // super's result leaves the children receiving them as usual.
        detector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The non-short-circuit | runs both the detector and the layout's own handling for every
        // event.
        return detector.onTouchEvent(event) | super.onTouchEvent(event);
    }
}
