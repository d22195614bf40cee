/*
 * Decides for each touch event whether ancestors may intercept, then passes the event on to
 * RecyclerView unchanged.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在纵向信息流里的横向列表：横向拖动时不让外层列表 / 下拉刷新抢走手势。
 */
public class CustomRecyclerView extends RecyclerView {
    private float startX, startY;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Blocking at the down event stops a parent from taking the gesture before its
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties count as horizontal. dx 10 with dy 4 keeps the parent blocked, while dx 3
                // with dy 9 lets it intercept and scroll vertically.
                boolean horizontal = Math.abs(ev.getX() - startX) >= Math.abs(ev.getY() - startY);
                getParent().requestDisallowInterceptTouchEvent(horizontal);
                break;
            default:
                // Up, cancel and every other action, including extra pointers, release the parent
                // again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
