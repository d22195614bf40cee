/*
 * Base for single-row text modules. It inflates item_info_flow_text, puts the subclass's text()
 * into tv_title and sends row taps to the subclass's onClick. The layout is linear and the item
 * count is fixed at 1.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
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
 * 一行文字的模块（搜索栏、公告、专题头尾），点击由子类决定
 */
abstract class TextModuleDelegate extends BaseAdapter<Object, BaseViewHolder> {
    protected final Context context;

    TextModuleDelegate(Context context) {
        this.context = context;
    }

    protected abstract CharSequence text();

    protected abstract void onClick(View view);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_text, parent, false));
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, int offsetTotal) {
        ((TextView) holder.getView(R.id.tv_title)).setText(text());
        // A new listener is set on each bind, so a recycled holder always calls the current
        // delegate.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified TextModuleDelegate.this is needed because the inner listener has
                // its own onClick with the same signature.
                TextModuleDelegate.this.onClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
