/*
 * BaseDao specialised to TypesBean and Long; the constructor only forwards the greenDAO session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.forum.TypesBean;

public class TypesBeanDao extends BaseDao<TypesBean, Long> {

    public TypesBeanDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
