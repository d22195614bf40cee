/*
 * BaseDao specialised to DiscoverViewStateEntity and Long; its constructor just hands the greenDAO
 * session to BaseDao.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.forum.DiscoverViewStateEntity;

public class DiscoverViewStateDao extends BaseDao<DiscoverViewStateEntity, Long> {

    public DiscoverViewStateDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
