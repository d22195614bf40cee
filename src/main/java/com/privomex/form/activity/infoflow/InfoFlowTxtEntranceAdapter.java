/*
 * Presents one InfoFlowTxtEntranceEntity as a single vlayout row with view type 205. It inflates
 * item_info_flow_txt_entrance into a TxtEntranceViewHolder and leaves all binding to that holder's
 * bind method, which receives the context, the entity and this adapter.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.activity.infoflow.viewholder.TxtEntranceViewHolder;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

public class InfoFlowTxtEntranceAdapter extends BaseAdapter {

    private Context context;
    private InfoFlowTxtEntranceEntity entity;

    public InfoFlowTxtEntranceAdapter(Context context, InfoFlowTxtEntranceEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        bindItems((TxtEntranceViewHolder) viewHolder, position, viewType);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is built on each call, unlike the adapters here that keep one
        // in a field.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 205;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public TxtEntranceViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_txt_entrance, parent, false);
        return new TxtEntranceViewHolder(view);
    }

    public InfoFlowTxtEntranceEntity getEntity() {
        return entity;
    }

    public void bindItems(final TxtEntranceViewHolder holder, final int position, int viewType) {
        // The adapter itself is passed to the holder along with the context and entity. position
        // and viewType are not used.
        holder.bind(context, entity, this);
    }
}
