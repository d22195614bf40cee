/*
 * Mutable holder for the outcome of an avatar upload: a source-type string, a success flag, the
 * uploaded key, and the image width and height. Each value is filled by a setter and read back
 * through a getter.
 */
package com.privomex.form.event.publish;

public class AvatarUploadResultEvent {
    private String fromType;
    private boolean success;
    private String key;
    private int width;
    private int height;

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The key stored here is read back only through getImageUrl, since the class has no key
     * getter.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** 头像上传后的七牛 key，即提交给资料接口的头像地址 */
    public String getImageUrl() {
        return key;
    }
}
