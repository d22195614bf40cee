/*
 * Response bean: the ret code and text of the reply, plus a data object holding an int named in
 * and its own text.
 */
package com.privomex.form.entity.chat;

public class CanAddGroupEntity {
    private int ret;
    private String text;
    /**
     * Stays null until setData is called.
     */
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
     * Static, so it can be created without a CanAddGroupEntity instance.
     */
    public static class DataEntity {
        private int in;
        private String text;

        public int getIn() {
            return in;
        }

        public void setIn(int in) {
            this.in = in;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
