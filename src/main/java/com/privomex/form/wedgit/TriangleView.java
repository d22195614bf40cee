/*
 * Draws a filled triangle pointing right that fills the view's bounds, in a colour set through
 * setColor.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 向右的小三角（商品标签的箭头）
 */
public class TriangleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * Only the attribute constructor exists, so the view can be created only with an AttributeSet,
     * as layout inflation supplies.
     */
    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current size: top-left, middle of the right
        // edge, bottom-left; resetting first keeps earlier shapes from piling up.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), getHeight() / 2f);
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
