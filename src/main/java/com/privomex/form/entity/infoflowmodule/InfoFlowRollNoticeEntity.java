/*
 * Wraps a single list of raw fastjson JSONObject items with a getter and setter; the list is null
 * until setItems is called.
 */
package com.privomex.form.entity.infoflowmodule;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class InfoFlowRollNoticeEntity {

    private List<JSONObject> items;

    public List<JSONObject> getItems() {
        return items;
    }

    public void setItems(List<JSONObject> items) {
        this.items = items;
    }
}
