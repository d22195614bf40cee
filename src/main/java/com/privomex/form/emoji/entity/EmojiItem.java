/*
 * Immutable emoji cell data: a drawable resource id, where 0 means none, a code point held in
 * type, and a text string.
 */
package com.privomex.form.emoji.entity;

public class EmojiItem {
    private int resId;
    private int type;
    private String text;

    public EmojiItem(int resId, int type, String text) {
        this.resId = resId;
        this.type = type;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
