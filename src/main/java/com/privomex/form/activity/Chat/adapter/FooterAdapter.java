/*
 * Base for recycler lists that end with one status footer. Subclasses give the row count and bind
 * the rows, and this class adds the footer and its text. Tapping the footer in the failed state
 * switches it to loading and sends message 1103 to the given handler.
 */
package com.privomex.form.activity.Chat.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.privomex.form.R;

/**
 * 末尾带加载状态行（1103 加载中、1104 还有更多、1105 没有更多、1106 失败点击重试）的列表
 */
abstract class FooterAdapter extends RecyclerView.Adapter<TextRowHolder> {
    static final int TYPE_FOOTER = 1203;

    private final Handler handler;
    /**
     * Starts in the 1104 state until the owner sets another.
     */
    private int footerState = 1104;

    FooterAdapter(Handler handler) {
        this.handler = handler;
    }

    abstract int rowCount();

    abstract void bindRow(TextRowHolder holder, int position);

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last item, at index rowCount; for example, 5 rows put it at
        // position 5 of 6.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return rowCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows use type 1, and only the position equal to rowCount is the footer.
        return position == rowCount() ? TYPE_FOOTER : 1;
    }

    @Override
    public TextRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(TextRowHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            // Rows and the footer share one holder type, so a reused footer's retry listener is
            // cleared here.
            holder.itemView.setOnClickListener(null);
            bindRow(holder, position);
            return;
        }
        switch (footerState) {
            case 1103:
                holder.text.setText(R.string.chat_footer_loading);
                break;
            case 1105:
                holder.text.setText(R.string.chat_footer_end);
                break;
            case 1106:
                holder.text.setText(R.string.chat_footer_failed);
                break;
            default:
                holder.text.setText(R.string.chat_footer_more);
        }
        // Only the failed state is clickable.
        holder.itemView.setOnClickListener(footerState != 1106 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFooterState(1103);
                handler.sendEmptyMessage(1103);
            }
        });
    }
}
