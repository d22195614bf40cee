/*
 * Shows the usernames from a liked-people list plus one trailing footer whose views follow
 * footerState. The list is the caller's own and is held by reference, so the caller changes it and
 * then notifies. The footer's retry view switches to loading and then posts 1103 to the caller's
 * handler.
 */
package com.privomex.form.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.entity.my.MyLikeEntity;

import java.util.List;

/**
 * 喜欢的人列表，末行为页脚：1103 加载中，1104 可继续加载（滑到底即加载），1105 没有更多，1106 失败（点击时向 handler 发 1103 重试）
 */
public class LikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1202, TYPE_FOOTER = 1203;
    private final LayoutInflater inflater;
    /**
     * Not copied: the adapter reads the caller's list directly, so the caller's changes appear
     * once it notifies.
     */
    private final List<MyLikeEntity.MyLikeData> data;
    private final Handler handler;
    private int footerState = 1104;

    public LikeAdapter(Context context, List<MyLikeEntity.MyLikeData> data, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.handler = handler;
    }

    public void setFooterState(int state) {
        footerState = state;
        // data.size() is the footer position; with 10 users the footer is at 10.
        notifyItemChanged(data.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : R.layout.item_like;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        // Positions below data.size() are users; these rows get no click handler.
        if (position < data.size()) {
            ((TextView) v.findViewById(R.id.tv_name)).setText(data.get(position).getUsername());
            return;
        }
        v.findViewById(R.id.tv_footer_loadmore).setVisibility(footerState == 1103 || footerState == 1104 ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.pro_footer).setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
        // Hidden when there are no users, so state 1105 on an empty list leaves the footer blank.
        v.findViewById(R.id.tv_footer_nomore).setVisibility(footerState == 1105 && !data.isEmpty() ? View.VISIBLE : View.GONE);
        View again = v.findViewById(R.id.tv_footer_again);
        again.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to loading first shows the spinner before the caller's reload begins.
                setFooterState(1103);
                handler.sendEmptyMessage(1103);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra row is for the footer.
        return data.size() + 1;
    }
}
