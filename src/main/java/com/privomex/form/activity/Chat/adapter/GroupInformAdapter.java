/*
 * Shows group notices in a RecyclerView, one TextRowHolder per GroupInformData, with the group
 * name followed by its bottom status text. setData replaces the backing list and addData appends
 * to it, and each triggers a full redraw. A row tap passes its item to the registered listener. A
 * row with bottom_color is drawn in that color; otherwise it uses the text colors taken from the
 * first holder created.
 */
package com.privomex.form.activity.Chat.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.privomex.form.entity.chat.GroupInformData;

import java.util.ArrayList;
import java.util.List;

/**
 * 群通知：每条一行，群名和状态
 */
public class GroupInformAdapter extends RecyclerView.Adapter<TextRowHolder> {

    public interface OnInformItemClickListener {
        void onItemClick(GroupInformData data);
    }

    /**
     * The adapter owns this final list, but getData returns it directly, so a caller's changes to
     * it skip notifyDataSetChanged.
     */
    private final List<GroupInformData> data = new ArrayList<>();
    private OnInformItemClickListener listener;
    private boolean hasMore = true;
    private ColorStateList defaultTextColors;

    public GroupInformAdapter(Activity activity) {
    }

    public void setOnItemClickListener(OnInformItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<GroupInformData> list) {
        // Clearing here and then delegating to addData keeps it to a single notify call.
        data.clear();
        addData(list);
    }

    public void addData(List<GroupInformData> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public List<GroupInformData> getData() {
        return data;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public TextRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextRowHolder holder = new TextRowHolder(parent);
        // Saves the default text colors from the first holder so rows without bottom_color can be
        // reset; otherwise a recycled row would keep the color of the item it showed before.
        if (defaultTextColors == null) {
            defaultTextColors = holder.text.getTextColors();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(TextRowHolder holder, int position) {
        final GroupInformData item = data.get(position);
        // A null group gives an empty name, so only the status shows; name "Team" with bottom
        // "joined" renders "Team  joined", with two spaces.
        String name = item.getGroup() != null ? item.getGroup().getName() : "";
        holder.text.setText(name + (TextUtils.isEmpty(item.getBottom()) ? "" : "  " + item.getBottom()));
        if (!TextUtils.isEmpty(item.getBottom_color())) {
            // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
            // bottom_color must be in a form like "#FF0000".
            holder.text.setTextColor(Color.parseColor(item.getBottom_color()));
        } else {
            holder.text.setTextColor(defaultTextColors);
        }
        // item is final, so the click reports the data bound now; listener is read at click time,
        // so a later setOnItemClickListener still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }
}
