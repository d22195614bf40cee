/*
 * BaseDao specialised to ForumImagePathEntity and Long; its constructor just forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.forum.ForumImagePathEntity;

public class ForumImagePathDao extends BaseDao<ForumImagePathEntity, Long> {

    public ForumImagePathDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
