/*
 * BaseDao specialised to Pai_PublishEntity and Long; the constructor only forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.pai.Pai_PublishEntity;

public class PaiPublishDao extends BaseDao<Pai_PublishEntity, Long> {

    public PaiPublishDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
