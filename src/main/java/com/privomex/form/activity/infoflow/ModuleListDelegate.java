/*
 * Base for modules drawn as one row that holds an optional title and a nested RecyclerView.
 * Subclasses supply the title, a layout manager and a list adapter. bindItem asks for new ones on
 * every bind and installs them on the inner list, after first attaching the shared view pool when
 * one was given.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.privomex.form.R;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.base.holder.BaseViewHolder;

/**
 * 一个模块：可选的标题加一个内嵌列表（横滑或网格）
 */
abstract class ModuleListDelegate extends BaseAdapter<Object, BaseViewHolder> {
    protected final Context context;
    /**
     * May be null, in which case the inner list keeps its own pool.
     */
    private final RecyclerView.RecycledViewPool pool;

    ModuleListDelegate(Context context, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        this.pool = pool;
    }

    protected abstract String title();

    protected abstract RecyclerView.LayoutManager layoutManager();

    protected abstract RecyclerView.Adapter listAdapter();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_module_list, parent, false));
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, int offsetTotal) {
        TextView title = (TextView) holder.getView(R.id.tv_title);
        String text = title();
        title.setText(text);
        // A null or empty title hides the view so that no blank gap remains.
        title.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        RecyclerView list = (RecyclerView) holder.getView(R.id.recyclerView);
        // Set before the adapter so the inner list draws from the shared pool from its first
        // layout.
        if (pool != null) {
            list.setRecycledViewPool(pool);
        }
        // A new layout manager on every bind, because a layout manager can be attached to only one
        // RecyclerView at a time.
        list.setLayoutManager(layoutManager());
        list.setAdapter(listAdapter());
    }

    @Override
    public int getItemCount() {
        // The whole module occupies a single row of the outer list.
        return 1;
    }
}
