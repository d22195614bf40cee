/*
 * Holds a title, an int show_title and a list of raw fastjson JSONObject items. It has the same
 * shape as InfoFlowPaiHotEntity without the direct field, and nothing here converts the items into
 * typed beans.
 */
package com.privomex.form.entity.infoflowmodule;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class InfoFlowUserSettingEntity {
    private String title;
    private int show_title;
    private List<JSONObject> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public List<JSONObject> getItems() {
        return items;
    }

    public void setItems(List<JSONObject> items) {
        this.items = items;
    }
}
