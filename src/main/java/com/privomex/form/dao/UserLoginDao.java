/*
 * BaseDao specialised to UserLoginEntity and Long; the constructor only forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.login.UserLoginEntity;

public class UserLoginDao extends BaseDao<UserLoginEntity, Long> {

    public UserLoginDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
