/*
 * BaseDao specialised to ViewHistoryItemEntity and Long; its constructor just forwards the
 * greenDAO session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.ViewHistoryItemEntity;

public class ViewHistoryItemDao extends BaseDao<ViewHistoryItemEntity, Long> {

    public ViewHistoryItemDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
