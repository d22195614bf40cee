/*
 * Builds one equal-width text tab per TabEntity in a horizontal row and keeps the selected index
 * in current. A tap moves the selected state between child views and reports the old index, then
 * the new one, to the listener.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.form.wedgit.listener.ForumScrollListener;
import com.privomex.form.wedgit.tab.TabEntity;

import java.util.List;

/**
 * 横排文字选项卡：点选一项时报给 ForumScrollListener（先取消旧的，再选中新的）
 */
public class CommonTabLayout extends LinearLayout {
    private ForumScrollListener listener;
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds every tab and tabs must not be null; the selection survives when still in range,
     * otherwise it falls back to 0, also for an empty list.
     */
    public void setTabData(List<TabEntity> tabs) {
        removeAllViews();
        if (current >= tabs.size()) {
            current = 0;
        }
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(tabs.get(i).getTabTitle());
            tab.setSelected(i == current);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void select(int index) {
        // Tapping the tab already selected changes nothing and reports nothing.
        if (index == current) {
            return;
        }
        getChildAt(current).setSelected(false);
        getChildAt(index).setSelected(true);
        int old = current;
        current = index;
        if (listener != null) {
            listener.onTabUnselected(old);
            listener.onTabSelected(index);
        }
    }

    public void setOnTabSelectListener(ForumScrollListener listener) {
        this.listener = listener;
    }
}
