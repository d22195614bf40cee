/*
 * Keeps the server's base settings in two layers: current holds what was set during this process,
 * and stored holds the copy saved as JSON in SharedPreferences, read from disk at most once. A
 * fetch goes through request(), which allows one call in flight; success passes the data to
 * setBaseSetting, which updates both layers, persists it and notifies, while failure only
 * notifies. One listener field is shared by all callers, so a new listener replaces the old one,
 * and whichever listener is set when a fetch ends gets its result. Getters fall back to 0, "" or
 * false when no settings exist.
 */
package com.privomex.form.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.privomex.form.MyApplication;
import com.privomex.form.api.ForumApi2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.home.BaseSettingEntity;
import com.squareup.okhttp.Request;

/**
 * 服务端的基础设置（BaseSettingDataEntity）：本次启动取到的放在内存，同时存一份在本地，
 * 未取到时各 getter 用本地那份
 */
public class SettingManager {
    private static final String PREFS = "base_setting";
    private static final String KEY = "data";
    /**
     * Created lazily in getInstance from the application instance, not from an activity.
     */
    private static SettingManager instance;

    private final SharedPreferences sp;
    /**
     * Non-null only after setBaseSetting with a value; shouldRequestBaseSetting looks at this
     * field alone.
     */
    private BaseSettingDataEntity current;
    private BaseSettingDataEntity stored;
    /**
     * True once disk has been read, or once setBaseSetting or a clear made disk match stored, so
     * getBaseSetting never parses again.
     */
    private boolean storedRead;
    /**
     * Set before a fetch and reset only in onAfter; while true, further request() calls return
     * without fetching.
     */
    private boolean requesting;
    private OnSettingLoadedListener listener;

    /**
     * 基础设置请求结束
     */
    public interface OnSettingLoadedListener {
        /**
         * @param succeed 是否取到了设置
         */
        void onBaseSettingSucceed(boolean succeed);
    }

    private SettingManager(Context context) {
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * 等待设置：已有设置时立即回调，否则发起请求，请求结束时回调；传 null 取消等待
     */
    public void setOnSettingLoadedListener(OnSettingLoadedListener l) {
        // Stored first: when a fetch is already running, request() returns early and that fetch's
        // result still reaches l through this field.
        listener = l;
        if (l != null) {
            // A persisted copy counts, so an old setting from disk answers true at once without
            // fetching.
            if (getBaseSetting() != null) {
                l.onBaseSettingSucceed(true);
            } else {
                request();
            }
        }
    }

    /**
     * 重新请求设置，结束时回调 l；传 null 只取消等待
     */
    public void requestBaseSetting(OnSettingLoadedListener l) {
        // Unlike setOnSettingLoadedListener this fetches even when settings exist; null also
        // detaches any listener waiting on a running fetch.
        listener = l;
        if (l != null) {
            request();
        }
    }

    /**
     * Fetches without changing the listener, so the result goes to whoever is registered when it
     * ends, or to nobody.
     */
    public void requestSetting() {
        request();
    }

    public void refresh() {
        request();
    }

    public void refreshUserInfo() {
        request();
    }

    private void request() {
        if (requesting) {
            return;
        }
        requesting = true;
        new ForumApi2<BaseSettingEntity>().loadHome(new ResponseCallback<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity response) {
                // Success needs ret 0 and non-null data; a null response, another ret or null data
                // is reported as failure and leaves the cached settings as they were.
                if (response != null && response.getRet() == 0 && response.getData() != null) {
                    setBaseSetting(response.getData());
                } else {
                    Logger.error("SettingManager", "base setting: " + (response == null ? "no answer" : response.getText()));
                    notifyLoaded(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                Logger.error("SettingManager", "base setting: " + e);
                notifyLoaded(false);
            }

            @Override
            public void onAfter() {
                // The only place requesting is reset, so request() stays blocked until the
                // callback reaches onAfter.
                requesting = false;
            }
        });
    }

    private void notifyLoaded(boolean succeed) {
        OnSettingLoadedListener l = listener;
        if (l != null) {
            l.onBaseSettingSucceed(succeed);
        }
    }

    /** 内存中还没有本次启动取到的设置 */
    public boolean shouldRequestBaseSetting() {
        // Checks current only, so it stays true even when a disk copy exists and getBaseSetting
        // already returns data.
        return current == null;
    }

    /**
     * 保存设置（null 清除），并通知等待中的页面
     */
    public void setBaseSetting(BaseSettingDataEntity setting) {
        current = setting;
        stored = setting;
        // Marks disk as read so getBaseSetting cannot later replace the value just set with an
        // older persisted one.
        storedRead = true;
        if (setting == null) {
            // Clearing with null sends no callback; only a non-null setting notifies true.
            sp.edit().remove(KEY).apply();
        } else {
            sp.edit().putString(KEY, JSON.toJSONString(setting)).apply();
            notifyLoaded(true);
        }
    }

    /** 登录状态变化后设置要重新获取 */
    public void clearBaseSetting() {
        current = null;
        stored = null;
        // storedRead stays true so the removed disk copy is not looked for again; getBaseSetting
        // returns null until a new setting arrives, and no listener is told.
        storedRead = true;
        sp.edit().remove(KEY).apply();
    }

    public void clearSettings() {
        clearBaseSetting();
    }

    public void clearUserSettings() {
        clearBaseSetting();
    }

    public void clearLoginData() {
        clearBaseSetting();
    }

    /**
     * @return 基础设置，从未取到时为 null
     */
    public BaseSettingDataEntity getBaseSetting() {
        if (current != null) {
            return current;
        }
        // Disk is parsed only on the first call without a current value; later calls return stored
        // even if that read found nothing or failed.
        if (!storedRead) {
            storedRead = true;
            String json = sp.getString(KEY, null);
            if (json != null) {
                try {
                    stored = JSON.parseObject(json, BaseSettingDataEntity.class);
                } catch (RuntimeException e) {
                    Logger.error("SettingManager", "stored base setting: " + e);
                }
            }
        }
        return stored;
    }

    public BaseSettingDataEntity getBaseSettingData() {
        return getBaseSetting();
    }

    public BaseSettingDataEntity getSettings() {
        return getBaseSetting();
    }

    public BaseSettingDataEntity getSetting() {
        return getBaseSetting();
    }

    public BaseSettingDataEntity getSettingData() {
        return getBaseSetting();
    }

    /** 剪贴板口令（share_word） */
    public String getShareWord() {
        BaseSettingDataEntity s = getBaseSetting();
        // A missing setting and a null share_word both give an empty string.
        return s == null || s.getShare_word() == null ? "" : s.getShare_word();
    }

    /** 金币名称（gold_name） */
    public String getGoldName() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null || s.getGold_name() == null ? "" : s.getGold_name();
    }

