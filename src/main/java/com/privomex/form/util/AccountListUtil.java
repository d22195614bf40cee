package com.privomex.form.util;

import android.content.Context;

import com.privomex.form.dao.helper.UserDbManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.login.UserLoginEntity;

import java.util.List;

/**
 * 账号管理页的已保存账号
 */
public class AccountListUtil {

    public interface LogoutListener {
        void onStart();

        void onSuccess();

        void onFailed(String message);
    }

    public static List<UserLoginEntity> getAccounts() {
        return UserDbManager.getAccountDao().loadAll();
    }

    public static UserLoginEntity findAccount(int uid) {
        for (UserLoginEntity account : getAccounts()) {
            if (account.getUid() == uid) {
                return account;
            }
        }
        return null;
    }

    public static void addAccount(UserDataEntity user) {
        if (user != null) {
            UserLoginEntity account = new UserLoginEntity();
            account.setUid(user.getUid());
            account.setUserName(user.getUsername());
            account.setLoginTime(System.currentTimeMillis());
            UserDbManager.getAccountDao().insert(account);
        }
    }

    public static void logout(Context context, LogoutListener listener) {
        listener.onStart();
        UserManager.getInstance().clearUser();
        listener.onSuccess();
    }
}
