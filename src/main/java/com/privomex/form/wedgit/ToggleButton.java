/*
 * Draws an on/off switch: a rounded track whose colour blends from grey to green and a white knob
 * sliding across it, both driven by a position value from 0 to 1. setToggle sets the logical state
 * at once and either animates position over 200 ms or jumps to it, and onDraw reads position on
 * every frame. A click flips the state through setToggle, then passes the new value to both kinds
 * of listener.
 */
package com.privomex.form.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换并通知监听；setOn / setOff / setToggle 只改状态，不通知。
 */
public class ToggleButton extends View implements View.OnClickListener {
    private static final int ON_COLOR = 0xFF4CD964, OFF_COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private float position; // 0 = 关, 1 = 开
    /**
     * Kept so a new toggle can cancel an animation still running; cancelling leaves position where
     * it stopped, and the next animation starts from there.
     */
    private ValueAnimator animator;
    private OnToggleChanged onToggleChanged;
    /**
     * The two listener fields are independent: each overload of setOnToggleChanged fills one, and
     * a click calls whichever are set.
     */
    private OnToggleChangedListener onToggleChangedListener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        onToggleChanged = listener;
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        onToggleChangedListener = listener;
    }

    public void setOn() {
        setToggle(true, true);
    }

    public void setOff() {
        setToggle(false, true);
    }

    public void setToggle(boolean on, boolean animate) {
        this.on = on;
        if (animator != null) animator.cancel();
        float target = on ? 1f : 0f;
        // Animation runs only while attached to a window; otherwise position jumps straight to the
        // target and the view is redrawn once.
        if (animate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(position, target).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    position = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            position = target;
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before the listeners run, so a click on an off switch reports true.
        setToggle(!on, true);
        if (onToggleChanged != null) onToggleChanged.onToggle(on);
        if (onToggleChangedListener != null) onToggleChangedListener.onToggleChanged(on);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp by default; resolveSize keeps that unless the parent's spec is
        // exact or caps it smaller.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        // position weights the blend: at 0.5 the red channel goes from 229 to 76 as 229 + (76 −
        // 229) × 0.5 = 152.5, truncated to 152.
        paint.setColor(blend(OFF_COLOR, ON_COLOR, position));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float inset = h * 0.08f;
        // The knob centre travels from r to w − r; on a 50×30 px view r is 15, so it moves from x
        // 15 to 35, with radius 15 − 2.4 = 12.6.
        canvas.drawCircle(r + (w - h) * position, r, r - inset, paint);
    }

    /**
     * Interpolates each RGB channel linearly and returns an opaque colour, so any alpha in the
     * inputs is dropped.
     */
    private static int blend(int from, int to, float f) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.rgb(r, g, b);
    }
}
