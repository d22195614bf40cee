/*
 * Keeps an in-memory list of activity names that callers add and remove, held by one eagerly
 * created static instance. Duplicates are kept, remove drops only the first match, and the count
 * includes duplicates. The main-tab check needs the exact fully qualified class name, so names
 * must be registered in that form.
 */
package com.privomex.form.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 activity
 */
public class AppLifecycleManager {
    private static final AppLifecycleManager instance = new AppLifecycleManager();
    private final List<String> activities = new ArrayList<>();

    public static AppLifecycleManager getInstance() {
        return instance;
    }

    public void addActivity(String name) {
        activities.add(name);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }

    public int getActivityCount() {
        return activities.size();
    }

    public boolean isMainTabActivityAlive() {
        return activities.contains("com.privomex.form.MainTabActivity");
    }

    public boolean isMainTabRunning() {
        return isMainTabActivityAlive();
    }
}
