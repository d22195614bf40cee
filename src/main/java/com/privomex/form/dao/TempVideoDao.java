/*
 * BaseDao specialised to TempVideoEntity and Long; the constructor only forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.pai.TempVideoEntity;

public class TempVideoDao extends BaseDao<TempVideoEntity, Long> {

    public TempVideoDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
