package com.privomex.form.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privomex.form.R;

/**
 * 私信列表的页脚（私信接口没有数据）：1 加载中，2 没有更多，3 加载失败（点击向 handler 发 1 重试）
 */
public class PrivateMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Handler handler;
    private int footerState = 2;

    public PrivateMsgAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_footer, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFooter(holder.itemView, footerState, handler);
    }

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
        return 1;
    }
}
