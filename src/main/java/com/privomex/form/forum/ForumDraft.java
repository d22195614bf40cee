/*
 * Mutable draft holder pairing content text with a published flag; the flag starts false and the
 * content null until they are set.
 */
package com.privomex.form.forum;

public class ForumDraft {
    private String content;
    private boolean published;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }
}
