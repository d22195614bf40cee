/*
 * A main-view container that takes every touch from its children while its DragLayout parent is
 * open or mid-drag, and closes the drawer when the finger lifts.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * DragLayout 的主界面：抽屉没关时拦下所有触摸，点一下就关上抽屉。
 */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        this(context, null);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DragLayout drawer() {
        // Any other parent means there is no drawer, and touches pass through normally.
        return getParent() instanceof DragLayout ? (DragLayout) getParent() : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        DragLayout drawer = drawer();
        // Drag counts as not closed, so children get no touches while the drawer moves.
        if (drawer != null && drawer.getStatus() != DragLayout.Status.Close) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DragLayout drawer = drawer();
        if (drawer != null && drawer.getStatus() != DragLayout.Status.Close) {
            // Only up closes the drawer; down and move are consumed without effect.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                drawer.close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
