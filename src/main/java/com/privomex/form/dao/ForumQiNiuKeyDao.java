/*
 * BaseDao specialised to ForumQiNiuKeyEntity and Long; its constructor just forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.forum.ForumQiNiuKeyEntity;

public class ForumQiNiuKeyDao extends BaseDao<ForumQiNiuKeyEntity, Long> {

    public ForumQiNiuKeyDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
