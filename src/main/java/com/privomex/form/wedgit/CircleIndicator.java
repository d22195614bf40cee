/*
 * Draws one circle per page of an attached ViewPager, taking the page count and current item from
 * it. A page-change listener redraws on selection, and a data-set observer on the adapter
 * remeasures and redraws when the page count changes. Call setViewPager after the pager has its
 * adapter, because the observer is only registered on the adapter present at that moment.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：一页一个点，当前页的点高亮。
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, gap;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius 3dp and gap 6dp are converted to pixels once; at density 2 that gives 6 and 12
        // pixels.
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager and adapter first lets setViewPager be called again
        // without leaving old listeners behind.
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageListener);
        if (observedAdapter != null) observedAdapter.unregisterDataSetObserver(dataObserver);
        viewPager = pager;
        observedAdapter = pager.getAdapter();
        pager.addOnPageChangeListener(pageListener);
        if (observedAdapter != null) observedAdapter.registerDataSetObserver(dataObserver);
        requestLayout();
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // Width is n diameters plus n - 1 gaps plus padding. For example, 5 pages at density 2
        // give 5 * 12 + 4 * 12 = 108 pixels. With no pages, Math.max keeps the gap term at 0.
        int w = (int) (n * radius * 2 + Math.max(0, n - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        // The modulo keeps the highlighted index within 0..n-1, even if the current item is larger
        // than the count.
        int current = viewPager.getCurrentItem() % n;
        float total = n * radius * 2 + (n - 1) * gap;
        // The row is centred: x starts half the spare width in, plus one radius, because
        // drawCircle takes the centre point.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            // The selected dot is opaque white, and the others are white at about half alpha.
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
