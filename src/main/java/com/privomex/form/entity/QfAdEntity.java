/*
 * Describes one ad record through getter/setter pairs: int id, type and show_ad flags, a direct
 * string, long start_at and expire_at values, and a list of attachments.
 */
package com.privomex.form.entity;

import com.privomex.form.entity.common.CommonAttachEntity;

import java.util.List;

public class QfAdEntity {
    private int ad_id;
    private int ad_type;
    private int show_ad;
    private String direct;
    /**
     * Timestamps are stored as long and default to 0 when unset; nothing here compares them or
     * checks their range.
     */
    private long start_at;
    private long expire_at;
    /**
     * Each entry is a CommonAttachEntity holding a url and an int width and height; the list stays
     * null until set.
     */
    private List<CommonAttachEntity> attach;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public long getStart_at() {
        return start_at;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public List<CommonAttachEntity> getAttach() {
        return attach;
    }

    public void setAttach(List<CommonAttachEntity> attach) {
        this.attach = attach;
    }
}
