/*
 * Holds one text-and-image block: a boxed id, an int position, the input text, an @-marked text, a
 * cid and a list of ForumQiNiuKeyEntity images. The image list is created lazily by addImage, so
 * it stays null until the first image is added or a list is set.
 */
package com.privomex.form.entity.forum;

import java.util.ArrayList;
import java.util.List;

public class AddImgTextEntity {
    private Long id;
    private int position;
    private String inputContent;
    private List<ForumQiNiuKeyEntity> imagePath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public List<ForumQiNiuKeyEntity> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Creates an ArrayList on first use, then appends. Null and duplicate entries are added as
     * given. After setImagePath, it appends straight into the caller's list.
     */
    public void addImage(ForumQiNiuKeyEntity image) {
        if (imagePath == null) {
            imagePath = new ArrayList<>();
        }
        imagePath.add(image);
    }

    /** 所属草稿（Forum_PublishEntity 的 cid） */
    private Long cid;
    /** 带 @ 用户标记的内容 */
    private String atContent;

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }
}
