/*
 * Response wrapper whose data is a BaseSettingDataEntity. That type is not imported, so it lives
 * in this same package. ret and text are plain fields with a getter and setter each.
 */
package com.privomex.form.entity.home;

public class BaseSettingEntity {
    private int ret;
    private String text;
    private BaseSettingDataEntity data;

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

    public BaseSettingDataEntity getData() {
        return data;
    }

    public void setData(BaseSettingDataEntity data) {
        this.data = data;
    }
}
