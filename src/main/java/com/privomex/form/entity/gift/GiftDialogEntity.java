/*
 * Describes one gift by an int gid, a name and a cover string. These are the items held in
 * GiftDialogApiEntity.DataEntity.gifts.
 */
package com.privomex.form.entity.gift;

public class GiftDialogEntity {
    private int gid;
    private String name;
    private String cover;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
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
