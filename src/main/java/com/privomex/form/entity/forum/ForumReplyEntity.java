/*
 * Holds reply data as fid and pid ints plus two lists: flashatt entries and reply images. Every
 * class here implements Serializable, so an instance can pass through Java serialization as long
 * as the List objects it holds are serializable too.
 */
package com.privomex.form.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ForumReplyEntity implements Serializable {
    private int fid;
    private int pid;
    private List<FlashAttEntity> flashatt;
    private List<ReplyImageEntity> replyImageList;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public List<FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public void setFlashatt(List<FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public List<ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public void setReplyImageList(List<ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    /**
     * Holds a single aid string; it is used both as list entries in flashatt and as the optional
     * link inside each ReplyImageEntity.
     */
    public static class FlashAttEntity implements Serializable {
        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    /**
     * Describes one reply image by a path string, a binary string and an optional FlashAttEntity,
     * all null until set.
     */
    public static class ReplyImageEntity implements Serializable {
        private String path;
        private String binary;
        /**
         * Uses the same type as the flashatt entries, so an image's attachment can be held as one
         * of that list's objects.
         */
        private FlashAttEntity flashAttEntity;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getBinary() {
            return binary;
        }

        public void setBinary(String binary) {
            this.binary = binary;
        }

        public FlashAttEntity getFlashAttEntity() {
            return flashAttEntity;
        }

        public void setFlashAttEntity(FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }
    }
}
