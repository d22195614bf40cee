/*
 * Holds one post draft and loads its images on demand. getImagePathList queries
 * ForumImagePathEntity rows whose FORUM_PUBLISH_ID equals this entity's id, using the greenDAO
 * session attached through __setDaoSession. If the session or the id is missing, the list stays
 * null.
 */
package com.privomex.form.entity.forum;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;

/**
 * 待发布的帖子（数据库表），图片在 ForumImagePathEntity 表中按 forumPublishId 关联
 */
public class Forum_PublishEntity {
    private Long id;
    private int fid;
    private String cid;
    private String forumTitle;
    private String forumContent;
    private int typeid;
    private int sortid;

    /**
     * transient keeps the session out of Java serialization, so a deserialized copy cannot load
     * images until a session is attached again.
     */
    private transient AbstractDaoSession daoSession;
    private List<ForumImagePathEntity> imagePathList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    /** 首次读取时从数据库加载（实体需已由 DAO 读出或插入） */
    public List<ForumImagePathEntity> getImagePathList() {
        // The first result is cached, an empty list included, so later database changes are not
        // seen. For an id of 42, the query argument is the string "42".
        if (imagePathList == null && daoSession != null && id != null) {
            imagePathList = daoSession.queryRaw(ForumImagePathEntity.class, " WHERE T.\"FORUM_PUBLISH_ID\"=?", String.valueOf(id));
        }
        return imagePathList;
    }

    public void __setDaoSession(AbstractDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
