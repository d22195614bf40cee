/*
 * Supplies camera-page limits: the default maximum comes from the site setting in seconds,
 * otherwise 15000 ms, and the minimum is always 3000 ms.
 */
package com.privomex.form.activity.publish.camera.model.impl;

import com.privomex.form.activity.publish.camera.model.RecordConfig;
import com.privomex.form.util.SettingManager;

/**
 * 拍摄页的录制参数：最长时长取站点设置的 video_time_max（秒），默认 15 秒；至少 3 秒
 */
public class CameraRecordConfig extends RecordConfig {
    private static final int DEFAULT_MAX = 15 * 1000;
    private static final int MIN = 3 * 1000;

    @Override
    protected int getDefaultMaxRecordTime() {
        // Missing settings count as 0 seconds, so the 15-second fallback applies; a setting of 30
        // gives 30000.
        int seconds = SettingManager.getInstance().getSettings() == null ? 0 : SettingManager.getInstance().getSettings().getVideo_time_max();
        return seconds > 0 ? seconds * 1000 : DEFAULT_MAX;
    }

    @Override
    public int getMinRecordTime() {
        return MIN;
    }
}
