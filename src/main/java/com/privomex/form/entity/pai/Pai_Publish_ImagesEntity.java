/*
 * Pairs an image url with int w and h. Both read 0 until set, so any code that divides by them
 * must guard against zero.
 */
package com.privomex.form.entity.pai;

public class Pai_Publish_ImagesEntity {
    private String url;
    private int w;
    private int h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
