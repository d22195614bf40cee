/*
 * Records a draft: its own Long id, an int type, the publishId of the related published item and
 * an int state.
 */
package com.privomex.form.entity.my;

public class MyDraftEntity {
    /**
     * Boxed Long, so it is null until set; publishId behaves the same way.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** 0 帖子，1 拍拍 */
    private int type;
    /** 帖子或拍拍在发布表中的 id */
    private Long publishId;
    /** 1 发送失败，2 审核未通过 */
    private int state;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getPublishId() {
        return publishId;
    }

    public void setPublishId(Long publishId) {
        this.publishId = publishId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
