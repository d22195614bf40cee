/*
 * A CircleIndicator subclass for the auto-scrolling pager; it adds no behaviour, and both
 * constructors only forward to the parent.
 */
package com.privomex.form.wedgit.autoviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.privomex.form.wedgit.CircleIndicator;

/**
 * 自动轮播 AutoViewPager 的圆点指示器（轮播到最后一页后回到第一页，点随之回到第一个）。
 */
public class AutoCircleIndicator extends CircleIndicator {

    public AutoCircleIndicator(Context context) {
        super(context);
    }

    public AutoCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
