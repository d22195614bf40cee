/*
 * Carries six values, each through a getter/setter pair: title, text, imageUrl, wxUserName, wxPath
 * and an int share_model. The strings default to null and share_model defaults to 0. Nothing here
 * validates or combines them, so the code that fills an instance decides which fields matter.
 */
package com.privomex.form.entity;

public class WxParams {
    private String title;
    private String text;
    private String imageUrl;
    private String wxUserName;
    private String wxPath;
    private int share_model;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public int getShare_model() {
        return share_model;
    }

    public void setShare_model(int share_model) {
        this.share_model = share_model;
    }
}
