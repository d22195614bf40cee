/*
 * Holds a pending publish record and, through a greenDAO session set by __setDaoSession, lazily
 * loads its image rows and its video row. getImagePath and getPublishVideoEntity each cache what
 * they load in a field, so later calls return that object without a new query. getAtUserIdsArray
 * parses the stored comma list into ints again on every call.
 */
package com.privomex.form.entity.pai;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;

/**
 * 待发布的拍拍（数据库表）：图片在 ImagePathEntity 表中按 paiId 关联，视频是 PublishVideoEntity 表中 id 为 video 的一行
 * state：1 压缩中，2 上传中，3 发布中，4 失败
 */
public class Pai_PublishEntity {
    private Long id;
    private int uid;
    private String content;
    private String address;
    private double latitude;
    private double longitude;
    private String atUserIds;
    private int fromEdit;
    private Long video;
    private int state;

    /**
     * transient, so Java serialization skips the session. Until __setDaoSession runs it is null,
     * and the lazy getters then return only what is already cached (null at first).
     */
    private transient AbstractDaoSession daoSession;
    /**
     * Cache for getImagePath. While it is null, each call checks the session and id again before
     * querying.
     */
    private List<ImagePathEntity> imagePath;
    private PublishVideoEntity publishVideoEntity;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** 逗号分隔的 @ 用户 id */
    public String getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }

    /**
     * Returns an empty array for null or blank text. Otherwise it splits on commas and trims each
     * part, so " 3, 15 ,7" gives {3, 15, 7}, and "3,7," gives {3, 7} because split drops trailing
     * empty parts. An inner empty part, as in "3,,7", or any non-number makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int[] getAtUserIdsArray() {
        if (atUserIds == null || atUserIds.trim().isEmpty()) {
            return new int[0];
        }
        String[] parts = atUserIds.split(",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }

    /**
     * Returns the raw int as stored; no conversion to boolean happens here.
     */
    public int isFromEdit() {
        return fromEdit;
    }

    public void setFromEdit(int fromEdit) {
        this.fromEdit = fromEdit;
    }

    /**
     * Primary key that getPublishVideoEntity loads by. When it is null, no video lookup is made.
     */
    public Long getVideo() {
        return video;
    }

    public void setVideo(Long video) {
        this.video = video;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** 首次读取时从数据库加载（实体需已由 DAO 读出或插入） */
    public List<ImagePathEntity> getImagePath() {
        // Queries only when the entity has both a session and an id. In greenDAO's queryRaw, T is
        // the table alias, so this matches image rows whose PAI_ID column equals this entity's id,
        // passed as a string argument.
        if (imagePath == null && daoSession != null && id != null) {
            imagePath = daoSession.queryRaw(ImagePathEntity.class, " WHERE T.\"PAI_ID\"=?", String.valueOf(id));
        }
        return imagePath;
    }

    public PublishVideoEntity getPublishVideoEntity() {
        // Loads the row whose primary key is video. Once an entity is cached it is returned as is:
        // calling setVideo afterwards does not clear it.
        if (publishVideoEntity == null && daoSession != null && video != null) {
            publishVideoEntity = daoSession.load(PublishVideoEntity.class, video);
        }
        return publishVideoEntity;
    }

    /**
     * Sets the session that both lazy getters query through. Without it they return only cached
     * values.
     */
    public void __setDaoSession(AbstractDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
