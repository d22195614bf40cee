/*
 * Caches child views by id for one item. getView runs findViewById on a cache miss and stores the
 * result; findView is the same call under another name.
 */
package com.privomex.form.base.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 通用 ViewHolder：按 id 查找并缓存条目里的子 View。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * SparseArray.get returns null for a stored null too, so an id that is absent from the layout
     * is looked up again on every call.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View findView(int id) {
        return getView(id);
    }

    public View getConvertView() {
        return itemView;
    }
}
