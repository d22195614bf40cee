/*
 * A RecyclerView that stores a current item index; setCurrentPosition only records it, while
 * switchToPosition records it and smoothly scrolls there.
 */
package com.privomex.form.wedgit.camera.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滤镜条的 RecyclerView：记住当前项，切换时平滑滚到新项
 */
public class SingleLoopWrapContentRecyclerView extends RecyclerView {
    private int currentPosition;

    public SingleLoopWrapContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void switchToPosition(int position) {
        currentPosition = position;
        // The index is updated before the scroll starts, so getCurrentPosition reports the target
        // at once.
        smoothScrollToPosition(position);
    }
}
