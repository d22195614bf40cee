/*
 * Shows an icon entrance module (type 201) as a grid with item_per_row columns, drawn by
 * IconEntranceItemAdapter, under a title that shows only when show_title is 1.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privomex.form.activity.infoflow.adapter.IconEntranceItemAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowIconEntranceEntity;

/**
 * 图标入口（201）：每行 item_per_row 个
 */
public class IconEntranceDelegate extends ModuleListDelegate {
    private final InfoFlowIconEntranceEntity entity;

    public IconEntranceDelegate(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool pool) {
        super(context, pool);
        this.entity = entity;
    }

    @Override
    protected String title() {
        // Returning null makes ModuleListDelegate hide the title view.
        return entity.getShow_title() == 1 ? entity.getTitle() : null;
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        // Math.max keeps the span count at 1 or more, since GridLayoutManager rejects smaller
        // counts; for example, item_per_row 0 gives one column.
        return new GridLayoutManager(context, Math.max(1, entity.getItem_per_row()));
    }

    @Override
    protected RecyclerView.Adapter listAdapter() {
        // icon_style 1 is passed as true and any other value as false.
        return new IconEntranceItemAdapter(context, entity.getItems(), entity.getIcon_style() == 1);
    }

    @Override
    public Object getItem() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 201;
    }
}
