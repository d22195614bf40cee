/*
 * BaseDao specialised to ForumViewStateEntity and Long; its constructor just forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.forum.ForumViewStateEntity;

public class ForumViewStateDao extends BaseDao<ForumViewStateEntity, Long> {

    public ForumViewStateDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
