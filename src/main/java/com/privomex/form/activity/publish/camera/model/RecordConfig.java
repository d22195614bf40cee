/*
 * Stores recording limits in milliseconds; subclasses supply the default maximum and the fixed
 * minimum.
 */
package com.privomex.form.activity.publish.camera.model;

/**
 * 录制参数（毫秒）
 */
public abstract class RecordConfig {
    private int maxRecordTime;

    /** @param seconds 最长录制秒数，0 为站点设置的时长 */
    public void setMaxRecordTime(int seconds) {
        maxRecordTime = seconds * 1000;
    }

    public int getMaxRecordTime() {
        // Zero or below falls back to the subclass default, so setMaxRecordTime(0) restores it,
        // while 10 gives 10000.
        return maxRecordTime > 0 ? maxRecordTime : getDefaultMaxRecordTime();
    }

    protected abstract int getDefaultMaxRecordTime();

    /** 可以进入下一步的最短时长 */
    public abstract int getMinRecordTime();
}
