/*
 * A ViewPager that swallows IllegalArgumentException from its touch handling and reports the event
 * as unhandled.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 在多指触摸时会抛 pointerIndex out of range：吞掉这个异常
 */
public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // When the parent throws, the event counts as not intercepted and the gesture goes on
            // to the children.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A thrown touch event is reported as not consumed.
            return false;
        }
    }
}
