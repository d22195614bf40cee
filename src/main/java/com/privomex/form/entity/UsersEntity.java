/*
 * Wraps a ret code and text around one UserDataEntity, read and written through getters and
 * setters; data stays null until set.
 */
package com.privomex.form.entity;

public class UsersEntity {
    private int ret;
    private String text;
    private UserDataEntity data;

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

    public UserDataEntity getData() {
        return data;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }
}
