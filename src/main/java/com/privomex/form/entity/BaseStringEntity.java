/*
 * Holds a ret code, a text string and a String data value, each through getter/setter pairs; all
 * strings stay null until set.
 */
package com.privomex.form.entity;

public class BaseStringEntity {
    private int ret;
    private String text;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
