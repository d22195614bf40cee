/*
 * Holds a contact-selection reply of ret, text and a flat list of ContactsDetailEntity items.
 */
package com.privomex.form.entity.chat;

import java.util.List;

public class GroupSelectContactsEntity {
    private int ret;
    private String text;
    /**
     * Stored and returned by reference and null until set, so callers need a null check before
     * iterating.
     */
    private List<ContactsDetailEntity> data;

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

    public List<ContactsDetailEntity> getData() {
        return data;
    }

    public void setData(List<ContactsDetailEntity> data) {
        this.data = data;
    }
}
