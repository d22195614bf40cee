/*
 * Wraps a response made of an int ret, a text string and a list of AllCountryEntity rows. Nothing
 * here groups or sorts rows by letter, so the list keeps whatever order it was given.
 */
package com.privomex.form.entity.login;

import java.util.List;

public class SelectCountryEntity {
    private int ret;
    private String text;
    private List<AllCountryEntity> data;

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

    public List<AllCountryEntity> getData() {
        return data;
    }

    public void setData(List<AllCountryEntity> data) {
        this.data = data;
    }
}
