/*
 * Holds a reply to adding group members: ret and text at the top, then a DataEntity with its own
 * int result, its own text and a list of integer uids named cancel_uids.
 */
package com.privomex.form.entity.chat;

import java.util.List;

public class GroupMemberAddEntity {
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

    public static class DataEntity {
        private int result;
        /**
         * Independent of the outer text field, so the two can carry different strings.
         */
        private String text;
        /**
         * A list of boxed Integer, so entries can be null. The list is stored and returned by
         * reference.
         */
        private List<Integer> cancel_uids;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<Integer> getCancel_uids() {
            return cancel_uids;
        }

        public void setCancel_uids(List<Integer> cancel_uids) {
            this.cancel_uids = cancel_uids;
        }
    }
}
