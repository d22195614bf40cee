/*
 * Plain holder of a ret code, a text string and an int data value, each read and written through
 * getters and setters. Unset ints stay 0 and text stays null.
 */
package com.privomex.form.entity;

public class BaseIntEntity {
    private int ret;
    private String text;
    private int data;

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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
