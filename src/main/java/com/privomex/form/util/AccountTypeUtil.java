/*
 * Derives the account type (0 phone, 1 email) and per-entry video permission from the settings
 * cached in SettingManager, defaulting to phone and to allowed video.
 */
package com.privomex.form.util;

import com.privomex.form.activity.publish.camera.CameraConfig;
import com.privomex.form.entity.home.BaseSettingDataEntity;

/**
 * 站点的账号类型：0 手机号，1 邮箱（基础设置 open_phone_reg 为 0 时用邮箱；未取到设置时按手机号）
 */
public class AccountTypeUtil {

    public static int getAccountType() {
        BaseSettingDataEntity setting = SettingManager.getInstance().getBaseSetting();
        // Email (1) only when a setting exists and open_phone_reg is exactly 0; no setting, or a
        // value such as 1 or 2, gives phone (0).
        return setting != null && setting.getOpen_phone_reg() == 0 ? 1 : 0;
    }

    public static int getLoginType() {
        return getAccountType();
    }

    public static int getType() {
        return getAccountType();
    }

    public static int getVerifyType() {
        return getAccountType();
    }

    /**
     * @return 该入口是否允许拍视频（基础设置 forbid_video 的 bbs / side / friend 为 1 时禁止）
     */
    public static boolean canUseVideo(CameraConfig.CAMERA_USE_MODE mode) {
        BaseSettingDataEntity setting = SettingManager.getInstance().getBaseSetting();
        BaseSettingDataEntity.ForbidVideo forbid = setting == null ? null : setting.getForbid_video();
        if (forbid == null) {
            return true;
        }
        // A null mode throws NullPointerException here; only the value 1 forbids, and any other
        // mode is allowed.
        switch (mode) {
            case FORUM:
                return forbid.getBbs() != 1;
            case PAI:
                return forbid.getSide() != 1;
            case FRIEND:
                return forbid.getFriend() != 1;
            default:
                return true;
        }
    }
}
