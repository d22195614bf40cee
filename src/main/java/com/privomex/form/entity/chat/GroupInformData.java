/*
 * Bean for one group notice row. It holds a type, a gid, an apply_id and a nested GroupEntity with
 * eid, name and cover. It also has a bottom text and that text's color as a string.
 */
package com.privomex.form.entity.chat;

public class GroupInformData {
    private int type;
    private int gid;
    private int apply_id;
    /**
     * Stays null until setGroup is called.
     */
    private GroupEntity group;
    private String bottom;
    /**
     * Held as a string, so converting it to a color is left to whoever reads it.
     */
    private String bottom_color;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getApply_id() {
        return apply_id;
    }

    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    public GroupEntity getGroup() {
        return group;
    }

    public void setGroup(GroupEntity group) {
        this.group = group;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public String getBottom_color() {
        return bottom_color;
    }

    public void setBottom_color(String bottom_color) {
        this.bottom_color = bottom_color;
    }

    /**
     * Static, so it can be created without a GroupInformData instance.
     */
    public static class GroupEntity {
        private String eid;
        private String name;
        private String cover;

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

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
