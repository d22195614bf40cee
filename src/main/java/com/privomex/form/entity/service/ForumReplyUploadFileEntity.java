/*
 * Holds a ForumReplyEntity together with a Long map key, an int list index and a local compression
 * path, and checks none of them.
 */
package com.privomex.form.entity.service;

import com.privomex.form.entity.forum.ForumReplyEntity;

public class ForumReplyUploadFileEntity {
    private ForumReplyEntity forumReplyEntity;
    /**
     * forumReplyPathMapKey is a boxed Long that stays null until set, and unboxing it throws
     * NullPointerException. The list index beside it reads 0 by default, which is also a valid
     * first index, so an unset index looks like a real one.
     */
    private Long forumReplyPathMapKey;
    private int forumReplyPathListIndex;
    private String localCompressionPath;

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }

    public Long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    public void setForumReplyPathMapKey(Long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
