/*
 * Holds an int ret, a String text and a list of AllContactsEntity items from the same package; the
 * list is stored and returned as the same object.
 */
package com.privomex.form.entity.my;

import java.util.List;

public class SelectContactsEntity {
    private int ret;
    private String text;
    private List<AllContactsEntity> data;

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

    public List<AllContactsEntity> getData() {
        return data;
    }

    public void setData(List<AllContactsEntity> data) {
        this.data = data;
    }
}
