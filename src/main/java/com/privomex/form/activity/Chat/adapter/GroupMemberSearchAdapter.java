/*
 * Recycler list of group member search results, each row showing a nickname. setData replaces the
 * results with a copy of the given list, and clear empties them.
 */
package com.privomex.form.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.privomex.form.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员搜索结果
 */
public class GroupMemberSearchAdapter extends RecyclerView.Adapter<TextRowHolder> {
    private final List<ContactsDetailEntity> users = new ArrayList<>();

    public GroupMemberSearchAdapter(Context context) {
    }

    public void setData(List<ContactsDetailEntity> data) {
        users.clear();
        // data must not be null, since addAll throws on a null list.
        users.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public TextRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(TextRowHolder holder, int position) {
        holder.text.setText(users.get(position).getNickname());
    }
}
