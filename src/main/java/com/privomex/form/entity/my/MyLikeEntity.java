/*
 * Wraps a response made of an int ret, a text string and a list of MyLikeData entries, each
 * holding only an int uid and a username.
 */
package com.privomex.form.entity.my;

import java.util.List;

public class MyLikeEntity {
    private int ret;
    private String text;
    private List<MyLikeData> data;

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

    public List<MyLikeData> getData() {
        return data;
    }

    public void setData(List<MyLikeData> data) {
        this.data = data;
    }

    /**
     * Static nested so each list element can be built on its own; uid reads 0 when unset.
     */
    public static class MyLikeData {
        private int uid;
        private String username;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
