/*
 * BaseDao specialised to CityInfoEntity and Long; the constructor only forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.weather.CityInfoEntity;

public class CityInfoDao extends BaseDao<CityInfoEntity, Long> {

    public CityInfoDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
