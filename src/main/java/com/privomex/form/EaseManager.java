/*
 * Process-wide holder for the chat SDK side of the app. One lazily created instance owns the SDK
 * settings model, a notifier that clears the new-message notification, and a list of foreground
 * chat pages. It must first be reached after MyApplication.onCreate has stored the application
 * instance, because that instance is the context both members are built from. Logout is passed
 * straight to EMClient.
 */
package com.privomex.form;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.privomex.form.easemob.EaseHXSDKModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信（即时通讯）的应用侧封装：聊天设置、新消息通知、前台页面栈、退出登录
 */
public class EaseManager {
    private static EaseManager instance;
    private final EaseHXSDKModel model;
    private final Notifier notifier;
    /**
     * The most recently pushed page sits at index 0, and a page is kept at most once.
     */
    private final List<Activity> activities = new ArrayList<>();

    private EaseManager(Context context) {
        model = new EaseHXSDKModel(context);
        notifier = new Notifier(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized EaseManager getInstance() {
        if (instance == null) {
            instance = new EaseManager(MyApplication.getInstance());
        }
        return instance;
    }

    public EaseHXSDKModel getModel() {
        return model;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * @param unbindDeviceToken 是否解绑推送
     * @param callback          可为 null
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /** 在前台的聊天相关页面 */
    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 新消息的系统通知
     */
    public static class Notifier {
        /**
         * A fixed id, so cancel in reset removes only a notification posted under this same id.
         */
        static final int NOTIFY_ID = 341;
        private final NotificationManager manager;

        Notifier(Context context) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /** 清掉通知栏里的新消息通知 */
        public void reset() {
            if (manager != null) {
                manager.cancel(NOTIFY_ID);
            }
        }
    }
}
