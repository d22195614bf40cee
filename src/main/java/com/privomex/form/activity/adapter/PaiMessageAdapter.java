/*
 * Lists interaction messages (user name, content, time) followed by one footer row at position
 * data.size(). The footer shows a loading state, a no-more state or a load-failed state. Tapping
 * retry in the failed state switches the footer back to loading and sends message 1 to the
 * caller's Handler. New pages are appended with addData, and the caller moves the footer between
 * states with setFooterState.
 */
package com.privomex.form.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.entity.my.ResultTipMessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动消息列表，末行为加载更多的页脚：1 加载中，2 没有更多，3 加载失败（点击重试）
 */
public class PaiMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two view types are used: message rows and the single footer.
     */
    private static final int TYPE_ITEM = 0, TYPE_FOOTER = 1;
    private static final int TRY_AGAIN = 1;
    private final LayoutInflater inflater;
    private final Handler handler;
    private final List<ResultTipMessageEntity.DataEntity> data = new ArrayList<>();
    /**
     * Starts at 1, so the footer shows loading before any page has arrived.
     */
    private int footerState = 1;

    public PaiMessageAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    public void addData(List<ResultTipMessageEntity.DataEntity> list) {
        // A null page adds nothing, but the list is still redrawn.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public ResultTipMessageEntity.DataEntity getLastItem() {
        // Throws IndexOutOfBoundsException when the list is empty, so call it only after data has
        // been added.
        return data.get(data.size() - 1);
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer always sits at index data.size(), so only that row is redrawn.
        notifyItemChanged(data.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : R.layout.item_pai_message;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every footer view's visibility is set on each bind; a state other than 1, 2 or 3 hides
        // all of them.
        if (position == data.size()) {
            View itemView = holder.itemView;
            itemView.findViewById(R.id.tv_footer_loadmore).setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.pro_footer).setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.tv_footer_nomore).setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            View again = itemView.findViewById(R.id.tv_footer_again);
            again.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer is switched back to loading before the handler is asked to
                    // reload, so a second tap cannot come from the retry label, which is now
                    // hidden.
                    setFooterState(1);
                    handler.sendEmptyMessage(TRY_AGAIN);
                }
            });
            return;
        }
        ResultTipMessageEntity.DataEntity item = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getUsername());
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(item.getContent());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(item.getTime());
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows it.
        return data.size() + 1;
    }
}
