/*
 * Holds a ret code, text and an untyped Object data value, each through getter/setter pairs, with
 * no checks or conversions.
 */
package com.privomex.form.entity;

public class SimpleReplyEntity {
    private int ret;
    private String text;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
