/*
 * Passes each touch event to a GestureDetector and reports detected double taps to the listener,
 * if one is set.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 双击时通知监听的标题文字（双击标题回到顶部并刷新）。
 */
public class DoubleTapTextView extends AppCompatTextView {
    private final GestureDetector detector;
    private OnDoubleTapListener onDoubleTapListener;

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public DoubleTapTextView(Context context) {
        this(context, null);
    }

    public DoubleTapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes onTouchEvent return true for that event, so the
                // view keeps receiving the rest of the gesture even when it is not clickable.
                // Without this, the second tap would never arrive.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) onDoubleTapListener.onDoubleTap();
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The bitwise | also runs TextView's own touch handling, so its normal click and selection
        // behaviour still applies.
        return detector.onTouchEvent(event) | super.onTouchEvent(event);
    }
}
