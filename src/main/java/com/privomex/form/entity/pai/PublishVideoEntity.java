/*
 * Describes one video with a nullable Long id, url, cover, qiNiukey and int w and h.
 */
package com.privomex.form.entity.pai;

public class PublishVideoEntity {
    /**
     * id is a boxed Long, so null means unset, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long id;
    private String url;
    private String cover;
    private String qiNiukey;
    /**
     * w and h default to 0, so an aspect ratio computed as w / h needs a zero check first.
     */
    private int w;
    private int h;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getQiNiukey() {
        return qiNiukey;
    }

    public void setQiNiukey(String qiNiukey) {
        this.qiNiukey = qiNiukey;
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
