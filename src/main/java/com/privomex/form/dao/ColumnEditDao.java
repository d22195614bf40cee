/*
 * BaseDao specialised to ColumnEditEntity and Long; the constructor only forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.column.ColumnEditEntity;

public class ColumnEditDao extends BaseDao<ColumnEditEntity, Long> {

    public ColumnEditDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
