/*
 * Lazily created singleton for saved login accounts. It fetches the DAO from DaoManager on each
 * call, so DaoManager.init must have run first.
 */
package com.privomex.form.dao.helper;

import com.greendao.UserLoginEntityDao;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.login.UserLoginEntity;

/**
 * 账号管理：保存过的登录账号（UserLoginEntity 表）
 */
public class UserDbManager {
    private static UserDbManager instance;

    public static synchronized UserDbManager getInstance() {
        if (instance == null) {
            instance = new UserDbManager();
        }
        return instance;
    }

    public static UserLoginEntityDao getAccountDao() {
        return DaoManager.userLogin();
    }

    public void deleteAccount(UserLoginEntity account) {
        getAccountDao().delete(account);
    }
}
