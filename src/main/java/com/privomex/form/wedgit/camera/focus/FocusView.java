/*
 * A 60 dp focus frame created in code and hidden until a single-finger tap ends; it is then
 * centred on the tap for 800 ms, and the listener gets the tap point along with the parent's size.
 */
package com.privomex.form.wedgit.camera.focus;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 点按预览对焦：在点按处显示对焦框，通知对焦点
 */
public class FocusView extends AppCompatImageView {
    private static final int SIZE_DP = 60;
    private OnFocusListener listener;

    public interface OnFocusListener {
        void onFocus(int x, int y, int width, int height);
    }

    public FocusView(Context context) {
        super(context);
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        setVisibility(GONE);
    }

    public void setOnFocusListener(OnFocusListener listener) {
        this.listener = listener;
    }

    public void handleTouchEvent(MotionEvent event) {
        // Only an ACTION_UP with a single pointer triggers focus; every other event returns at
        // once.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || event.getPointerCount() > 1) {
            return;
        }
        int x = (int) event.getX(), y = (int) event.getY();
        // Centres the frame on the tap: at density 3 the frame is 180 px, so a tap at (400, 600)
        // puts its corner at (310, 510).
        setX(x - getLayoutParams().width / 2f);
        setY(y - getLayoutParams().height / 2f);
        setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 800);
        if (listener != null) {
            View parent = (View) getParent();
            // Reports 0 for width and height when the view has no parent.
            listener.onFocus(x, y, parent == null ? 0 : parent.getWidth(), parent == null ? 0 : parent.getHeight());
        }
    }
}
