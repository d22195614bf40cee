/*
 * Models a reply made of an int ret, a String text and a nested DataEntity that carries an int tid
 * and a String tips.
 */
package com.privomex.form.entity.forum;

public class ResultPublishForumEntity {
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
     * data stays null until setData is called, so check getData() for null before calling getTid
     * or getTips on it.
     */
    public static class DataEntity {
        private int tid;
        private String tips;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
