/*
 * Response bean with the ret code, the reply text and an untyped fastjson JSONObject as data, so
 * callers read the payload by key.
 */
package com.privomex.form.entity;

import com.alibaba.fastjson.JSONObject;

public class CheckShareWordEntity {
    private int ret;
    private String text;
    private JSONObject data;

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

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
