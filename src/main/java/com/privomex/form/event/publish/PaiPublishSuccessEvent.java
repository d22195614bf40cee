/*
 * Describes a successful publish. The id, share URL, share image and direct string are fixed by
 * the constructor. Position, video path and cover path keep their defaults (0 and null) until
 * their setters are called.
 */
package com.privomex.form.event.publish;

public class PaiPublishSuccessEvent {
    private int id;
    private String shareUrl;
    private String shareImg;
    private String direct;
    /**
     * Stays 0 when setPosition is never called, which reads the same as a real position 0.
     */
    private int position;
    private String videoPath;
    private String coverPath;

    public PaiPublishSuccessEvent(int id, String shareUrl, String shareImg, String direct) {
        this.id = id;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getDirect() {
        return direct;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
