/*
 * Singleton that forwards uid, user entity and logout calls to UserManager, so it works on the
 * same stored user and keeps no state of its own.
 */
package com.privomex.form.util;

import com.privomex.form.entity.UserDataEntity;

/**
 * 账号管理与找回密码页所用的当前用户（即 UserManager 的那一条）
 */
public class UserDataManager {
    private static final UserDataManager INSTANCE = new UserDataManager();

    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    public int getUid() {
        return UserManager.getInstance().getUid();
    }

    public UserDataEntity getUserEntity() {
        return UserManager.getInstance().getUserData();
    }

    public void clearUser() {
        UserManager.getInstance().clearUser();
    }
}
