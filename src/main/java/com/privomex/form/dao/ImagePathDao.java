/*
 * BaseDao specialised to ImagePathEntity and Long; the constructor only forwards the greenDAO
 * session.
 */
package com.privomex.form.dao;

import com.privomex.form.dao.base.BaseDao;
import com.privomex.form.entity.pai.ImagePathEntity;

public class ImagePathDao extends BaseDao<ImagePathEntity, Long> {

    public ImagePathDao(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(daoSession);
    }
}
