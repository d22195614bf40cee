/*
 * Shows a picture slip module (type 202) as a titled horizontal list filled by
 * InfoFlowPictureSlipAdapter with the entity's items, sharing the given view pool.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privomex.form.entity.infoflowmodule.InfoFlowPictureSlipEntity;

/**
 * 横滑图片（202）
 */
public class PictureSlipDelegate extends ModuleListDelegate {
    private final InfoFlowPictureSlipEntity entity;

    public PictureSlipDelegate(Context context, InfoFlowPictureSlipEntity entity, RecyclerView.RecycledViewPool pool) {
        super(context, pool);
        this.entity = entity;
    }

    @Override
    protected String title() {
        return entity.getTitle();
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected RecyclerView.Adapter listAdapter() {
        // A new adapter on every bind, filled from the entity each time.
        InfoFlowPictureSlipAdapter adapter = new InfoFlowPictureSlipAdapter(context);
        adapter.setItems(entity.getItems(), false);
        return adapter;
    }

    @Override
    public Object getItem() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 202;
    }
}
