/*
 * BaseDao specialised to AddImgTextEntity and Long; the constructor only forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.forum.AddImgTextEntity;

public class AddImgTextDao extends BaseDao<AddImgTextEntity, Long> {

    public AddImgTextDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
