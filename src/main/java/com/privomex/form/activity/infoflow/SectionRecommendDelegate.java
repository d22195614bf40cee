/*
 * Shows a section recommendation module (type 214) as a titled two-column grid filled by a
 * SectionRecommendAdapter, sharing the given view pool.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privomex.form.entity.infoflowmodule.InfoFlowSectionRecommendEntity;

/**
 * 板块推荐（214）：两列
 */
public class SectionRecommendDelegate extends ModuleListDelegate {
    private final InfoFlowSectionRecommendEntity entity;

    public SectionRecommendDelegate(Context context, InfoFlowSectionRecommendEntity entity, RecyclerView.RecycledViewPool pool) {
        super(context, pool);
        this.entity = entity;
    }

    @Override
    protected String title() {
        return entity.getTitle();
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected RecyclerView.Adapter listAdapter() {
        // A new adapter on every bind, filled with the entity's current items.
        SectionRecommendAdapter adapter = new SectionRecommendAdapter(context);
        adapter.setItems(entity.getItems());
        return adapter;
    }

    @Override
    public Object getItem() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 214;
    }
}
