/*
 * BaseDao specialised to ImageEntity and Long; the constructor only forwards the greenDAO session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.my.ImageEntity;

public class ImageDao extends BaseDao<ImageEntity, Long> {

    public ImageDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
