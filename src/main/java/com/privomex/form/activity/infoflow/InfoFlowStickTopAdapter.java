/*
 * Shows one vlayout row holding a nested list of sticky items. The nested list is drawn by a
 * NestedCardAdapter on its own VirtualLayoutManager and shares a RecycledViewPool passed in by the
 * creator. The list is either collapsed to the first collapsedCount items or expanded to all of
 * them. expandState, currentCount and hasToggled live on the adapter, so bindItems rebuilds the
 * nested content from them every time the row is bound. Tapping the header flips the state and
 * refills the list, and collapsing also posts a ForumSummary carrying this adapter's position on
 * the application bus.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.infoflow.adapter.NestedCardAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.privomex.form.forum.ForumSummary;
import com.privomex.form.wedgit.CustomRecyclerView;

public class InfoFlowStickTopAdapter extends DelegateAdapter.Adapter {
    /**
     * This position is supplied by the creator and is posted in ForumSummary. It is separate from
     * the position parameter that the bind methods receive.
     */
    private int position;
    private Context context;
    private LayoutHelper layoutHelper;
    private LayoutInflater inflater;
    private InfoFlowStickTopEntity entity;
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * 控制当前的状态  0为已展开全部    1为收起(只显示部分)  默认为1
     */
    private int expandState = 1;
    private int collapsedCount;
    /**
     * currentCount holds the number of items shown after the last toggle: collapsedCount after
     * collapsing, the full size after expanding. It is only read once hasToggled is true.
     */
    private int currentCount;
    /**
     * hasToggled becomes true on the first header tap and never goes back. From then on, bindItems
     * follows the user's last choice instead of defaults based on the list size.
     */
    private boolean hasToggled;

    public InfoFlowStickTopAdapter(Context context, InfoFlowStickTopEntity entity, RecyclerView.RecycledViewPool viewPool, int collapsedCount, int position) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.entity = entity;
        this.collapsedCount = collapsedCount;
        this.currentCount = collapsedCount;
        this.position = position;
        this.viewPool = viewPool;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItems((StickTopViewHolder) holder, position);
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
        return 116;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public StickTopViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info_flow_stick_top, parent, false);
        return new StickTopViewHolder(view, context, viewPool);
    }


    public void bindItems(final StickTopViewHolder holder, int position) {
        // The nested adapter is cleared first so that a rebound holder does not keep items from an
        // earlier bind.
        holder.contentAdapter.clearData();
        final int itemNum = entity.getItems().size();

        if (!hasToggled) {
            // This branch applies before any toggle. With 5 items and collapsedCount 3, items 0–2
            // are shown and the header offers more. With 3 or fewer items, all are shown and the
            // header is hidden because there is nothing to expand.
            if (itemNum > collapsedCount) {
                holder.contentAdapter.addData(entity.getItems().subList(0, collapsedCount));

                holder.topLayout.setVisibility(View.VISIBLE);
                holder.moreText.setText(context.getString(R.string.read_more));
                holder.arrowView.setImageResource(R.mipmap.icon_more_down);
                expandState = 1;
            } else {
                holder.contentAdapter.addData(entity.getItems());
                holder.topLayout.setVisibility(View.GONE);
                holder.moreText.setText(context.getString(R.string.take_up_all));
                holder.arrowView.setImageResource(R.mipmap.icon_more_up);
                expandState = 0;
            }
        } else {
            // After a toggle the header always stays visible. itemNum > currentCount holds after a
            // collapse, where currentCount equals collapsedCount, so the collapsed slice is
            // restored. After an expand, currentCount equals the size, so all items are shown.
            holder.topLayout.setVisibility(View.VISIBLE);
            if (itemNum > currentCount) {
                holder.contentAdapter.addData(entity.getItems().subList(0, collapsedCount));
                holder.moreText.setText(context.getString(R.string.read_more));
                holder.arrowView.setImageResource(R.mipmap.icon_more_down);
                expandState = 1;
            } else {
                expandState = 0;
                holder.moreText.setText(context.getString(R.string.take_up_all));
                holder.arrowView.setImageResource(R.mipmap.icon_more_up);
                holder.contentAdapter.addData(entity.getItems());
            }
        }

        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasToggled = true;
                // expandState 0 means the list is fully expanded, so this tap collapses it.
                // Otherwise the tap expands it.
                if (expandState == 0) {
                    holder.moreText.setText(context.getString(R.string.read_more));
                    holder.arrowView.setImageResource(R.mipmap.icon_more_down);
                    expandState = 1;

                    holder.contentAdapter.clearData();
                    holder.contentAdapter.addData(entity.getItems().subList(0, collapsedCount));
                    currentCount = collapsedCount;
                    // Only collapsing posts an event; expanding posts nothing.
                    MyApplication.getBus().post(new ForumSummary(InfoFlowStickTopAdapter.this.position));

                } else {
                    holder.moreText.setText(context.getString(R.string.take_up_all));
                    holder.arrowView.setImageResource(R.mipmap.icon_more_up);
                    expandState = 0;
                    currentCount = entity.getItems().size();
                    holder.contentAdapter.clearData();
                    holder.contentAdapter.addData(entity.getItems());
                }
            }
        });
    }

    static class StickTopViewHolder extends RecyclerView.ViewHolder {
        LinearLayout topLayout;
        CustomRecyclerView recyclerView;
        TextView moreText;
        ImageView arrowView;
        private VirtualLayoutManager layoutManager;
        private NestedCardAdapter contentAdapter;

        public StickTopViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            topLayout = (LinearLayout) itemView.findViewById(R.id.ll_top);
            recyclerView = (CustomRecyclerView) itemView.findViewById(R.id.rv_content);
            moreText = (TextView) itemView.findViewById(R.id.tv_view_more);
            arrowView = (ImageView) itemView.findViewById(R.id.img_down);
            layoutManager = new VirtualLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // The nested adapter and its layout manager belong to this holder alone. The pool is
            // shared with every other holder built from the same viewPool argument.
            contentAdapter = new NestedCardAdapter(context, viewPool, layoutManager, true);
            recyclerView.setAdapter(contentAdapter);
            recyclerView.setRecycledViewPool(viewPool);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
