/*
 * Extends ImageView by painting the content description over the drawn image as 12sp text,
 * centered horizontally, with a white shadow for contrast.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只靠图片显示的按钮：把它的 contentDescription 写在图片上，随按钮一起显示、隐藏和变淡
 */
public class LabelImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setShadowLayer(3, 0, 0, Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // Baseline that centers the text vertically: height 100, ascent -11 and descent 3 give
            // (100 + 11 - 3) / 2 = 54.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
