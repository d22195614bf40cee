/*
 * A GridView that measures to its full content height, so it does not scroll on its own.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.widget.GridView;

/**
 * 不滚动、按内容撑开高度的 GridView
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the spec's size bits, so AT_MOST with it lets the grid take
        // its whole content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
