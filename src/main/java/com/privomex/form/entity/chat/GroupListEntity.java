/*
 * Holds a group-list reply: an int ret, a text string and a list of GroupData records. Each record
 * describes one group with its ids, display strings, review status, member counts and an admin
 * flag. Nothing here validates or converts values. Ints start at 0, and strings and the list start
 * as null until a setter or a bean-based mapper fills them.
 */
package com.privomex.form.entity.chat;

import java.util.List;

/**
 * 我的群（群主或成员），含审核中的
 */
public class GroupListEntity {
    private int ret;
    private String text;
    private List<GroupData> data;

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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object. It stays null if never set.
     */
    public List<GroupData> getData() {
        return data;
    }

    public void setData(List<GroupData> data) {
        this.data = data;
    }

    public static class GroupData {
        private int gid;
        private String eid;
        private String name;
        private String desc;
        private String cover;
        private String notice;
        private String qrcode;
        private int status;
        /**
         * member_num and max_num are plain ints, and nothing checks that the first stays within
         * the second. Both read 0 when absent.
         */
        private int member_num;
        private int max_num;
        /**
         * Kept as an int rather than a boolean, so any value given is stored unchanged, not only 0
         * and 1.
         */
        private int is_admin;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        /** 1 通过，2 驳回，3 审核中 */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * The getter and setter keep the underscore, so bean-based tools see this property as
         * member_num.
         */
        public int getMember_num() {
            return member_num;
        }

        public void setMember_num(int member_num) {
            this.member_num = member_num;
        }

        public int getMax_num() {
            return max_num;
        }

        public void setMax_num(int max_num) {
            this.max_num = max_num;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }
    }
}
