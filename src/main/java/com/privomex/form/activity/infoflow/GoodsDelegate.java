/*
 * Shows a goods module (type 215) as an optional title over a two-column grid filled by a
 * GoodsAdapter with the entity's items. The given view pool is shared with other inner lists
 * through ModuleListDelegate.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privomex.form.entity.infoflowmodule.InfoFlowGoodsEntity;

/**
 * 商品（215）：两列
 */
public class GoodsDelegate extends ModuleListDelegate {
    private final InfoFlowGoodsEntity entity;

    public GoodsDelegate(Context context, InfoFlowGoodsEntity entity, RecyclerView.RecycledViewPool pool) {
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
        // A new adapter is created on every bind, so the cells always come from the entity's
        // current items.
        GoodsAdapter adapter = new GoodsAdapter(context);
        adapter.setItems(entity.getItems());
        return adapter;
    }

    @Override
    public Object getItem() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 215;
    }
}
