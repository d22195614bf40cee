/*
 * A two-child drawer in which the second child slides right over a range of 80% of the width to
 * reveal the first. A ViewDragHelper captures drags on the main child and clamps them to 0..range.
 * On release it settles the main child at either end, with computeScroll stepping each animation
 * frame. Every position change goes through moveTo, which stores mainLeft, shows or hides the
 * menu, derives Status and reports to the listener. onLayout reapplies mainLeft so a relayout
 * keeps the drawer where it was, and open() and close() jump straight to an end without animation.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑抽屉：第一个子 View 是左侧菜单（ll_left_tab），第二个是主界面（rl_main）。
 * 打开时主界面右移露出菜单；可拖动时手指拖主界面开合，open()/close() 直接开合。
 */
public class DragLayout extends FrameLayout {
    /**
     * Fraction of the width the main view can travel; a 1000px wide layout gives a range of 800.
     */
    private static final float MENU_RATIO = 0.8f;

    private final ViewDragHelper dragHelper;
    private View menuView, mainView;
    private int range;
    private int mainLeft;
    private boolean canDrag = true;
    private Status status = Status.Close;
    private DragListener dragListener;

    public enum Status {
        Drag, Open, Close
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the main view can be grabbed, and only while dragging is enabled.
                return canDrag && child == mainView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(range, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                moveTo(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A fling right opens and a fling left closes; with no velocity the halfway point
                // decides, e.g. range 800 and mainLeft 500 opens since 500 > 400.
                boolean open = xvel > 0 || (xvel == 0 && mainLeft > range / 2);
                dragHelper.settleCapturedViewAt(open ? range : 0, 0);
                // settleCapturedViewAt only starts the animation; this invalidate makes
                // computeScroll run and step it.
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuView = getChildAt(0);
        mainView = getChildAt(1);
        // The menu stays invisible while closed; moveTo shows it once the main view moves off 0.
        if (menuView != null) menuView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        range = (int) (w * MENU_RATIO);
        // range was just recomputed, so an open drawer is kept fully open at the new width.
        if (status == Status.Open) mainLeft = range;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout lays the main view back at 0, so the stored offset is reapplied after every
        // layout.
        if (mainView != null) mainView.offsetLeftAndRight(mainLeft - mainView.getLeft());
    }

    private void moveTo(int left) {
        mainLeft = left;
        // During a drag the helper has already moved the view, so this delta is zero; it only
        // moves the view for open() and close().
        if (mainView != null) mainView.offsetLeftAndRight(left - mainView.getLeft());
        if (menuView != null) menuView.setVisibility(left > 0 ? View.VISIBLE : View.INVISIBLE);
        Status old = status;
        // Status follows from position alone: 0 is Close, range is Open, anything between is Drag.
        status = left <= 0 ? Status.Close : left >= range ? Status.Open : Status.Drag;
        if (dragListener != null) {
            // The percent runs from 0 when closed to 1 when open; a range of 0, before any size is
            // known, reports 0 to avoid dividing by zero.
            dragListener.onDrag(range == 0 ? 0f : (float) left / range);
            // onOpen and onClose fire only on the transition into that state, not on every frame.
            if (status == Status.Open && old != Status.Open) dragListener.onOpen();
            if (status == Status.Close && old != Status.Close) dragListener.onClose();
        }
    }

    @Override
    public void computeScroll() {
        // Steps the settle animation one frame at a time until it ends, each step reaching moveTo
        // through onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canDrag && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging off, touches fall through to normal FrameLayout handling.
        if (!canDrag) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void open() {
        // Before the first size change range is still 0, so it is taken from the screen width
        // instead.
        if (range == 0) range = (int) (getResources().getDisplayMetrics().widthPixels * MENU_RATIO);
        moveTo(range);
    }

    public void close() {
        moveTo(0);
    }

    public Status getStatus() {
        return status;
    }

    public void setIsCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }
}
