/*
 * Renders a module as one row holding an optional title bar and a horizontally scrolling list of
 * its items. Each MasterViewHolder builds its own InfoFlowMasterAdapter and attaches it to an
 * inner RecyclerView that uses the pool passed in, so item views can be reused across several such
 * rows. Binding then only toggles the title bar and hands the entity's items to that inner
 * adapter. count is set to 1 in the constructor and never changed here, so the section always has
 * exactly one row.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowMasterEntity;
import com.privomex.form.util.AppUtils;

public class MasterInfoFlowAdapter extends BaseAdapter {
    private LayoutHelper layoutHelper;
    private int count = 0;
    private Context context;
    private InfoFlowMasterEntity entity;
    /**
     * A pool shared by the inner horizontal lists, letting several rows recycle item views among
     * themselves.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private LayoutInflater inflater;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int totalCount) {
        bindViewHolder((MasterViewHolder) holder, position, totalCount);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MasterInfoFlowAdapter(Context context, InfoFlowMasterEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        // Built once and returned on every onCreateLayoutHelper call.
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.count = 1;
        this.entity = entity;
        this.recycledViewPool = recycledViewPool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public MasterViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_picture_slip, parent, false);
        MasterViewHolder masterViewHolder = new MasterViewHolder(itemView, context, recycledViewPool);
        return masterViewHolder;
    }

    public InfoFlowMasterEntity getEntity() {
        return entity;
    }

    public void bindViewHolder(MasterViewHolder holder, final int position, int totalCount) {
        // A show_title of 1 shows the bar; any other value hides it, and with it the title, the
        // arrow and the click target.
        if (entity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
            // The arrow and tap handling appear only when a target link exists; TextUtils.isEmpty
            // treats both null and "" as no link and hides the arrow.
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openLink(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // Items are pushed on every bind, so a recycled holder shows this entity's items rather
        // than those of the row it last showed.
        holder.itemAdapter.setItems(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return 211;
    }

    /**
     * Holds the title bar views and an inner list that is wired once at creation; the inner
     * adapter lives as long as the holder.
     */
    static class MasterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        ConstraintLayout topLayout;
        TextView titleView;
        ImageView arrowView;
        InfoFlowMasterAdapter itemAdapter;

        public MasterViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.top);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            titleView = itemView.findViewById(R.id.tv_title);
            arrowView = itemView.findViewById(R.id.iv_right);
            itemAdapter = new InfoFlowMasterAdapter(context);
            recyclerView.setRecycledViewPool(recycledViewPool);
            // A horizontal, non-reversed layout gives the side-scrolling strip.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(itemAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
