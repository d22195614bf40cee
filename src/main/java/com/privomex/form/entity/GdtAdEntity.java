/*
 * Plain bean of two string ids, an ad id and a media id, each with a getter and setter named after
 * its underscored field.
 */
package com.privomex.form.entity;

public class GdtAdEntity {
    private String android_ad_id;
    private String android_media_id;

    public String getAndroid_ad_id() {
        return android_ad_id;
    }

    public void setAndroid_ad_id(String android_ad_id) {
        this.android_ad_id = android_ad_id;
    }

    public String getAndroid_media_id() {
        return android_media_id;
    }

    public void setAndroid_media_id(String android_media_id) {
        this.android_media_id = android_media_id;
    }
}
