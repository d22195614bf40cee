/*
 * Supplies one sticky row holding a two-tab TabLayout, whose tab selections go to a listener the
 * caller passes in. The tabs and the listener are attached once, when the holder is created, so
 * bindItem has nothing to do. getItem exposes the title list.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.base.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowPaiTabAdapter extends BaseAdapter {

    private TabLayout.OnTabSelectedListener tabListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Filled with exactly two titles in the constructor. TabViewHolder reads indexes 0 and 1, so
     * this order is the tab order, and fewer than two entries would make those reads fail.
     */
    private List<String> tabTitles = new ArrayList<>();

    public InfoFlowPaiTabAdapter(Context context, TabLayout.OnTabSelectedListener tabListener) {
        this.context = context;
        this.tabListener = tabListener;
        this.inflater = LayoutInflater.from(this.context);
        tabTitles.add("最新动态");
        tabTitles.add("好友动态");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps this row pinned at the start of the list once it scrolls there.
        return new StickyLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(inflater.inflate(R.layout.item_info_flow_pai_tab, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int itemViewType) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public List<String> getTabTitles() {
        return tabTitles;
    }

    @Override
    public Object getItem() {
        return getTabTitles();
    }

    @Override
    public int getItemViewType(int position) {
        return 1013;
    }


    class TabViewHolder extends RecyclerView.ViewHolder {

        TabLayout tabLayout;

        public TabViewHolder(View v) {
            super(v);
            tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
            // Each holder that is created adds its own two tabs and registers the same shared
            // listener.
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
            tabLayout.addOnTabSelectedListener(tabListener);

        }
    }
}
