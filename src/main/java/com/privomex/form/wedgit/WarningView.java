/*
 * A white-on-coral text bar, hidden by default, that showWarning makes visible with a message and
 * hides again 2.5 seconds later through a posted runnable.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * 表单顶部的警告条：显示一条提示，几秒后自己隐藏。a(String) 与 showWarning(String) 相同。
 */
public class WarningView extends AppCompatTextView {
    private static final long SHOW_TIME = 2500L;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public WarningView(Context context) {
        this(context, null);
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFFF6F61);
        // 8 dp of padding on each side, converted to pixels by the screen density.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(View.GONE);
    }

    public void showWarning(String warning) {
        setText(warning);
        setVisibility(View.VISIBLE);
        // Dropping the pending hide first restarts the timer: a warning at 0 s and another at 2 s
        // stay up until 4.5 s.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    public void a(String warning) {
        showWarning(warning);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending hide so it does not run after the view leaves the window.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
