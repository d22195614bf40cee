/*
 * Bundles a Forum_PublishEntity with a long database id, an int publish index, a Long map key, an
 * int list index and a local compression path. All of them are plain fields with no checks.
 */
package com.privomex.form.entity.service;

import com.privomex.form.entity.forum.Forum_PublishEntity;

public class ForumPublishUploadFileEntity {
    private Forum_PublishEntity forumPublishEntity;
    /**
     * entityDBId is a primitive long that reads 0 when unset, while forumImagePathMapKey is a
     * boxed Long that reads null, so each default needs its own test.
     */
    private long entityDBId;
    private int publish_index;
    private Long forumImagePathMapKey;
    /**
     * forumImagePathListIndex is not range-checked, so using a stale or negative value as a list
     * index throws IndexOutOfBoundsException.
     */
    private int forumImagePathListIndex;
    private String localCompressionPath;

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }

    public long getEntityDBId() {
        return entityDBId;
    }

    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }

    public Long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public void setForumImagePathMapKey(Long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
