/*
 * BaseDao specialised to SearchHistoryItemEntity and Long; its constructor just hands the greenDAO
 * session to BaseDao.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.forum.SearchHistoryItemEntity;

public class SearchHistoryItemDao extends BaseDao<SearchHistoryItemEntity, Long> {

    public SearchHistoryItemDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
