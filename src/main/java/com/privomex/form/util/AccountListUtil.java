/*
 * Thin facade over AccountManager for the saved-account screen: it lists and looks up stored
 * logins, records the current user as a quick-login entry, and logs out. The logout call adapts
 * AccountManager's listener to this class's own three-callback LogoutListener and forwards start,
 * error and success one-for-one.
 */
package com.privomex.form.util;

import android.content.Context;

import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.login.UserLoginEntity;

import java.util.List;

/**
 * 账号管理页的已保存账号（AccountManager 保存的登录记录）
 */
public class AccountListUtil {

    public interface LogoutListener {
        void onStart();

        void onSuccess();

        void onFailed(String message);
    }

    /**
     * @return 已保存的账号，最近登录的在前
     */
    public static List<UserLoginEntity> getAccounts() {
        return AccountManager.listAllLogins();
    }

    public static UserLoginEntity findAccount(int uid) {
        return AccountManager.findLoginByUid(uid);
    }

    /**
     * 把当前用户记为已保存账号（不知道密码，切换回来时需重新登录）
     */
    public static void addAccount(UserDataEntity user) {
        // A null user is ignored rather than passed on.
        if (user != null) {
            AccountManager.saveQuickLogin(user);
        }
    }

    public static void logout(Context context, final LogoutListener listener) {
        // listener must be non-null, because each adapted callback calls it without a check.
        AccountManager.logoutCurrentAccount(context, new AccountManager.LogoutListener() {
            @Override
            public void onLogoutStart() {
                listener.onStart();
            }

            @Override
            public void onLogoutError(String message) {
                listener.onFailed(message);
            }

            @Override
            public void onLogoutSuccess() {
                listener.onSuccess();
            }
        });
    }
}
