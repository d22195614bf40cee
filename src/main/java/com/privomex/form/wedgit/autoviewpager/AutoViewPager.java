/*
 * A ViewPager that advances one page every 4 seconds through a posted runnable that requeues
 * itself via restart. Attaching starts the cycle, detaching or a finger going down stops it, and
 * lifting or cancelling restarts it; each restart reports the current page to the listener.
 */
package com.privomex.form.wedgit.autoviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：显示在窗口上时每隔几秒翻到下一页，最后一页后回到第一页；
 * 手指按住时暂停，松开后重新开始。每次（重新）开始计时都把当前页通过 OnRestartListener 报给页面保存。
 */
public class AutoViewPager extends ViewPager {
    private static final long INTERVAL = 4000L;

    private OnRestartListener onRestartListener;
    private boolean running;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Past the last page it returns to page 0 with no animation; ordinary steps scroll
                // smoothly.
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, next < getAdapter().getCount());
            }
            // Requeues even with no adapter or a single page, so the timer and the page reports
            // keep running.
            restart();
        }
    };

    public interface OnRestartListener {
        void onRestart(int currentPage);
    }

    public AutoViewPager(Context context) {
        this(context, null);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRestartListener(OnRestartListener listener) {
        onRestartListener = listener;
    }

    private void restart() {
        // Removing the pending step first keeps only one step queued, so the 4 s interval starts
        // over on every call.
        removeCallbacks(nextPage);
        running = true;
        postDelayed(nextPage, INTERVAL);
        if (onRestartListener != null) onRestartListener.onRestart(getCurrentItem());
    }

    private void stop() {
        running = false;
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stop();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isAttachedToWindow()) {
            restart();
        }
        // The event is always passed on, so swiping still works while auto-advance is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the cycle unless one is already marked as running.
        if (!running) restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
