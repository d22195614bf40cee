/*
 * Shows hot items as ImageTextHolder rows built straight from raw JSON objects, reading the image,
 * content, direct and need_login keys. setData replaces the whole list and redraws everything.
 */
package com.privomex.form.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门动态的横向条目
 */
public class PaiHotItemAdapter extends RecyclerView.Adapter<ImageTextHolder> {
    private final Context context;
    private final List<JSONObject> items = new ArrayList<>();

    public PaiHotItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JSONObject> data) {
        items.clear();
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ImageTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ImageTextHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ImageTextHolder holder, int position) {
        JSONObject item = items.get(position);
        // A missing need_login reads as 0 through fastjson's getIntValue, and a missing image
        // reads as null, which bind treats as no image.
        holder.bind(context, item.getString("image"), item.getString("content"), item.getString("direct"), item.getIntValue("need_login"));
    }

    @Override
    public int getItemViewType(int position) {
        // The fixed type 1011 keeps these rows apart from the icon entrance rows, which use 1000.
        return 1011;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
