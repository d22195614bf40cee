/*
 * Keeps arbitrary values by key for the life of the process, through one lazily created shared
 * instance.
 */
package com.privomex.form.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的数据缓存（如国家/地区列表）
 */
public class DataCache {
    private static DataCache instance;
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Being synchronized means that concurrent first calls create only one instance.
     */
    public static synchronized DataCache getInstance(Context context) {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public Object get(String key) {
        // Returns null when the key was never put.
        return values.get(key);
    }

    public void put(String key, Object value) {
        // Putting the same key again replaces the earlier value.
        values.put(key, value);
    }
}
