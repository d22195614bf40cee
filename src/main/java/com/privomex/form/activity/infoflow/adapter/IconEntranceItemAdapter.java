/*
 * Adapts one page of icon entrance items into ImageTextHolder rows. Each row is inflated through
 * ImageTextHolder.create, given a circular image mask at creation when round is set, and then
 * bound with the item's icon, title, direct and need_login, so a tap opens that direct. The list
 * passed in is stored as given and read on every bind.
 */
package com.privomex.form.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.drawee.generic.RoundingParams;
import com.privomex.form.entity.infoflowmodule.InfoFlowIconEntranceEntity;

import java.util.List;

/**
 * 图标入口的一页
 */
public class IconEntranceItemAdapter extends RecyclerView.Adapter<ImageTextHolder> {
    private final Context context;
    private final List<InfoFlowIconEntranceEntity.Item> items;
    private final boolean round;

    public IconEntranceItemAdapter(Context context, List<InfoFlowIconEntranceEntity.Item> items, boolean round) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it show up only after the caller
        // notifies this adapter.
        this.items = items;
        this.round = round;
    }

    @Override
    public ImageTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageTextHolder holder = ImageTextHolder.create(parent);
        // The circle mask is set once per created holder because it lives in the view's hierarchy;
        // bind never touches it, so recycled holders keep it.
        if (round) {
            holder.image.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageTextHolder holder, int position) {
        InfoFlowIconEntranceEntity.Item item = items.get(position);
        holder.bind(context, item.getIcon(), item.getTitle(), item.getDirect(), item.getNeed_login());
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type 1000, so all rows share one view type.
        return 1000;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
