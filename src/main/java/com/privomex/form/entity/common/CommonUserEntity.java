/*
 * Pairs an int uid with a username string. The uid reads 0 and the username null until set.
 */
package com.privomex.form.entity.common;

public class CommonUserEntity {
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
