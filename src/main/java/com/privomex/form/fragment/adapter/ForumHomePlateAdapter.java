/*
 * Adapter for a list of JSON post items, followed by one footer row that always sits at position
 * items.size(). Post rows show the subject, the forum name, and an author line with replies and
 * hits; a click opens the item's direct link. The footer shows one of four views chosen by
 * footerState. Its retry view switches to the loading state and sends what=1 to the supplied
 * handler.
 */
package com.privomex.form.fragment.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;
import com.privomex.form.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页按排序的帖子列表（24 小时热门 / 最新发表 / 最新回复）加底部加载状态。
 * footer：1 加载中，2 没有更多，3 失败（点击重试，发 handler 消息 1），4 上拉加载更多
 */
public class ForumHomePlateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = 1;
    private final Activity activity;
    private final Handler handler;
    private final List<JSONObject> items = new ArrayList<>();
    /**
     * Starts at 4, so a fresh list shows the load-more footer.
     */
    private int footerState = 4;

    public ForumHomePlateAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void addData(List<JSONObject> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void reset() {
        // Clearing first and then setting state 1 leaves only the loading footer, at position 0.
        clear();
        setFooterState(1);
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer's position equals items.size(), so with 5 items it sits at 5 and only that
        // row is rebound.
        notifyItemChanged(items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0–2 are posts and 3 is the footer; with none, position 0 is the
        // footer.
        return position == items.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every non-footer type uses the text-only info-flow layout.
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : R.layout.item_info_flow_no_image;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_FOOTER) {
            view.findViewById(R.id.pro_footer).setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.tv_footer_nomore).setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.tv_footer_again).setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.tv_footer_loadmore).setVisibility(footerState == 4 ? View.VISIBLE : View.GONE);
            // The listener is reattached on each footer bind, replacing the earlier one.
            view.findViewById(R.id.tv_footer_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFooterState(1);
                    handler.sendEmptyMessage(1);
                }
            });
            return;
        }
        // Declared final so the click listener captures this bound item rather than whatever later
        // occupies the position.
        final JSONObject item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getString("subject"));
        ((TextView) view.findViewById(R.id.tv_desc)).setText(item.getString("forum_name"));
        ((TextView) view.findViewById(R.id.tv_author)).setText(activity.getString(R.string.forum_plate_meta, item.getString("author"), item.getIntValue("replies"), item.getIntValue("hits")));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openDirect(activity, item.getString("direct"), 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so the count is never below 1.
        return items.size() + 1;
    }
}
