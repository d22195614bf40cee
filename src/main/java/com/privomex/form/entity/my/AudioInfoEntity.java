/*
 * Carries url, txt, attach_time and is_delete, and implements Serializable.
 */
package com.privomex.form.entity.my;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * changing fields makes older serialized forms unreadable.
 */
public class AudioInfoEntity implements Serializable {
    private String url;
    private String txt;
    private int attach_time;
    private int is_delete;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getAttach_time() {
        return attach_time;
    }

    public void setAttach_time(int attach_time) {
        this.attach_time = attach_time;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }
}