    public String getGoldUnit() {
        return getGoldName();
    }

    /** 最低充值金额（pay_charge_min） */
    public int getMinCharge() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? 0 : s.getPay_charge_min();
    }

    /** 红包开关（open_envelope，1 开） */
    public int getRedPacketSwitch() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? 0 : s.getOpen_envelope();
    }

    /** 打赏开关（open_pay，1 开） */
    public int getRewardSwitch() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? 0 : s.getOpen_pay();
    }

    /** 国家号码列表开关（open_national，1 展示） */
    public int getOpenNational() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? 0 : s.getOpen_national();
    }

    public int getNationalOpen() {
        return getOpenNational();
    }

    public int getOpenCountryList() {
        return getOpenNational();
    }

    /** 侧栏（派）图片压缩率，上传七牛前用（side_compress_rate） */
    public String getQiniuImageQuality() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? "" : s.getSide_compress_rate();
    }

    /** 论坛附件图片压缩率（forum_compress_rate） */
    public String getUploadImageQuality() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? "" : s.getForum_compress_rate();
    }

    /** 改名卡开关（is_open_rename，1 开） */
    public int getAllowRename() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? 0 : s.getIs_open_rename();
    }

    public String getRenameUrl() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? "" : s.getRename_card_url();
    }

    /** 意见反馈版块 id（default_feedback_fid） */
    public int getFeedbackForumId() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? 0 : s.getDefault_feedback_fid();
    }

    public String getFeedbackForumName() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? "" : s.getDefault_feedback_fname();
    }

    /** 个人资料页“完善资料”入口：0 显示（is_need_hide） */
    public int getProfileEditMode() {
        BaseSettingDataEntity s = getBaseSetting();
        return s == null ? 0 : s.getIs_need_hide();
    }

    /** 雷达（附近的人）开关（open_radar） */
    public boolean isRadarEnabled() {
        BaseSettingDataEntity s = getBaseSetting();
        // False when no setting exists; otherwise the boolean open_radar flag.
        return s != null && s.isOpen_radar();
    }
}
