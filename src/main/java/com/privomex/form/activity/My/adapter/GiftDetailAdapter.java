/*
 * Record list with one footer row after the data; both talk to the caller's handler. Data rows
 * show title, amount and date from JSON and post MSG_ITEM_CLICK with the record. The footer's
 * views follow footerState, and its retry view switches the footer to loading and posts 1103 so
 * the caller loads again. setData replaces the records and addData appends a page.
 */
package com.privomex.form.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物、资产、红包等记录列表（title / amount / date），末行为页脚：
 * 1103 加载中，1104 可加载更多，1105 没有更多，1106 失败（点击重试，发 1103 给 handler）。
 * 点一条记录把它以 1201 发给 handler。
 */
public class GiftDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = 1203;
    public static final int TYPE_ITEM = 1204;
    public static final int MSG_ITEM_CLICK = 1201;

    private final LayoutInflater inflater;
    private final Handler handler;
    private final List<JSONObject> data = new ArrayList<>();
    /**
     * Starts at 1104, so an empty list shows the load-more footer before the first page arrives.
     */
    private int footerState = 1104;

    public GiftDetailAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    public void setData(List<JSONObject> list) {
        data.clear();
        // The notify comes from addData, so replacing and appending both redraw the whole list.
        addData(list);
    }

    public void addData(List<JSONObject> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer sits at data.size(); with 3 records it is position 3, and only that row is
        // redrawn.
        notifyItemChanged(data.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records, positions 0 to 2 are TYPE_ITEM and position 3 is TYPE_FOOTER.
        return position == data.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : R.layout.item_wallet_record;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == data.size()) {
            view.findViewById(R.id.pro_footer).setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.tv_footer_loadmore).setVisibility(footerState == 1103 || footerState == 1104 ? View.VISIBLE : View.GONE);
            // The no-more text is hidden when there are no records, so state 1105 on an empty list
            // shows a blank footer.
            view.findViewById(R.id.tv_footer_nomore).setVisibility(footerState == 1105 && !data.isEmpty() ? View.VISIBLE : View.GONE);
            View again = view.findViewById(R.id.tv_footer_again);
            again.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
            // The listener is attached on every bind, but it can only be tapped while the view is
            // visible, which is in state 1106.
            again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFooterState(1103);
                    handler.sendEmptyMessage(1103);
                }
            });
            return;
        }
        final JSONObject item = data.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getString("title"));
        ((TextView) view.findViewById(R.id.tv_amount)).setText(item.getString("amount"));
        ((TextView) view.findViewById(R.id.tv_date)).setText(item.getString("date"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(MSG_ITEM_CLICK, item).sendToTarget();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the number of records, for the footer, so an empty list still has one row.
        return data.size() + 1;
    }
}
