/*
 * Lists private-message conversations (avatar, user name, last message, time) with one footer row
 * after the entries. Tapping a conversation opens MyPrivateMsgHistoryActivity with the other
 * user's id, user name, plid and icon. The static bindFooter draws the footer's loading, no-more
 * and failed states, and PrivateMsgHistoryAdapter uses it too. Pages are appended with addData,
 * and the caller sets the footer state.
 */
package com.privomex.form.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.privomex.form.entity.my.ResultPrivateMsgEntity;
import com.privomex.form.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信会话列表（点击打开私信记录），末行为页脚：1 加载中，2 没有更多，3 加载失败（点击向 handler 发 1 重试）
 */
public class PrivateMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0, TYPE_FOOTER = 1;
    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler;
    private final List<ResultPrivateMsgEntity.DataEntity> data = new ArrayList<>();
    /**
     * Starts at 1, so the footer shows loading until the caller sets another state.
     */
    private int footerState = 1;

    public PrivateMsgAdapter(Context context, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    public void addData(List<ResultPrivateMsgEntity.DataEntity> list) {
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

    public void setFooterState(int state) {
        footerState = state;
        // getItemCount() - 1 equals data.size(), which is the footer position.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : R.layout.item_private_msg;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == data.size()) {
            bindFooter(holder.itemView, footerState, handler);
            return;
        }
        // Captured so the click handler opens the conversation this row was bound to.
        final ResultPrivateMsgEntity.DataEntity item = data.get(position);
        View v = holder.itemView;
        ImageLoader.loadAvatar(context, (SimpleDraweeView) v.findViewById(R.id.sdv_avatar), item.getIcon());
        ((TextView) v.findViewById(R.id.tv_name)).setText(item.getUsername());
        ((TextView) v.findViewById(R.id.tv_content)).setText(item.getMessage());
        ((TextView) v.findViewById(R.id.tv_time)).setText(item.getTime());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyPrivateMsgHistoryActivity.class);
                // Prefixing an empty string turns the ids into text extras. For example, a touid
                // of 42 is put as "42".
                intent.putExtra(MyPrivateMsgHistoryActivity.TOU_ID, "" + item.getTouid());
                intent.putExtra(MyPrivateMsgHistoryActivity.USERNAME, item.getUsername());
                intent.putExtra("plid", "" + item.getPlid());
                intent.putExtra("icon", item.getIcon());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shows the views for one state: 1 shows the loading text and progress bar, 2 shows no-more,
     * and 3 shows retry. Any other value hides them all. The retry tap only sends message 1 and
     * does not change the footer state; the caller has to call setFooterState.
     */
    static void bindFooter(View v, int state, final Handler handler) {
        v.findViewById(R.id.tv_footer_loadmore).setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.pro_footer).setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tv_footer_nomore).setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        View again = v.findViewById(R.id.tv_footer_again);
        again.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        again.setOnClickListener(view -> handler.sendEmptyMessage(1));
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows it.
        return data.size() + 1;
    }
}
