/*
 * A LinearLayoutManager that shrinks items by their distance from the centre while scrolling
 * horizontally and, once scrolling stops, reports the child nearest the centre. Scroll distance,
 * the start of a drag and the settled item all go to one OnPageChangeListener.
 */
package com.privomex.form.wedgit.camera.filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 滤镜条：停下时选中居中的一项，两侧的项按 scaleFactor 缩小
 */
public class PagerLinearLayoutManager extends LinearLayoutManager {
    /**
     * 1 means no shrinking; 0.8, for example, makes items at or beyond the edges 80% of their
     * size.
     */
    private float scaleFactor = 1f;
    private OnPageChangeListener listener;

    public interface OnPageChangeListener {
        void onPageSelected(int position, boolean isItemSelected);

        void onScrollStarted();

        void onScrolled(int scrolledX);
    }

    public PagerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The reported value is what super actually scrolled, which can be less than dx at the
        // ends of the list.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Scales are recomputed only here, after horizontal scrolls, so children keep their
        // current scale until the first one.
        scaleChildren();
        if (listener != null) {
            listener.onScrolled(scrolled);
        }
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (listener == null) {
            return;
        }
        // Settling is ignored; the selection is reported only at IDLE, always with isItemSelected
        // set to true.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            listener.onScrollStarted();
        } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View center = centerChild();
            if (center != null) {
                listener.onPageSelected(getPosition(center), true);
            }
        }
    }

    private View centerChild() {
        int mid = getWidth() / 2;
        View best = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int center = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
            // Ties keep the earlier child; with no children the result is null and nothing is
            // reported.
            if (best == null || Math.abs(center - mid) < Math.abs((getDecoratedLeft(best) + getDecoratedRight(best)) / 2 - mid)) {
                best = child;
            }
        }
        return best;
    }

    private void scaleChildren() {
        float mid = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Distance is the centre offset over half the width, capped at 1, and the max guards a
            // zero width. With width 1000, factor 0.8 and a child centred at 750: 250 / 500 = 0.5,
            // so scale is 1 − 0.2 × 0.5 = 0.9.
            float distance = Math.min(1f, Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - mid) / Math.max(1f, mid));
            float scale = 1f - (1f - scaleFactor) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
