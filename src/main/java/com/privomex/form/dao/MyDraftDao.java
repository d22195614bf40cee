/*
 * BaseDao specialised to MyDraftEntity and Long; the constructor only forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.my.MyDraftEntity;

public class MyDraftDao extends BaseDao<MyDraftEntity, Long> {

    public MyDraftDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
