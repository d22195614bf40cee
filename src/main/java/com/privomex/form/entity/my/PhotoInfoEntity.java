/*
 * Describes one photo: an int id, key, url and loaclUrl strings, and int width and height. Width
 * and height are stored as given with no check for zero or negative values. A caller that divides
 * one by the other must guard the 0 case itself, since a new object reads 0 for both.
 */
package com.privomex.form.entity.my;

public class PhotoInfoEntity {
    private int id;
    private String key;
    private String url;
    private String loaclUrl;
    private int width;
    private int height;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLoaclUrl() {
        return loaclUrl;
    }

    public void setLoaclUrl(String loaclUrl) {
        this.loaclUrl = loaclUrl;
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
}
