/*
 * Bean for one browsing-history row: a nullable id, the user id and the viewed post's id.
 */
package com.privomex.form.entity;

public class ViewHistoryItemEntity {
    /**
     * Boxed, so it can stay null until a value is assigned.
     */
    private Long id;
    private int uid;
    /** 看过的帖子 */
    private String tid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
