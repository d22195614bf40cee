package com.privomex.form.service;

import com.greendao.CityInfoEntityDao;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.weather.CityInfoEntity;

import java.util.HashMap;
import java.util.List;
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

    // ---- 天气：保存的城市 ----

    public static List<CityInfoEntity> getSavedCities() {
        return DaoManager.getInstance().cityQueryBuilder().orderAsc(CityInfoEntityDao.Properties.Id).list();
    }

    /** 同一个 city_id 只保存一次 */
    public static void saveCity(CityInfoEntity city) {
        if (DaoManager.getInstance().cityQueryBuilder().where(CityInfoEntityDao.Properties.City_id.eq(city.getCity_id())).count() == 0) {
            city.setId(null);
            DaoManager.getCityDao().insert(city);
        }
    }
}
