/*
 * Records one local image path and an aid, linked to a post by forumPublishId.
 * Forum_PublishEntity.getImagePathList matches that column against its own id when it queries this
 * type. Both id and forumPublishId are boxed Longs and start as null.
 */
package com.privomex.form.entity.forum;

public class ForumImagePathEntity {
    private Long id;
    private Long forumPublishId;
    private String localImagePath;
    private String aid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getForumPublishId() {
        return forumPublishId;
    }

    public void setForumPublishId(Long forumPublishId) {
        this.forumPublishId = forumPublishId;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
