/*
 * BaseDao specialised to PublishVideoEntity and Long; its constructor just forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.pai.PublishVideoEntity;

public class PublishVideoDao extends BaseDao<PublishVideoEntity, Long> {

    public PublishVideoDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
