package com.privomex.form.entity.my;

import java.util.List;

public class RequestPrivateMsgContentEntity {
    private int ret;
    private String text;
    private List<PrivateMsgContentEntity> data;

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

    public List<PrivateMsgContentEntity> getData() {
        return data;
    }

    public void setData(List<PrivateMsgContentEntity> data) {
        this.data = data;
    }

    public static class PrivateMsgContentEntity {
    }
}
