/*
 * Holds a single aid string, read and written through its getter and setter.
 */
package com.privomex.form.entity.forum;

public class ForumPublishEntity {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
