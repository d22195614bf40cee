/*
 * Grid adapter for one emoji page. Each cell is a square TextView one seventh of the screen width
 * wide. Items with a drawable resource show it as a top compound drawable with no text. Other
 * items show the character whose code point is stored in the item's type.
 */
package com.privomex.form.emoji.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privomex.form.emoji.entity.EmojiItem;

import java.util.List;

/**
 * 表情键盘的一页：每格一个表情（有图片资源的格子如删除键显示图片，否则显示表情字符）
 */
public class EmojiAdapter extends BaseAdapter {
    private final Context context;
    private final List<EmojiItem> items;
    private final int cellSize;

    public EmojiAdapter(Context context, List<EmojiItem> items, int screenWidth) {
        this.context = context;
        this.items = items;
        // Integer division: a 1080-pixel width gives 154-pixel cells, dropping a 2-pixel
        // remainder.
        this.cellSize = screenWidth / 7;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Layout params are set only on a newly created view; a recycled view keeps the ones it
        // already has.
        if (view != convertView) {
            view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        }
        view.setGravity(Gravity.CENTER);
        EmojiItem item = items.get(position);
        if (item.getResId() != 0) {
            // Text is cleared because a recycled cell may still show the previous item's
            // character.
            view.setText(null);
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.getResId(), 0, 0);
        } else {
            // The drawable is cleared for the same reason: a recycled cell may carry the previous
            // item's image.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // toChars gives one char or a surrogate pair for code points above 0xFFFF, and throws
            // for an invalid code point.
            view.setText(new String(Character.toChars(item.getType())));
        }
        return view;
    }
}
