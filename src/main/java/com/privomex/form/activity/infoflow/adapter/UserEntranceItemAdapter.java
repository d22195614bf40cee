/*
 * Lists user entrance entries one per row. Each entry is a JSON object with icon, title, direct
 * and need_login, rendered through ImageTextHolder. setData copies the given list into its own,
 * and a null list clears it.
 */
package com.privomex.form.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户入口模块（208）的一行一个入口：{icon, title, direct, need_login}
 */
public class UserEntranceItemAdapter extends RecyclerView.Adapter<ImageTextHolder> {
    private final Context context;
    private final List<JSONObject> items = new ArrayList<>();

    public UserEntranceItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JSONObject> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ImageTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageTextHolder holder = ImageTextHolder.create(parent);
        // These layout params replace the inflated ones, so each row spans the list's full width
        // and is as tall as its content.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageTextHolder holder, int position) {
        JSONObject item = items.get(position);
        // A missing need_login key reads as 0, and a missing icon skips the image load in bind.
        holder.bind(context, item.getString("icon"), item.getString("title"), item.getString("direct"), item.getIntValue("need_login"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
