/*
 * Recycler list of met users built on FooterAdapter, so a load-state footer follows the rows. Each
 * row shows the nickname, two spaces, then the entry's text.
 */
package com.privomex.form.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;

import com.privomex.form.entity.chat.ChatFriendEntity;

import java.util.List;

/**
 * 遇见的人
 */
public class ChatFriendAdapter extends FooterAdapter {
    private final List<ChatFriendEntity.ChatFriendData> friends;

    public ChatFriendAdapter(Context context, List<ChatFriendEntity.ChatFriendData> friends, Handler handler) {
        super(handler);
        // The caller's list is kept, not copied; change that list and then notify the adapter to
        // update the rows.
        this.friends = friends;
    }

    @Override
    int rowCount() {
        return friends.size();
    }

    @Override
    void bindRow(TextRowHolder holder, int position) {
        ChatFriendEntity.ChatFriendData friend = friends.get(position);
        holder.text.setText(friend.getNickname() + "  " + friend.getText());
    }
}
