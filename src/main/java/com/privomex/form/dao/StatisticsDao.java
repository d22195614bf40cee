/*
 * BaseDao specialised to StatisticsEntity and Long; the constructor only forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.StatisticsEntity;

public class StatisticsDao extends BaseDao<StatisticsEntity, Long> {

    public StatisticsDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
