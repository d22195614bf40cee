/*
 * Shows a module as one row with an optional title bar and a horizontal strip of items backed by a
 * PaiHotItemAdapter. The strip adapter is created once per section adapter in the constructor and
 * attached to whichever holder is being bound. Views are looked up through
 * BannerViewHolder.getView on each bind. The inner list receives the shared pool, a new horizontal
 * layout manager and the entity's items every time the row is bound.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.activity.infoflow.adapter.PaiHotItemAdapter;
import com.privomex.form.activity.infoflow.holder.BannerViewHolder;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.privomex.form.util.AppUtils;

public class PaiHotInfoFlowAdapter extends BaseAdapter {
    private Context context;
    private InfoFlowPaiHotEntity entity;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * One strip adapter per section, reused across binds; its data is replaced on each bind.
     */
    private PaiHotItemAdapter itemAdapter;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int totalCount) {
        bindViewHolder((BannerViewHolder) holder, position, totalCount);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PaiHotInfoFlowAdapter(Context context, InfoFlowPaiHotEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.entity = entity;
        this.recycledViewPool = recycledViewPool;
        itemAdapter = new PaiHotItemAdapter(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public BannerViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_pai_hot, parent, false);
        return new BannerViewHolder(itemView);
    }

    public InfoFlowPaiHotEntity getEntity() {
        return entity;
    }

    public void bindViewHolder(BannerViewHolder holder, int position, int totalCount) {
        // Views are fetched by id at bind time rather than cached as holder fields.
        ConstraintLayout topLayout = (ConstraintLayout) holder.getView(R.id.top);
        TextView titleView = (TextView) holder.getView(R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        if (entity.getShow_title() == 1) {
            topLayout.setVisibility(View.VISIBLE);
            titleView.setText(entity.getTitle());
        } else {
            topLayout.setVisibility(View.GONE);
        }
        // The title bar opens the entity's link with a fixed false login flag, and the listener is
        // set even when the bar is hidden.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openLinkWithLoginFlag(context, entity.getDirect(), false);
            }
        });
        // Because the pool, layout manager and adapter are set here rather than at creation, a
        // recycled holder is rewired to this section's strip adapter.
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(itemAdapter);
        // setData runs after setAdapter, so the new items go to the adapter that is already
        // attached to the list.
        itemAdapter.setData(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 213;
    }
}
