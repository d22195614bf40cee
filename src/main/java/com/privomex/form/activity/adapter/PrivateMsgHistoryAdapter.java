/*
 * Shows the messages of one conversation (sender, content, time) followed by one footer row.
 * Footer drawing and the retry tap, which sends message 1 to the caller's Handler, come from
 * PrivateMsgAdapter.bindFooter.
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
import com.privomex.form.entity.my.RequestPrivateMsgContentEntity;

import java.util.List;

/**
 * 私信记录：每条一行（发信人、内容、时间），末行页脚：1 加载中，2 没有更多，3 加载失败（点击向 handler 发 1 重试）
 */
public class PrivateMsgHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * This is the caller's list itself, not a copy. The caller adds or removes messages in it and
     * then notifies the adapter, and the row count follows that list.
     */
    private final List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> data;
    private final Handler handler;
    /**
     * Starts at 1, so the footer shows loading until the caller sets another state.
     */
    private int footerState = 1;

    public PrivateMsgHistoryAdapter(Context context, List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> data, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.handler = handler;
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer always sits at index data.size(), so only that row is redrawn.
        notifyItemChanged(data.size());
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the footer and 0 is a message row; onCreateViewHolder picks the layout
        // from these values.
        return position == data.size() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Message rows reuse the interaction-message layout, which has name, content and time
        // views.
        int layout = viewType == 1 ? R.layout.item_footer : R.layout.item_pai_message;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == data.size()) {
            PrivateMsgAdapter.bindFooter(holder.itemView, footerState, handler);
            return;
        }
        RequestPrivateMsgContentEntity.PrivateMsgContentEntity item = data.get(position);
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.tv_name)).setText(item.getAuthor());
        ((TextView) v.findViewById(R.id.tv_content)).setText(item.getMessage());
        ((TextView) v.findViewById(R.id.tv_time)).setText(item.getTime());
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty conversation still shows it.
        return data.size() + 1;
    }
}
