/*
 * Wraps a response made of an int ret, a text string and a DataEntity of five int settings:
 * user_list_who, user_list_how_long, join_status_me, privacy_status and chat_privacy_status. No
 * setting has a range check. A DataEntity that was never filled reads 0 for all five, exactly like
 * one filled with zeros, so a reader cannot tell the two apart.
 */
package com.privomex.form.entity.my;

public class PrivateStatusEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Static nested so a mapper can build it without a PrivateStatusEntity instance; its only
     * defaults are Java's 0 for each int.
     */
    public static class DataEntity {
        private int user_list_who;
        private int user_list_how_long;
        private int join_status_me;
        private int privacy_status;
        private int chat_privacy_status;

        public int getUser_list_who() {
            return user_list_who;
        }

        public void setUser_list_who(int user_list_who) {
            this.user_list_who = user_list_who;
        }

        public int getUser_list_how_long() {
            return user_list_how_long;
        }

        public void setUser_list_how_long(int user_list_how_long) {
            this.user_list_how_long = user_list_how_long;
        }

        public int getJoin_status_me() {
            return join_status_me;
        }

        public void setJoin_status_me(int join_status_me) {
            this.join_status_me = join_status_me;
        }

        public int getPrivacy_status() {
            return privacy_status;
        }

        public void setPrivacy_status(int privacy_status) {
            this.privacy_status = privacy_status;
        }

        public int getChat_privacy_status() {
            return chat_privacy_status;
        }

        public void setChat_privacy_status(int chat_privacy_status) {
            this.chat_privacy_status = chat_privacy_status;
        }
    }
}
