/*
 * Holds a reply about one group: ret and text at the top, then GroupPendData with the group's eid,
 * name, desc, cover, an int status and a text string of its own. Unlike GroupListEntity.GroupData,
 * it has no gid, member counts or admin flag.
 */
package com.privomex.form.entity.chat;

public class GroupPendEntity {
    private int ret;
    private String text;
    /**
     * Null until set, so callers must check it before reading any nested field.
     */
    private GroupPendData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public GroupPendData getData() {
        return data;
    }

    public void setData(GroupPendData data) {
        this.data = data;
    }

    public static class GroupPendData {
        private String eid;
        private String name;
        private String desc;
        private String cover;
        /**
         * A plain int with no range check. It reads 0 until set.
         */
        private int status;
        /**
         * Independent of the outer GroupPendEntity text, so the two can differ.
         */
        private String text;

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
