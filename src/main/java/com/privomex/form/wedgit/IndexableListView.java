/*
 * A ListView that, when fast scroll is enabled, draws a 24dp column of section labels along its
 * right edge and turns touches on it into jumps. Labels come from the adapter's SectionIndexer,
 * unwrapped from any header wrapper, or else from the built-in letter list. A down press inside
 * the column claims the gesture. Every event until up or cancel then maps its y to a section and
 * selects that section's first row.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 带右侧字母索引条的列表：setFastScrollEnabled(true) 时显示索引条，
 * 按下 / 滑过索引条跳到该分组（适配器实现 SectionIndexer 时）。
 */
public class IndexableListView extends ListView {
    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean indexEnabled;
    private boolean indexing;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Does not call the platform fast scroller; it only toggles the custom index bar.
        indexEnabled = enabled;
        invalidate();
    }

    private ListAdapter indexAdapter() {
        ListAdapter adapter = getAdapter();
        // Adding header views makes getAdapter return a HeaderViewListAdapter, so the
        // SectionIndexer is looked for on the wrapped adapter.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private Object[] sections() {
        ListAdapter adapter = indexAdapter();
        if (adapter instanceof SectionIndexer && ((SectionIndexer) adapter).getSections() != null) {
            return ((SectionIndexer) adapter).getSections();
        }
        return LETTERS;
    }

    private float barWidth() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!indexEnabled) return;
        Object[] sections = sections();
        if (sections.length == 0) return;
        float step = (float) getHeight() / sections.length;
        float x = getWidth() - barWidth() / 2;
        for (int i = 0; i < sections.length; i++) {
            // Each label is centred in an equal slice of the height; adding a third of the text
            // size lowers the baseline so the glyphs sit near the slice's middle.
            canvas.drawText(String.valueOf(sections[i]), x, step * i + step / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the down event keeps the list's children from starting a click or scroll in the
        // index column.
        if (indexEnabled && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > getWidth() - barWidth()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (indexEnabled) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && ev.getX() > getWidth() - barWidth()) {
                indexing = true;
            }
            // Once started, indexing follows the finger even if it leaves the column, until up or
            // cancel.
            if (indexing) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    indexing = false;
                }
                jumpTo(ev.getY());
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void jumpTo(float y) {
        ListAdapter adapter = indexAdapter();
        Object[] sections = sections();
        // Jumping needs a SectionIndexer; the built-in letters are only drawn.
        if (!(adapter instanceof SectionIndexer) || sections.length == 0) return;
        // E.g. height 1000, 27 sections, y 500: 500/1000*27 = 13.5, giving section 13; a y above
        // or below the view clamps to the first or last section.
        int section = Math.max(0, Math.min(sections.length - 1, (int) (y / getHeight() * sections.length)));
        // Indexer positions count only adapter rows, so the header views are added.
        setSelection(getHeaderViewsCount() + ((SectionIndexer) adapter).getPositionForSection(section));
    }
}
