/*
 * Response bean: the ret code and text of the reply, and a list of ChatFriendData items, each with
 * an id, a nickname and a text.
 */
package com.privomex.form.entity.chat;

import java.util.List;

public class ChatFriendEntity {
    private int ret;
    private String text;
    /**
     * Stays null until setData is called; there is no empty-list default.
     */
    private List<ChatFriendData> data;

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

    public List<ChatFriendData> getData() {
        return data;
    }

    public void setData(List<ChatFriendData> data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without a ChatFriendEntity instance.
     */
    public static class ChatFriendData {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        // 遇见的人和遇见时的说明（ChatFriendAdapter 显示）
        private String nickname;
        private String text;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
