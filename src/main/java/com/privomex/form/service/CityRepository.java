package com.privomex.form.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据仓库的内存缓存
 */
public class CityRepository {
    private static final Map<String, Object> CACHE = new HashMap<>();

    /**
     * 退出登录时清空缓存
     */
    public static void clearCache() {
        CACHE.clear();
    }
}
