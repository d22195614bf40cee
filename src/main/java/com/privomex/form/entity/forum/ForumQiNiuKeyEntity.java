/*
 * Describes one media item: a url string, urlIndex, position, type, width and height ints, plus a
 * boxed id and the imgTextId link. AddImgTextEntity gathers these in its imagePath list.
 */
package com.privomex.form.entity.forum;

public class ForumQiNiuKeyEntity {
    private String url;
    /**
     * urlIndex and position are separate ints. Nothing here ties one to the other or checks either
     * against a list size.
     */
    private int urlIndex;
    private int position;
    private int type;
    /**
     * Width and height read 0 when unset, so an integer ratio such as width / height throws
     * ArithmeticException unless height is checked first.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    private Long id;
    /** 所属段落（AddImgTextEntity 的 id） */
    private Long imgTextId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getImgTextId() {
        return imgTextId;
    }

    public void setImgTextId(Long imgTextId) {
        this.imgTextId = imgTextId;
    }
}
