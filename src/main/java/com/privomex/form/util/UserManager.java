/*
 * Reads the logged-in user from the local user table on every call, with no cached copy, so each
 * getter reflects the latest database state. Getters return 0 or an empty string when no row
 * exists, and text() turns null fields into empty strings. The aliases only forward to
 * getUserData, isLogin, getUid, getAvatar or clearUser. setImPassword writes back through the DAO,
 * and clearUser removes every row.
 */
package com.privomex.form.util;

import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;

import java.util.List;

/**
 * 当前登录用户：登录时写入数据库的那一条 UserDataEntity；没有即未登录
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return 当前用户，未登录时为 null
     */
    public UserDataEntity getUserData() {
        // The first row of loadAll() is taken as the current user. Any further rows are ignored,
        // and an empty table means logged out.
        List<UserDataEntity> users = DaoManager.getUserDao().loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    public UserDataEntity getUserDataEntity() {
        return getUserData();
    }

    public UserDataEntity getUserInfo() {
        return getUserData();
    }

    public boolean isLogin() {
        return getUserData() != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * @return 用户 id，未登录时为 0
     */
    public int getUid() {
        UserDataEntity user = getUserData();
        return user == null ? 0 : user.getUid();
    }

    public int getUserId() {
        return getUid();
    }

    public String getToken() {
        UserDataEntity user = getUserData();
        // A missing user and a null token both give "", so callers can test with isEmpty() alone.
        return user == null ? "" : text(user.getToken());
    }

    /**
     * @return 没有用户 token 时上传附件所用的站点 token（基础设置 wap_token）
     */
    public String getFallbackToken() {
        // A null base setting from SettingManager yields "" rather than null.
        BaseSettingDataEntity setting = SettingManager.getInstance().getBaseSetting();
        return setting == null ? "" : text(setting.getWap_token());
    }

    /**
     * @return 环信登录密码
     */
    public String getImPassword() {
        UserDataEntity user = getUserData();
        return user == null ? "" : text(user.getIm_password());
    }

    public void setImPassword(String password) {
        // The change is saved with update(). When no user is logged in, nothing is written and the
        // password is dropped.
        UserDataEntity user = getUserData();
        if (user != null) {
            user.setIm_password(password);
            DaoManager.getUserDao().update(user);
        }
    }

    public String getUserName() {
        UserDataEntity user = getUserData();
        return user == null ? "" : text(user.getUsername());
    }

    public String getAvatar() {
        UserDataEntity user = getUserData();
        return user == null ? "" : text(user.getFaceurl());
    }

    public String getFaceUrl() {
        return getAvatar();
    }

    public String getAvatarUrl() {
        return getAvatar();
    }

    public String getPhone() {
        UserDataEntity user = getUserData();
        return user == null ? "" : text(user.getPhone());
    }

    /**
     * @return 手机号的国家前缀
     */
    public String getIntelCode() {
        UserDataEntity user = getUserData();
        return user == null ? "" : text(user.getIntelCode());
    }

    /**
     * @return 用户等级名（金币等级接口写入的 u_level_name）
     */
    public String getLevelName() {
        UserDataEntity user = getUserData();
        return user == null ? "" : text(user.getU_level_name());
    }

    /** 退出登录：删除本地的当前用户 */
    public void clearUser() {
        // Deleting every row makes getUserData return null, so isLogin becomes false and the
        // getters fall back to 0 or "".
        DaoManager.getUserDao().deleteAll();
    }

    public void clearUserInfo() {
        clearUser();
    }

    public void clear() {
        clearUser();
    }

    /**
     * Null-to-empty conversion shared by all string getters.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
