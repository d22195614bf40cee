/*
 * Keeps one process-wide list of the activities opened during the sign-in and registration flow,
 * so that finishAll can close them together. add, register and attach all insert an activity
 * without duplicates, and remove, unregister and detach all drop it. finishAll finishes and
 * forgets every entry. The list is a plain ArrayList with no locking.
 */
package com.privomex.form.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录注册流程中打开的页面：流程完成时一起关闭
 */
public class BusHelper {
    private static final BusHelper INSTANCE = new BusHelper();
    private final List<Activity> activities = new ArrayList<>();

    public static BusHelper getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        // The duplicate check keeps an activity from being listed twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void register(Activity activity) {
        add(activity);
    }

    public void attach(Activity activity) {
        add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void unregister(Activity activity) {
        remove(activity);
    }

    public void detach(Activity activity) {
        remove(activity);
    }

    public void finishAll() {
        // Iterates over a copy so that a remove triggered while an activity finishes cannot
        // disturb the loop. Activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing afterwards leaves the list empty even if no activity removed itself.
        activities.clear();
    }
}
