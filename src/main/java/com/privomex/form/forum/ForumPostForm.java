/*
 * Mutable bag of state for a forum post: type and description strings, a Qiniu key entity, a list
 * of emoji items with a page count, and an AdapterView reference. Every field is only stored and
 * returned, and nothing here validates or derives values.
 */
package com.privomex.form.forum;

import android.widget.AdapterView;

import com.privomex.form.emoji.entity.EmojiItem;
import com.privomex.form.entity.forum.ForumQiNiuKeyEntity;

import java.util.List;

public class ForumPostForm {
    private String type;
    private String description;
    private ForumQiNiuKeyEntity keyEntity;
    private List<EmojiItem> items;
    private int pageCount;
    /**
     * Holds a live Android view, so a form instance kept after its screen is gone keeps that view
     * and its context reachable.
     */
    private AdapterView<?> view;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ForumQiNiuKeyEntity getKeyEntity() {
        return keyEntity;
    }

    public void setKeyEntity(ForumQiNiuKeyEntity keyEntity) {
        this.keyEntity = keyEntity;
    }

    public List<EmojiItem> getItems() {
        return items;
    }

    public void setItems(List<EmojiItem> items) {
        this.items = items;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public AdapterView<?> getView() {
        return view;
    }

    public void setView(AdapterView<?> view) {
        this.view = view;
    }
}
