/*
 * Holds a ret code and text around a nested DataEntity with pid, status, text, msg, username,
 * avatar and uid fields, all read and written through plain getters and setters.
 */
package com.privomex.form.entity;

public class SharePacketEntity {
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
     * The nested block has its own text field, separate from the outer text, so
     * getData().getText() and getText() can hold different strings.
     */
    public static class DataEntity {
        private int pid;
        /**
         * status, like pid and uid, is a plain int that stays 0 when unset; this class attaches no
         * meaning to its values.
         */
        private int status;
        private String text;
        private String msg;
        private String username;
        private String avatar;
        private int uid;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
