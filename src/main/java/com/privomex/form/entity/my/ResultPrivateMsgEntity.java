/*
 * Holds an int ret, a String text and a list of private-message conversations, each a DataEntity.
 * The class only stores and returns values; every field keeps Java's default (0 for ints, null for
 * strings and the list) until its setter runs, and nothing is checked or converted.
 */
package com.privomex.form.entity.my;

import java.util.List;

public class ResultPrivateMsgEntity {
    private int ret;
    private String text;
    /**
     * Null until setData is called. The setter stores the caller's list object itself, and the
     * getter hands that same object back, so changes made through either reference show up in
     * both.
     */
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /** 一个私信会话：对方（touid、用户名、头像）与最后一条私信 */
    public static class DataEntity {
        /**
         * plid and touid are two independent ints here; nothing in this class links or checks them
         * against each other.
         */
        private int plid;
        private int touid;
        private String username;
        private String icon;
        private String message;
        /**
         * Kept as the text it was given; no date parsing or format check happens in this class.
         */
        private String time;

        public int getPlid() {
            return plid;
        }

        public void setPlid(int plid) {
            this.plid = plid;
        }

        public int getTouid() {
            return touid;
        }

        public void setTouid(int touid) {
            this.touid = touid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
