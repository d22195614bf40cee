/*
 * Holds ret, text and a list of fastjson JSONObject items. The items are kept untyped, so each
 * one's keys must be read by name where it is used.
 */
package com.privomex.form.entity.forum;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ResultForumPlateEntity {
    private int ret;
    private String text;
    private List<JSONObject> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<JSONObject> getData() {
        return data;
    }

    public void setData(List<JSONObject> data) {
        this.data = data;
    }
}
