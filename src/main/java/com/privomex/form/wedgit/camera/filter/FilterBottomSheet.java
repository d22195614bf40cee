/*
 * A bottom sheet listing filter names as clickable text items in ll_filters, one per filter in
 * array order. The item index doubles as the filter index, which setSelectedFilter uses to
 * recolour children; a click highlights the tapped name and reports its index and name, and the
 * constructor highlights the current filter at the end.
 */
package com.privomex.form.wedgit.camera.filter;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.form.R;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * 底部弹出的滤镜列表：横排各滤镜的名字，当前滤镜高亮；点一个就选中并通知 (位置, 滤镜名)。
 */
public class FilterBottomSheet extends BottomSheetDialog {
    private static final int SELECTED_COLOR = 0xFFFF6F61, NORMAL_COLOR = 0xFFFFFFFF;

    private final PLBuiltinFilter[] filters;
    private final LinearLayout filterList;
    private OnFilterSelectedListener onFilterSelectedListener;

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position, String filterName);
    }

    public FilterBottomSheet(Context context, PLBuiltinFilter[] filters, String currentFilter) {
        super(context);
        // A null array becomes empty, giving an empty list with nothing to click.
        this.filters = filters == null ? new PLBuiltinFilter[0] : filters;
        setContentView(R.layout.dialog_filter_bottom_sheet);
        filterList = (LinearLayout) findViewById(R.id.ll_filters);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.filters.length; i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(this.filters[i].getName());
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = FilterBottomSheet.this.filters[position].getName();
                    setSelectedFilter(name);
                    if (onFilterSelectedListener != null) onFilterSelectedListener.onFilterSelected(position, name);
                }
            });
            filterList.addView(item);
        }
        // Runs after every item is added, since it recolours children by index.
        setSelectedFilter(currentFilter);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        onFilterSelectedListener = listener;
    }

    public void setSelectedFilter(String filterName) {
        for (int i = 0; i < filters.length; i++) {
            // Compares by name, so a null name or null filterName highlights nothing and duplicate
            // names are all highlighted; every non-matching item is reset to white.
            boolean selected = filters[i].getName() != null && filters[i].getName().equals(filterName);
            ((TextView) filterList.getChildAt(i)).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Same as setSelectedFilter; it does not call the listener.
     */
    public void setCurrentFilter(String filterName) {
        setSelectedFilter(filterName);
    }
}
