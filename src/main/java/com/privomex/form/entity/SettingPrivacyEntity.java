/*
 * Response bean: the ret code and text of the reply, plus a data object whose only field is an
 * is_success flag.
 */
package com.privomex.form.entity;

public class SettingPrivacyEntity {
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
     * Static, so it can be created without a SettingPrivacyEntity instance.
     */
    public static class DataEntity {
        private boolean is_success;

        public boolean isIs_success() {
            return is_success;
        }

        public void setIs_success(boolean is_success) {
            this.is_success = is_success;
        }
    }
}
