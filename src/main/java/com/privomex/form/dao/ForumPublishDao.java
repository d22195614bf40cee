/*
 * BaseDao specialised to Forum_PublishEntity and Long; its constructor just forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.forum.Forum_PublishEntity;

public class ForumPublishDao extends BaseDao<Forum_PublishEntity, Long> {

    public ForumPublishDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
