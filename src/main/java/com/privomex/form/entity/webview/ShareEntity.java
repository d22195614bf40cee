/*
 * Holds share data that is set once in the constructor and only read afterwards. There are no
 * setters, so an instance does not change after it is built.
 */
package com.privomex.form.entity.webview;

public class ShareEntity {
    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int from;
    private int isCollect;
    private int redPacketStatus;
    private int shareType;
    private String direct;

    /**
     * Five String parameters and four int parameters sit side by side, in the order tid, title,
     * link, content, imageUrl, then from, isCollect, redPacketStatus, shareType, then direct.
     * Swapping two of the same type compiles and silently stores values in the wrong fields.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int isCollect, int redPacketStatus, int shareType, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.isCollect = isCollect;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public int getShareType() {
        return shareType;
    }

    public String getDirect() {
        return direct;
    }
}
