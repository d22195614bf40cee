/*
 * Holds one plain TextView row created in code, stretched to the parent's width with wrapped
 * height and 24 pixel padding on every side.
 */
package com.privomex.form.activity.Chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 只有一行文字的列表项
 */
class TextRowHolder extends RecyclerView.ViewHolder {
    final TextView text;

    TextRowHolder(ViewGroup parent) {
        super(new TextView(parent.getContext()));
        text = (TextView) itemView;
        text.setPadding(24, 24, 24, 24);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
