/*
 * Generic DAO wrapper holding a greenDAO session. getDao reads the entity class from the
 * subclass's first declared type argument and asks the session for that entity's DAO.
 */
package com.privomex.form.dao.base;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

import java.lang.reflect.ParameterizedType;

/**
 * 一张表的 DAO 包装：持有数据库会话，按实体类型 T 取会话里的 greenDAO DAO
 */
public abstract class BaseDao<T, K> {
    protected final AbstractDaoSession daoSession;

    public BaseDao(AbstractDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @SuppressWarnings("unchecked")
    public AbstractDao<T, K> getDao() {
        // This only works when the runtime class directly extends BaseDao with concrete type
        // arguments. For example, extends BaseDao<UserLoginEntity, Long> yields UserLoginEntity,
        // while a raw subclass fails the ParameterizedType cast.
        Class<?> entityClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (AbstractDao<T, K>) daoSession.getDao(entityClass);
    }
}
