/*
 * Carries one int, videoMaxDuration, and implements Serializable so the object can be passed
 * wherever Java serialization is used.
 */
package com.privomex.form.entity.js;

import java.io.Serializable;

public class JsUploadOptions implements Serializable {
    private int videoMaxDuration;

    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(int videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }
}
