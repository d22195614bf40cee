/*
 * Base for vlayout delegate adapters. Binding goes through the offset-aware callback to bindItem,
 * so subclasses get the position plus the total offset. The plain onBindViewHolder does nothing.
 */
package com.privomex.form.base.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class BaseAdapter<T,VH extends RecyclerView.ViewHolder> extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<VH> {
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // noop
    }

    @Override
    protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        bindItem(holder, position, offsetTotal);
    }

    public abstract void bindItem(VH holder, int position, int offsetTotal);

    /**
     * 获取列表数据
     */
    public abstract T getItem();
}
