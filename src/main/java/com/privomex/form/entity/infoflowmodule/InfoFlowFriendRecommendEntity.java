/*
 * Holds a title and a list of fastjson JSONObject items kept untyped, so item fields are read by
 * key wherever the list is used.
 */
package com.privomex.form.entity.infoflowmodule;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class InfoFlowFriendRecommendEntity {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private List<JSONObject> items;

    public List<JSONObject> getItems() {
        return items;
    }

    public void setItems(List<JSONObject> items) {
        this.items = items;
    }
}
