/*
 * Holds one block of data: a title, an int show_title, a direct string and a list of raw fastjson
 * JSONObject items, each read and written through plain getters and setters with no checks.
 */
package com.privomex.form.entity.infoflowmodule;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class InfoFlowPaiHotEntity {
    private String title;
    private int show_title;
    private String direct;
    /**
     * Items stay as untyped JSONObject maps, so callers read each entry's keys themselves; the
     * list is null until set.
     */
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

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<JSONObject> getItems() {
        return items;
    }

    public void setItems(List<JSONObject> items) {
        this.items = items;
    }
}
