/*
 * Holds data for a share or page action. The constructor sets seven fields: tid, link, from,
 * isCollect, redPacketStatus, authorId and shareWord. Every other field keeps its default (0,
 * false or null) until its setter runs, and all fields, including the constructor ones, can be
 * changed later.
 */
package com.privomex.form.entity.webview;

public class LocalShareEntity {
    /**
     * tid is a String, while fid and pid are ints, so they cannot be compared without a
     * conversion.
     */
    private String tid;
    private String link;
    private int from;
    private int isCollect;
    private int redPacketStatus;
    private int authorId;
    private String shareWord;
    private int fid;
    private int pid;
    private String videoUrl;
    private String allowEditUrl;
    private String remarkName;
    private String otherName;
    /**
     * intoBlackList, viewMaster and orderDesc all start false.
     */
    private boolean intoBlackList;
    private boolean viewMaster;
    private boolean orderDesc;
    /**
     * The four report fields start at 0 and are set only through their setters.
     */
    private int reportId;
    private int reportType;
    private int reportBelongId;
    private int reportBelongType;

    /**
     * Several adjacent parameters share a type (from, isCollect, redPacketStatus and authorId are
     * all ints), so swapped arguments still compile and land in the wrong fields.
     */
    public LocalShareEntity(String tid, String link, int from, int isCollect, int redPacketStatus, int authorId, String shareWord) {
        this.tid = tid;
        this.link = link;
        this.from = from;
        this.isCollect = isCollect;
        this.redPacketStatus = redPacketStatus;
        this.authorId = authorId;
        this.shareWord = shareWord;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getShareWord() {
        return shareWord;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAllowEditUrl() {
        return allowEditUrl;
    }

    public void setAllowEditUrl(String allowEditUrl) {
        this.allowEditUrl = allowEditUrl;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public boolean isIntoBlackList() {
        return intoBlackList;
    }

    public void setIntoBlackList(boolean intoBlackList) {
        this.intoBlackList = intoBlackList;
    }

    public boolean isViewMaster() {
        return viewMaster;
    }

    public void setViewMaster(boolean viewMaster) {
        this.viewMaster = viewMaster;
    }

    public boolean isOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(boolean orderDesc) {
        this.orderDesc = orderDesc;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportBelongId() {
        return reportBelongId;
    }

    public void setReportBelongId(int reportBelongId) {
        this.reportBelongId = reportBelongId;
    }

    public int getReportBelongType() {
        return reportBelongType;
    }

    public void setReportBelongType(int reportBelongType) {
        this.reportBelongType = reportBelongType;
    }
}
