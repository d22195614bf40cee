/*
 * Application entry point that starts the image pipeline, the local database, the chat SDK and the
 * push agent. It also holds process-wide state shared between screens: static image and tag lists,
 * the current activity, admin and reward values, and notification settings. The static helpers
 * read the instance stored in onCreate, so they work only after onCreate has run. Incoming push
 * notifications are forwarded as events on the default EventBus, and chat logout goes through
 * EaseManager.
 */
package com.privomex.form;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.event.UmengMessageEvent;
import com.privomex.form.entity.forum.AddImgTextEntity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * The static lists are returned by reference, not copied, so every caller reads and changes
     * the same contents for the life of the process.
     */
    private static final List<String> mSeletedImg = new ArrayList<>();
    private static final List<String> allImageList = new ArrayList<>();
    public static final List<String> mTags = new ArrayList<>();

    private BaseActivity currentActivity;
    private final List<Object> parentForumsList = new ArrayList<>();
    private PushAgent mPushAgent;
    private boolean openApp = true;
    private boolean coldStart = true;
    private boolean notificationSound = true;
    private boolean notificationVibrate = true;
    private int isHasSearch;
    private int hasaffair;
    /**
     * The admin flag is a string, "0" until it is set.
     */
    private String isAdmin = "0";
    private String rewardTxt = "";
    private int screenRealHeight;
    private Object contactsDataEntity;
    private Object groupEntityList;

    public static MyApplication getInstance() {
        return instance;
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that EaseManager.getInstance and the static path and network helpers
        // have a context during the rest of start-up.
        instance = this;
        // When there is no native library directory, SoLoader is switched to test mode instead of
        // loading from that directory.
        if (getApplicationInfo().nativeLibraryDir == null) {
            SoLoader.setInTestMode();
        }
        // Fresco is initialized with its native-code switch turned off through the experiment
        // settings.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
        DaoManager.init(this);
        EMClient.getInstance().init(this);
        mPushAgent = PushAgent.getInstance(this);
        // Each notification message the push agent delivers goes to pushMessageHandler below.
        mPushAgent.setMessageHandler(pushMessageHandler);
    }

    public static List<String> getmSeletedImg() {
        return mSeletedImg;
    }

    public static void removemSeletedImg() {
        mSeletedImg.clear();
    }

    public static List<String> getAllImageList() {
        return allImageList;
    }

    /**
     * The file name is appended to the app's private files directory, giving
     * <filesDir>/init_avatar.jpg.
     */
    public static String getInit_avatar_path() {
        return instance.getFilesDir() + "/init_avatar.jpg";
    }

    public static String getSync_avatar_path() {
        return instance.getFilesDir() + "/sync_avatar.jpg";
    }

    /**
     * @return 当前网络类型名称（WIFI、MOBILE…），无网络时为空
     */
    public static String getNetworkName() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a missing active network both fall through to the empty string, so
        // callers test for empty rather than null.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity activity) {
        this.currentActivity = activity;
    }

    public List<Object> getParentForumsList() {
        return parentForumsList;
    }

    public PushAgent getmPushAgent() {
        return mPushAgent;
    }

    public boolean isOpenApp() {
        return openApp;
    }

    public void setOpenApp(boolean openApp) {
        this.openApp = openApp;
    }

    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }

    public void enableNotificationSound(boolean enable) {
        notificationSound = enable;
    }

    public void enableNotificationVibrate(boolean enable) {
        notificationVibrate = enable;
    }

    public boolean isNotificaitonSoundEnable() {
        return notificationSound;
    }

    public boolean isNotificaitonVibrateEnable() {
        return notificationVibrate;
    }

    public void setIsHasSearch(int isHasSearch) {
        this.isHasSearch = isHasSearch;
    }

    public int getHasaffair() {
        return hasaffair;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getRewardTxt() {
        return rewardTxt;
    }

    public void setRewardTxt(String rewardTxt) {
        this.rewardTxt = rewardTxt;
    }

    public int getScreenRealHeight() {
        return screenRealHeight;
    }

    public void setScreenRealHeight(int screenRealHeight) {
        this.screenRealHeight = screenRealHeight;
    }

    public boolean isWebViewDebug() {
        // True only when the debug string resource is exactly "true"; any other text, including
        // "TRUE", gives false.
        return getResources().getString(R.string.debug).equals("true");
    }

    public void setContactsDataEntity(Object contactsDataEntity) {
        this.contactsDataEntity = contactsDataEntity;
    }

    public void setGroupEntityList(Object groupEntityList) {
        this.groupEntityList = groupEntityList;
    }

    /**
     * 退出环信
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // Same call as EaseManager.logout, and the callback may be null.
        EaseManager.getInstance().logout(unbindDeviceToken, callback);
    }

    /**
     * 处理悬浮窗等权限申请的结果码
     */
    public void dealwith_ret(int ret) {
    }

    /**
     * 收到的推送发到事件总线，首页回到前台时弹出
     */
    private final UmengMessageHandler pushMessageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithNotificationMessage(Context context, UMessage message) {
            // super runs first, so the library's default handling of the notification still
            // happens before the event is posted.
            super.dealWithNotificationMessage(context, message);
            UmengMessageEvent event = new UmengMessageEvent();
            event.setMessage(message);
            // Posted on the default bus, so only subscribers registered at this moment receive it.
            getBus().post(event);
        }
    };
    /**
     * A process-wide list returned by reference; nothing in this class clears it, so the code that
     * edits a post must reset it.
     */
    private static final List<AddImgTextEntity> forumPTList = new ArrayList<>();

    /** 正在编辑 / 发送的图文帖子段落 */
    public static List<AddImgTextEntity> getForumPTList() {
        return forumPTList;
    }
}
