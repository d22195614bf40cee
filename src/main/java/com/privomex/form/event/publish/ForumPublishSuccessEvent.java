/*
 * Carries a published forum thread's tid and an int index, both fixed at construction. A forum id,
 * a title and the aidList are attached afterwards through setters.
 */
package com.privomex.form.event.publish;

import java.util.List;

public class ForumPublishSuccessEvent {
    private String tid;
    private int index;
    private String fid;
    private String title;
    /**
     * Raw List, so element types are not checked and readers must cast each element themselves.
     */
    private List aidList;

    public ForumPublishSuccessEvent(String tid, int index) {
        this.tid = tid;
        this.index = index;
    }

    public String getTid() {
        return tid;
    }

    public int getIndex() {
        return index;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List getAidList() {
        return aidList;
    }

    public void setAidList(List aidList) {
        this.aidList = aidList;
    }
}
