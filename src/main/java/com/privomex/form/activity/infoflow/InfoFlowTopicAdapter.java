/*
 * Shows a single vlayout row with view type 212 for topic recommendations. The row has an optional
 * header and a horizontal nested RecyclerView driven by a TopicRecommendAdapter. The header
 * follows the same show_title and direct rules as the tasks row, but its click always passes false
 * for the login argument. Every bind hands the entity's items and a show_layer flag to the nested
 * adapter. Nested rows draw from the RecycledViewPool given to this adapter.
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
import com.privomex.form.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.privomex.form.util.AppUtils;

public class InfoFlowTopicAdapter extends BaseAdapter {
    /**
     * itemCount is set to 1 in the constructor and not changed here, so exactly one row is
     * reported.
     */
    private int itemCount = 0;
    private Context context;
    private LayoutHelper layoutHelper;
    private LayoutInflater inflater;
    private InfoFlowTopicRecommendEntity entity;
    private RecyclerView.RecycledViewPool viewPool;

    public InfoFlowTopicAdapter(Context context, InfoFlowTopicRecommendEntity entity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        this.viewPool = viewPool;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        bindItems((TopicViewHolder) viewHolder, position, viewType);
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
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 212;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public TopicViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_picture_slip, parent, false);
        return new TopicViewHolder(view, context, viewPool);
    }

    public InfoFlowTopicRecommendEntity getEntity() {
        return entity;
    }

    public void bindItems(TopicViewHolder holder, int position, int viewType) {
        // A show_title of 1 shows the header with the entity's title. Any other value hides it and
        // skips the more-button setup.
        if (entity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
            //更多按钮
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login argument is the literal false, not a value read from the
                        // entity.
                        AppUtils.openDirect(context, entity.getDirect(), false);
                    }
                });
            } else {
                holder.moreIcon.setVisibility(View.GONE);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // The nested adapter receives the items together with a flag that is true only when
        // show_layer equals 0.
        holder.topicAdapter.setItems(entity.getItems(), entity.getShow_layer() == 0);
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        TextView titleView;
        ImageView moreIcon;
        RecyclerView recyclerView;
        TopicRecommendAdapter topicAdapter;

        /**
         * Each holder builds its own TopicRecommendAdapter and horizontal LinearLayoutManager. The
         * RecycledViewPool comes from the outer adapter, so item views in the nested lists can be
         * reused across holders.
         */
        public TopicViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            topicAdapter = new TopicRecommendAdapter(context);
            recyclerView.setRecycledViewPool(viewPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(topicAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
