/*
 * BaseDao specialised to UserDataEntity and Long; the constructor only forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.UserDataEntity;

public class UserDataDao extends BaseDao<UserDataEntity, Long> {

    public UserDataDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
