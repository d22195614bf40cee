/*
 * Wraps a response made of an int ret, a text string and a DataEntity. The DataEntity holds an
 * instructions string and a list of AuthListEntity rows. Callers reach the rows through
 * getData().getList(), and either step may return null on a fresh object.
 */
package com.privomex.form.entity.my;

import java.util.List;

public class AuthEntity {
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
     * Static nested so a mapper can build it without an AuthEntity instance.
     */
    public static class DataEntity {
        private String instructions;
        private List<AuthListEntity> list;

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public List<AuthListEntity> getList() {
            return list;
        }

        public void setList(List<AuthListEntity> list) {
            this.list = list;
        }
    }
}
