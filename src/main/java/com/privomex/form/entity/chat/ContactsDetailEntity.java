/*
 * Bean with a user id and a nickname, set and read through plain accessors.
 */
package com.privomex.form.entity.chat;

public class ContactsDetailEntity {
    private int uid;
    private String nickname;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
