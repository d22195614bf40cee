package com.privomex.form.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.privomex.form.R;
import com.privomex.form.entity.my.RequestPrivateMsgContentEntity;

import java.util.List;

/**
 * 私信记录：每条一行（记录没有可显示的字段），末行页脚没有更多
 */
public class PrivateMsgHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> data;
    private final Handler handler;

    public PrivateMsgHistoryAdapter(Context context, List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> data, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_footer : R.layout.item_like;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == data.size()) {
            PrivateMsgAdapter.bindFooter(holder.itemView, 2, handler);
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }
}
