/*
 * Response wrapper whose DataEntity combines profile completion values, a URL, a list of
 * AuthListEntity items and an AudioInfoEntity voice. AuthListEntity is used without an import, so
 * it sits in this package alongside AudioInfoEntity.
 */
package com.privomex.form.entity.my;

import java.util.List;

public class ProfileEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * profile_done is an int rather than a boolean, so any integer is accepted and a missing
         * value reads 0.
         */
        private int profile_done;
        /**
         * profile_percent has no bound check, so values outside 0 to 100 are stored as given.
         */
        private int profile_percent;
        private String profile_url;
        /**
         * list and voice both stay null until set, and list may also be empty, so check both
         * before use.
         */
        private List<AuthListEntity> list;
        private AudioInfoEntity voice;

        public int getProfile_done() {
            return profile_done;
        }

        public void setProfile_done(int profile_done) {
            this.profile_done = profile_done;
        }

        public int getProfile_percent() {
            return profile_percent;
        }

        public void setProfile_percent(int profile_percent) {
            this.profile_percent = profile_percent;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }

        public List<AuthListEntity> getList() {
            return list;
        }

        public void setList(List<AuthListEntity> list) {
            this.list = list;
        }

        public AudioInfoEntity getVoice() {
            return voice;
        }

        public void setVoice(AudioInfoEntity voice) {
            this.voice = voice;
        }
    }
}
