/*
 * Shows one row per JSON object, with its name field in the name view and its text field in the
 * content view.
 */
package com.privomex.form.activity.Setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天设置列表：每项显示 name 和 text
 */
public class SettingEMChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Owned by the adapter; setData copies the given items into it.
     */
    private final List<JSONObject> data = new ArrayList<>();

    public SettingEMChatAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JSONObject> list) {
        // Clears first so a new list replaces the old one instead of being added to it. A null
        // list makes addAll throw NullPointerException.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_emchat, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views are found on each bind because the plain holder keeps no references to them.
        JSONObject item = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getString("name"));
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(item.getString("text"));
    }
}
