/*
 * Plain data holder for a user profile: two ints, type and level, plus basic, audio and photo
 * sub-entities, each with a getter and a setter and no validation. Unset ints read as 0 and unset
 * entities as null, so readers must check the sub-entities before use.
 */
package com.privomex.form.profile;

import com.privomex.form.entity.my.AudioInfoEntity;
import com.privomex.form.entity.my.BasicInfoEntity;
import com.privomex.form.entity.my.PhotoInfoEntity;

public class UserProfileInfo {
    private int type;
    private int level;
    private BasicInfoEntity basicInfo;
    private AudioInfoEntity audioInfo;
    private PhotoInfoEntity photoInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public BasicInfoEntity getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfoEntity basicInfo) {
        this.basicInfo = basicInfo;
    }

    public AudioInfoEntity getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfoEntity audioInfo) {
        this.audioInfo = audioInfo;
    }

    public PhotoInfoEntity getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfoEntity photoInfo) {
        this.photoInfo = photoInfo;
    }
}
