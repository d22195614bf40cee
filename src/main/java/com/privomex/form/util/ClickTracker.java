/*
 * Reports taps on feed entry cards to StatisticsUtil through one shared instance.
 */
package com.privomex.form.util;

import com.privomex.form.MyApplication;

/**
 * 信息流里入口卡片的点击统计
 */
public class ClickTracker {
    private static final ClickTracker INSTANCE = new ClickTracker();

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public void recordClick(int id) {
        // Sends type 0 with the action click and the card id as a string, using the application
        // context.
        StatisticsUtil.report(MyApplication.getInstance(), 0, "click", String.valueOf(id));
    }
}
