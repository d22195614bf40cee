/*
 * Chooses how a user recovers a password. startFindPassword picks the screen by login state, and
 * canFindPassword checks that a signed-in user has a phone number or email on record.
 * isFindPasswordEnabled reads the site's phone-registration switch.
 */
package com.privomex.form.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privomex.form.activity.Setting.FindPasswordActivity;
import com.privomex.form.activity.login.FindPasswordByPhoneActivity;
import com.privomex.form.entity.home.BaseSettingDataEntity;

/**
 * 找回登录密码：已登录的用户通过绑定的手机找回，未登录的用户通过手机号或邮箱找回
 */
public class FindPasswordUtil {

    public static void startFindPassword(Context context) {
        if (UserManager.getInstance().isLogin()) {
            context.startActivity(new Intent(context, FindPasswordActivity.class));
        } else {
            context.startActivity(new Intent(context, FindPasswordByPhoneActivity.class));
        }
    }

    /**
     * @return 已登录用户绑定了手机或邮箱，可以找回密码
     */
    public static boolean canFindPassword(Context context) {
        UserManager user = UserManager.getInstance();
        // True only when the user is signed in and either the phone number or the email in the
        // user data is non-empty.
        return user.isLogin() && (!TextUtils.isEmpty(user.getPhone()) || !TextUtils.isEmpty(user.getUserData().getEmail()));
    }

    /**
     * @return 站点开放了手机验证（手机注册）时可以找回密码
     */
    public static boolean isFindPasswordEnabled(Context context) {
        BaseSettingDataEntity setting = SettingManager.getInstance().getBaseSetting();
        // When no settings are loaded the feature counts as enabled; otherwise open_phone_reg must
        // be 1.
        return setting == null || setting.getOpen_phone_reg() == 1;
    }
}
