package com.privomex.form;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.d;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Call;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.privomex.form.api.ApiClient;
import com.privomex.form.api.ForumApi2;
import com.privomex.form.api.MiscApi;
import com.privomex.form.activity.Chat.RadarActivity;
import com.privomex.form.activity.Forum.ForumPublishActivity;
import com.privomex.form.activity.Forum.PostActivity;
import com.privomex.form.activity.HomeSpecialTopicActivity;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.My.mypai.PaiMessageActivity;
import com.privomex.form.activity.Pai.PaiDetailActivity;
import com.privomex.form.activity.Pai.PaiFriendActivity;
import com.privomex.form.activity.Pai.PaiNearActivity;
import com.privomex.form.activity.Pai.PaiTagActivity;
import com.privomex.form.activity.StartActivity;
import com.privomex.form.activity.photo.CaptureActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.publish.camera.CameraConfig;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.base.BaseFragment;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.common.AppConstants;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.easemob.NoPushGroupStore;
import com.privomex.form.easemob.utils.EaseNetUtils;
import com.privomex.form.event.ClickActionEvent;
import com.privomex.form.event.LoginImEvent;
import com.privomex.form.event.LoginStateEvent;
import com.privomex.form.event.RefreshEvent;
import com.privomex.form.event.ThemeChangedEvent;
import com.privomex.form.event.UmengMessageEvent;
import com.privomex.form.event.UpdateDialogEvent;
import com.privomex.form.chat.ChatSpacer;
import com.privomex.form.entity.BaseStringEntity;
import com.privomex.form.entity.CheckVersionEntity;
import com.privomex.form.entity.PosEntity;
import com.privomex.form.entity.ResultCallback;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.gold.ResultGoldLevelEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.home.BaseSettingEntity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.fragment.ChatFragment;
import com.privomex.form.fragment.HomeFragment;
import com.privomex.form.fragment.my.MyDrawerFragment;
import com.privomex.form.js.AndroidJsUtil;
import com.privomex.form.js.system.SystemCookieUtil;
import com.privomex.form.service.CityRepository;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.AdBannerUtil;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.CacheDirUtil;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.CrashUtils;
import com.privomex.form.util.Logger;
import com.privomex.form.util.PermissionUtils;
import com.privomex.form.util.RouteUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.LocationHelper;
import com.privomex.form.wedgit.ConfirmDialog;
import com.privomex.form.wedgit.ConfirmDialog2;
import com.privomex.form.wedgit.DragLayout;
import com.privomex.form.wedgit.MyRelativeLayout;
import com.privomex.form.wedgit.TabConfig;
import com.privomex.form.wedgit.dialog.NotificationPermissionDialog;
import com.privomex.form.wedgit.dialog.PublishListDialog;
import com.privomex.form.wedgit.dialog.UmengDialog;
import com.privomex.form.wedgit.dialog.UpdateDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class MainTabActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainTabActivity";
    private PushAliasHandler handler = new PushAliasHandler(this);
    //底部选项卡的fragment
    private List<BaseFragment> tabFragments = null;
    //底部选项卡的容器
    private RelativeLayout[] tabLayouts = new RelativeLayout[5];
    //底部选项卡按钮图标
    private ImageView[] tabBadgeIcons = new ImageView[5];
    //底部选项卡图标
    private ImageView[] tabIcons = new ImageView[5];
    //底部选项卡文字
    private TextView[] tabTitles = new TextView[5];

    //底部选项卡类型
    private int[] tabTypes;
    //底部选项卡未选中时的点击类型
    private int[] tabUnselectClickTypes;
    //底部选项卡选中时的点击类型
    private int[] tabSelectedClickTypes;

    private int currentTabIndex;
    private FragmentManager fragmentManager;
    private MyRelativeLayout rootLayout;
    private String newVersionUrl = null;
    private String newVersionContent = null;
    private boolean hasNewVersion = false;
    private Call downloadCall;
    private boolean isAccountRemoved = false;
    private MyDrawerFragment meFragment;
    private ApiClient<BaseStringEntity> reloginRequest;


    public boolean isConflict = false;
    private boolean hasLocalApk = false;
    private AlertDialog.Builder tokenConflictDialog;
    private ConfirmDialog2 accountRemovedDialog;
    private UmengDialog umengDialog;
    public boolean getCurrentAccountRemoved() {
        return isAccountRemoved;
    }
    private ConfirmDialog exitDialog;
    private int deepshareType = 0;
    private long lastBackPressTime;
    private boolean isConflictDialogShowing;
    private boolean isDrawerOpen = false;
    private String localApkPath;
    public static int EMOJI_TAB_CONTENT;
    private ForumApi2<BaseSettingEntity> baseSettingRequest;
    private MiscApi<CheckVersionEntity> checkVersionRequest;
    private UMessage pendingUmengMessage;

    @Override
    protected void initData(Bundle savedInstanceState) {
        com.samluys.statusbar.a.a(MainTabActivity.this);
        setBarStatus(false);
        resumedFromBackground = true;
        MyApplication.getInstance().setColdStart(false);
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            EaseManager.getInstance().logout(true, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // 应用在后台被回收后重建时，重新启动应用
        if (savedInstanceState != null) {
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            Logger.info("应用在后台时被清，重新启动");
            return;
        }
        Logger.info("应用正常启动");
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_maintab);

        if (MyApplication.getInstance().getScreenRealHeight() <= 0) {
            MyApplication.getInstance().setScreenRealHeight(AppUtils.getScreenRealHeight(getWindowManager()));
        }

        MyApplication.getBus().register(this);
        if (!AppUtils.getBoolean(R.bool.is_maintab_status_dark_mode)) {
            com.samluys.statusbar.a.b(this);
        } else {
            com.samluys.statusbar.a.c(this);
        }

        tabTypes = getResources().getIntArray(R.array.tab_arrays);
        tabUnselectClickTypes = getResources().getIntArray(R.array.tab_unselect_click_arrays);
        tabSelectedClickTypes = getResources().getIntArray(R.array.tab_selected_click_arrays);
        handleIntentExtras();
        bindTabViews();
        initUnreadBadge();
        Logger.info("MainTabInit initViews" + System.currentTimeMillis());
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShowing) {
            // 显示帐号在其他设备登陆dialog
            showConflictDialog(0);
        } else if (getIntent().getBooleanExtra("account_removed", false)) {
            if (accountRemovedDialog == null || (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                // 显示帐号已经被移除
                showAccountRemovedDialog();
            }
        } else if (getIntent().getBooleanExtra("conflict_unknown_reason", false) && !isConflictDialogShowing) {
            Logger.debug("onNewIntent", "执行了账号在异地登录");

            showConflictDialog(1);
        }

        initFragments();
        initDragLayout();

        setTabClickListeners();
        Logger.info("MainTabInit initFragment" + System.currentTimeMillis());
        loadBaseSetting();
        sendTabAliasMessages();
        checkAppUpdate();
        Logger.info("MainTabInit end" + System.currentTimeMillis());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNotificationDialog();
            }
        }, 1000);
        EMClient.getInstance().addClientListener(clientListener);
        initDidiSdk();
        handleDeepLink();
        handleShortcutIntent();
        AdBannerUtil.isMainTabStarted = true;
        addDebugFunction(new com.hulab.debugkit.a("") {
            @Override
            public Object call() throws Exception {
                return a();
            }

            @Override
            public String a() throws Exception {
                AppUtils.openDirect(context, AppUtils.getString(R.string.app_name_pinyin) + "", true);
                return null;
            }
        });
    }

    private void initDidiSdk() {
        if (!AppUtils.getString(R.string.didi_app_key).equals("")) {
            DIOpenSDK.a(this, AppUtils.getString(R.string.didi_app_key), AppUtils.getString(R.string.didi_message_secret));
        } else {
            Toast.makeText(this, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleIntentExtras() {
        if (getIntent() != null) {
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);
            String direct = getIntent().getStringExtra("direct");

            if (!TextUtils.isEmpty(direct)) {
                AppUtils.openDirect(this, direct, getIntent().getBooleanExtra("need_login", false));
            } else if (getIntent().getBooleanExtra("should_chat", false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int imIndex = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] == 4) {
                                imIndex = i;
                                break;
                            }
                        }
                        selectTab(imIndex);
                    }
                }, 1500);

            } else if (getIntent().getBooleanExtra("account_freeze", false)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("account_freeze", true);
                intent.putExtra("account_freeze_reason", getIntent().getStringExtra("account_freeze_reason"));
                startActivity(intent);
                return;
            }
        }
    }

    private void showNotificationDialog() {
        if (!AppUtils.isNotificationEnabled(context)) {
            //系统通知没有打开
            long notiTime = AppConfig.getInstance().getLong("notificationTime");
            boolean show = false;
            if (notiTime == 0) {
                AppConfig.getInstance().putLong("notificationTime", System.currentTimeMillis());
            } else {
                long curTime = System.currentTimeMillis();
                if (curTime - 1209600000L >= notiTime) {
                    show = true;
                    AppConfig.getInstance().putLong("notificationTime", curTime);
                }
            }

            if (show) {
                new NotificationPermissionDialog(context).show();
            }
        } else {
            AppConfig.getInstance().putLong("notificationTime", 0L);
        }
    }

    private void bindTabViews() {

        tabIcons[0] = (ImageView) findViewById(R.id.imv_home);
        tabTitles[0] = (TextView) findViewById(R.id.tv_home);
        tabLayouts[0] = (RelativeLayout) findViewById(R.id.ll_home);

        tabIcons[1] = (ImageView) findViewById(R.id.imv_forum);
        tabTitles[1] = (TextView) findViewById(R.id.tv_forum);
        tabLayouts[1] = (RelativeLayout) findViewById(R.id.ll_forum);

        tabIcons[2] = (ImageView) findViewById(R.id.imv_pai);
        tabTitles[2] = (TextView) findViewById(R.id.tv_pai);
        tabLayouts[2] = (RelativeLayout) findViewById(R.id.ll_pai);

        tabIcons[3] = (ImageView) findViewById(R.id.imv_chat);
        tabTitles[3] = (TextView) findViewById(R.id.tv_chat);
        tabLayouts[3] = (RelativeLayout) findViewById(R.id.ll_chat);

        tabIcons[4] = (ImageView) findViewById(R.id.imv_discovery);
        tabTitles[4] = (TextView) findViewById(R.id.tv_discovery);
        tabLayouts[4] = (RelativeLayout) findViewById(R.id.ll_discovery);
        rootLayout = (MyRelativeLayout) findViewById(R.id.rl_main);

        tabBadgeIcons[0] = (ImageView) findViewById(R.id.imv_tab_1);
        tabBadgeIcons[1] = (ImageView) findViewById(R.id.imv_tab_2);
        tabBadgeIcons[2] = (ImageView) findViewById(R.id.imv_tab_3);
        tabBadgeIcons[3] = (ImageView) findViewById(R.id.imv_tab_4);
        tabBadgeIcons[4] = (ImageView) findViewById(R.id.imv_tab_5);
    }


    private void handleDeepLink() {
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        LocationHelper.getInstance().startLocation(this);
                    } else {
                        if (PermissionUtils.checkLocationPermission(this)) {
                            LocationHelper.getInstance().startLocation(this);
                        }
                    }
                } else if (uri.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        HashMap<String, String> mp = new HashMap<String, String>();
                        DIOpenSDK.a(context, mp);
                    } else {
                        if (PermissionUtils.requestLocationPermission(this, 128)) {
                            HashMap<String, String> mp = new HashMap<String, String>();
                            DIOpenSDK.a(context, mp);
                        }
                    }
                }
            }
        }
    }

    private void sendTabAliasMessages() {
        handler.sendEmptyMessage(1578);
        handler.sendEmptyMessage(1577);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * 登录环信
     */
    private void loginIm(final boolean allowRelogin) {
        if (UserManager.getInstance().isLogin()) {
            if (!EaseNetUtils.isNetworkAvailable(this)) {
                return;
            }

            String currentUsername = UserManager.getInstance().getUid() + "";
            String currentPassword = UserManager.getInstance().getImPassword() + "";
            Logger.debug(TAG, "uid==>" + currentUsername);

            if (TextUtils.isEmpty(currentUsername)) {
                Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(currentPassword)) {
                Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            if (!EMClient.getInstance().isLoggedInBefore()) {
                EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Logger.debug(TAG, "环信登录成功");
                        try {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            EMClient.getInstance().pushManager().getPushConfigsFromServer();
                            NoPushGroupStore.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                            afterLoginSuccess();
                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);
                            if (!EMClient.getInstance().pushManager().updatePushNickname(UserManager.getInstance().getUserName() + "")) {
                                Logger.debug(TAG, "update current user nick fail==>username=>" + UserManager.getInstance().getUserName());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final int unReadSysMag = getUnreadMsgCountTotal();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (unreadBadge == null) {
                                    return;
                                }
                                if (unReadSysMag > 0) {
                                    unreadBadge.setText(String.valueOf(unReadSysMag));
                                    unreadBadge.setVisibility(View.VISIBLE);
                                } else {
                                    unreadBadge.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.debug(TAG, message + "");
                        if ((code == 204) && allowRelogin) {
                            reloginWithToken();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            } else {
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            try {
                                EMClient.getInstance().pushManager().getPushConfigsFromServer();
                                NoPushGroupStore.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);
                            final int unReadSysMag = getUnreadMsgCountTotal();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (unreadBadge == null) {
                                            return;
                                        }
                                        if (unReadSysMag > 0) {
                                            unreadBadge.setText(String.valueOf(unReadSysMag));
                                            unreadBadge.setVisibility(View.VISIBLE);
                                        } else {
                                            unreadBadge.setVisibility(View.INVISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            EMClient.getInstance().pushManager().updatePushNickname(UserManager.getInstance().getUserName() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            Logger.debug(TAG, "未登录，暂不连接聊天服务器");
            return;
        }
    }

    private void reloginWithToken() {
        if (reloginRequest == null) {
            reloginRequest = new ApiClient<>();
        }
        reloginRequest.getImPassword(new ResponseCallback<BaseStringEntity>() {
            @Override
            public void onSuccess(BaseStringEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    UserManager.getInstance().setImPassword(response.getData());
                    loginIm(false);
                }
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SystemCookieUtil.removeCookie(this);
        setIntent(intent);
        try {
            Logger.debug(TAG, "");
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);
            if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShowing) {
                // 显示帐号在其他设备登陆dialog
                Logger.debug("onNewIntent", "执行了账号在异地登录");

                showConflictDialog(0);
            } else if (intent.getBooleanExtra("account_removed", false)) {
                if (dragLayout != null && dragLayout.getStatus() == DragLayout.Status.Open) {
                    dragLayout.close();
                }
                if (accountRemovedDialog == null || (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                    // 显示帐号已经被移除
                    showAccountRemovedDialog();
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int circle_index = 0;
                        int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] > 0 && tabTypes[i] != 999) {
                                circle_index = i;
                                break;
                            }
                        }
                        selectTab(circle_index);
                    }
                });

            } else if (intent.getBooleanExtra("conflict_unknown_reason", false) && !isConflictDialogShowing) {
                Logger.debug("onNewIntent", "执行了账号在异地登录");

                showConflictDialog(1);
            } else if (intent.getBooleanExtra("account_freeze", false)) {
                Intent freezeIntent = new Intent(this, LoginActivity.class);
                freezeIntent.putExtra("account_freeze", true);
                freezeIntent.putExtra("account_freeze_reason", intent.getStringExtra("account_freeze_reason"));
                startActivity(freezeIntent);
                return;
            }

            Uri uri = intent.getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        LocationHelper.getInstance().startLocation(this);
                    } else {
                        if (PermissionUtils.checkLocationPermission(this)) {
                            LocationHelper.getInstance().startLocation(this);
                        }
                    }
                    return;
                } else if (uri.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        HashMap<String, String> mp = new HashMap<String, String>();
                        DIOpenSDK.a(context, mp);
                    } else {
                        if (PermissionUtils.requestLocationPermission(this, 128)) {
                            HashMap<String, String> mp = new HashMap<String, String>();
                            DIOpenSDK.a(context, mp);
                        }
                    }
                    return;
                }
            }

            if (intent.getBooleanExtra("should_login", false)) {
                dragLayout.close();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }, 600);
            }
            if (intent.getBooleanExtra("toggle_pai", false)) {
                Logger.debug("onNewIntent", "toggle_pai");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int paiIndex = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] == 3) {
                                paiIndex = i;
                                break;
                            }
                        }
                        selectTab(paiIndex);
                    }
                }, 500);
                return;
            }
            if (intent.getBooleanExtra("should_chat", false)) {
                Logger.debug("onNewIntent", "should_chat");
                if (isDrawerOpen) {
                    dragLayout.close();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int imIndex = 0;
                        int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] == 4) {
                                imIndex = i;
                                break;
                            }
                        }
                        selectTab(imIndex);
                    }
                }, 1500);

            } else if (intent.getData() == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int circle_index = 0;
                        int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] > 0 && tabTypes[i] != 999) {
                                circle_index = i;
                                break;
                            }
                        }
                        selectTab(circle_index);
                    }
                }, 1500);
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int circle_index = 0;
                        int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] > 0 && tabTypes[i] != 999) {
                                circle_index = i;
                                break;
                            }
                        }
                        selectTab(circle_index);
                    }
                });
            }
            if (intent.getBooleanExtra("restart", false)) {
                // 含有restart,就是得重启
                Intent originalIntent = getIntent();
                finish();
                startActivity(originalIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DragLayout dragLayout;

    private void initDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.dl);
        if (!TabConfig.isDrawerDisabled) {
            if (Build.VERSION.SDK_INT >= 19) {
                rootLayout.setPadding(0, getStatusBarHeight(), 0, 0);

            }
            if (meFragment == null) {
                meFragment = MyDrawerFragment.newInstance((Bundle) null);
            }
            loadRootFragment(R.id.ll_left_tab, meFragment);



            dragLayout.setDragListener(new DragLayout.DragListener() {
                @Override
                public void onOpen() {
                    isDrawerOpen = true;
                    com.samluys.statusbar.a.b(MainTabActivity.this);
                    if (meFragment != null) {
                        meFragment.onDrawerOpened();
                    }
                }

                @Override
                public void onDrag(float percent) {
                }

                @Override
                public void onClose() {
                    isDrawerOpen = false;
                    meFragment.onDrawerClosed();
                    if (!AppUtils.getBoolean(R.bool.is_maintab_status_dark_mode)) {
                        com.samluys.statusbar.a.b(MainTabActivity.this);
                    } else {
                        com.samluys.statusbar.a.c(MainTabActivity.this);
                    }
                    if (getFragmentByIndex(currentTabIndex).isAdded()) {
                        getFragmentByIndex(currentTabIndex).setUserVisibleHint(true);
                    }
                }
            });
            dragLayout.setIsCanDrag(false);
        } else {
            dragLayout.setIsCanDrag(false);
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // 获得状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
            Logger.debug("WangJ", result + "");
        } else {
            result = AppUtils.dp2px(MainTabActivity.this, 25.0F);
        }
        return result;
    }

    private void setTabClickListeners() {
        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i].setOnClickListener(this);
        }

        for (int i = 0; i < tabBadgeIcons.length; i++) {
            tabBadgeIcons[i].setOnClickListener(this);
        }
    }

    TextView unreadBadge;

    private void initUnreadBadge() {
        for (int i = 0; i < tabTypes.length; i++) {
            setUnSelectOneTab(i);
        }

        for (int i = 0; i < tabTypes.length; i++) {
            if (tabTypes[i] == 4) {
                if (i == 0) {
                    unreadBadge = (TextView) findViewById(R.id.unread_msg_number_1);
                } else if (i == 1) {
                    unreadBadge = (TextView) findViewById(R.id.unread_msg_number_2);
                } else if (i == 2) {
                    unreadBadge = (TextView) findViewById(R.id.unread_msg_number_3);
                } else if (i == 3) {
                    unreadBadge = (TextView) findViewById(R.id.unread_msg_number_4);
                } else if (i == 4) {
                    unreadBadge = (TextView) findViewById(R.id.unread_msg_number_5);
                }
                break;
            }
        }
    }

    public void setUnSelectOneTab(int index) {

        if (tabTypes[index] > 0 && tabTypes[index] != 999) {
            tabLayouts[index].setVisibility(View.VISIBLE);
            tabBadgeIcons[index].setVisibility(View.INVISIBLE);
        } else if (tabTypes[index] == 0) {
            tabLayouts[index].setVisibility(View.INVISIBLE);
            tabBadgeIcons[index].setVisibility(View.VISIBLE);
        } else {
            tabLayouts[index].setVisibility(View.GONE);
            tabBadgeIcons[index].setVisibility(View.GONE);
        }
    }

    public void setSelectOneTab(int index) {
        if (tabTypes[index] > 0) {
            if (tabSelectedClickTypes[index] == 1 || tabSelectedClickTypes[index] == 2 || tabSelectedClickTypes[index] == 3) {
                tabLayouts[index].setVisibility(View.INVISIBLE);
                tabBadgeIcons[index].setVisibility(View.VISIBLE);
            } else {
                tabLayouts[index].setVisibility(View.VISIBLE);
                tabBadgeIcons[index].setVisibility(View.INVISIBLE);
            }

        }
    }

    private void initFragments() {
        try {
            fragmentManager = getSupportFragmentManager();
            if (tabFragments == null) {
                tabFragments = new ArrayList<>();
            }
            tabFragments.clear();
            currentTabIndex = 0;

            boolean isFirst = false;
            int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
            if (tabTypes != null && tabTypes.length > 0) {
                for (int i = 0; i < tabTypes.length; i++) {
                    int type = tabTypes[i];
                    BaseFragment fragment = TabConfig.createFragment(context, type, i);
                    if (fragment != null) {
                        tabFragments.add(fragment);
                        if (!isFirst) {
                            fragment.setIsFirstTab(true);
                            isFirst = true;
                        }
                    }
                }

                for (int j = 0; j < tabTypes.length; j++) {
                    if (tabTypes[j] > 0 && tabTypes[j] != 999) {
                        currentTabIndex = j;
                        break;
                    }
                }
            }
            updateTabColors(0);

            if (currentTabIndex != 0) {
                fragmentManager.beginTransaction().add(R.id.fl_maintab, getFragmentByIndex(currentTabIndex)).commitAllowingStateLoss();
            } else {
                addFragmentAndShow(0);
            }
            setSelectOneTab(currentTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFragmentAndShow(int index) {
        fragmentManager.beginTransaction().add(R.id.fl_maintab, getFragmentByIndex(index)).commitAllowingStateLoss();
        showFragment(getFragmentIndex(index));
    }

    private void showFragment(int index) {
        for (int i = 0; i < tabFragments.size(); i++) {
            if (i == index) {
                tabFragments.get(i).onResume();
                fragmentManager.beginTransaction().show(tabFragments.get(i)).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(tabFragments.get(i)).commitAllowingStateLoss();
            }
        }
    }

    long lastFastClickTime = 0;

    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastFastClickTime;
        lastFastClickTime = time;
        return timeD <= 1000;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_home:
                selectTab(0);
                break;
            case R.id.ll_forum:
                selectTab(1);
                break;
            case R.id.ll_pai:
                selectTab(2);
                break;
            case R.id.ll_chat:
                selectTab(3);
                break;
            case R.id.ll_discovery:
                selectTab(4);
                break;


            case R.id.imv_tab_1:
                onTabTapped(0);
                break;
            case R.id.imv_tab_2:
                onTabTapped(1);
                break;
            case R.id.imv_tab_3:
                onTabTapped(2);
                break;
            case R.id.imv_tab_4:
                onTabTapped(3);
                break;
            case R.id.imv_tab_5:
                onTabTapped(4);
                break;
            default:
                break;
        }
    }

    private void selectTab(int index) {
        if (tabTypes[index] == 0) {
            return;
        }

        if (tabTypes[index] == 1000 && tabUnselectClickTypes[index] == 4) {
            String[] href_urls = getResources().getStringArray(R.array.tab_string_url_arrays);
            AppUtils.openDirect(context, href_urls[index], false);
            return;
        }
        if (tabTypes[index] == 4 && !UserManager.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        if (currentTabIndex != index) {
            if (getFragmentByIndex(index).isAdded()) {
                getFragmentByIndex(currentTabIndex).onPause();
                showFragment(getFragmentIndex(index));
            } else {
                addFragmentAndShow(index);
            }
            setUnSelectOneTab(currentTabIndex);
            setSelectOneTab(index);
            currentTabIndex = index;
            updateTabColors(index);
        } else {
            if (tabSelectedClickTypes[index] != 0) {
                if (tabSelectedClickTypes[index] == 4) {
                    prevTabClickTime = tabClickTime;
                    tabClickTime = System.currentTimeMillis();
                    if (tabClickTime - prevTabClickTime < 1000) {
                        prevTabClickTime = 0;
                        tabClickTime = 0;
                    } else {
                        getFragmentByIndex(index).onTabReselected();
                    }
                }
            }
        }
    }

    long prevTabClickTime = 0;
    long tabClickTime = 0;

    PublishListDialog publishListDialog;

    private void showPublishDialog() {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (publishListDialog == null) {
            publishListDialog = new PublishListDialog();
        }
        publishListDialog.showDialog(getSupportFragmentManager(), this);
    }

    private void onTabTapped(int tappedIndex) {
        String[] href_urls = getResources().getStringArray(R.array.tab_string_url_arrays);
        if (tabTypes[tappedIndex] == 0) {
            switch (tabUnselectClickTypes[tappedIndex]) {
                case 1:
                    showPublishDialog();
                    break;
                case 2:
                    openScanner();
                    break;
                case 3:
                    openPhotoPicker(true);
                    break;
                case 4:
                    AppUtils.openDirect(context, href_urls[tappedIndex], false);
                    break;
            }
        } else {
            switch (tabSelectedClickTypes[tappedIndex]) {
                case 1:
                    showPublishDialog();
                    break;
                case 2:
                    openScanner();
                    break;
                case 3:
                    if (tabTypes[tappedIndex] == 8) {
                        openPhotoPicker(false);
                    } else {
                        openPhotoPicker(true);
                    }
                    break;
                case 4:
                    getFragmentByIndex(tappedIndex).onTabReselected();
                    break;

            }
        }

    }

    public BaseFragment getFragmentByIndex(int index) {
        return tabFragments.get(getFragmentIndex(index));
    }

    public int getFragmentIndex(int index) {
        int start = 0;
        for (int i = 0; i < tabTypes.length; i++) {
            if (i < index) {
                if (tabTypes[i] > 0) {
                    start++;
                }
            } else {
                break;
            }
        }
        return start;
    }

    /**
     * 打开照片框
     */
    private void openPhotoPicker(boolean showDefaultPhoto) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_default_photo", showDefaultPhoto);
        CameraLauncher.startPhotoPicker(this, bundle);
    }

    /**
     * 打开扫描框
     */
    private void openScanner() {
        AppUtils.openScanner(this);
    }

    private void updateTabColors(int curTabIndex) {
        try {
            for (int i = 0; i < tabTitles.length; i++) {
                tabTitles[i].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font_unpress));
            }
            if (AppUtils.getBoolean(R.bool.is_bottom_icon_tint)) {
                tabIcons[0].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabIcons[1].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabIcons[2].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabIcons[3].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabIcons[4].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                switch (curTabIndex) {
                    case 0:
                        tabTitles[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[0].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 1:
                        tabTitles[1].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[1].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 2:
                        tabTitles[2].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[2].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 3:
                        tabTitles[3].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[3].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 4:
                        tabTitles[4].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[4].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    default:
                        tabTitles[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[0].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                }

            } else {
                /**
                 * 设置底部icon图标
                 */
                tabIcons[0].setImageResource(R.mipmap.tab1);
                tabIcons[1].setImageResource(R.mipmap.tab2);
                tabIcons[2].setImageResource(R.mipmap.tab3);
                tabIcons[3].setImageResource(R.mipmap.tab4);
                tabIcons[4].setImageResource(R.mipmap.tab5);

                switch (curTabIndex) {
                    case 0:
                        tabTitles[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[0].setImageResource(R.mipmap.tab1_selected);
                        break;
                    case 1:
                        tabTitles[1].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[1].setImageResource(R.mipmap.tab2_selected);
                        break;
                    case 2:
                        tabTitles[2].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[2].setImageResource(R.mipmap.tab3_selected);
                        break;
                    case 3:
                        tabTitles[3].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[3].setImageResource(R.mipmap.tab4_selected);
                        break;
                    case 4:
                        tabTitles[4].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[4].setImageResource(R.mipmap.tab5_selected);
                        break;
                    default:
                        tabTitles[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[0].setImageResource(R.mipmap.tab1_selected);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    public void onEvent(RefreshEvent e) {
        loginIm(true);
        loadBaseSetting();
    }

    public void onEvent(ThemeChangedEvent e) {
        updateMaskColor();
    }

    public void onEvent(LoginImEvent event) {
        loginIm(true);
    }

    public void showshawdon() {
        if (dragLayout != null) {
            dragLayout.open();
        }
    }

    public void closeshawdon() {
        if (dragLayout != null) {
            dragLayout.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        try {
            updateUnreadLabel();
            EaseManager.getInstance().pushActivity(this);
            EaseManager.getInstance().getNotifier().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        requestGoldLevel();
        showUmengMessageDialog();
    }

    private void requestGoldLevel() {
        if (UserManager.getInstance().isLogin() && TextUtils.isEmpty(UserManager.getInstance().getLevelName())) {
            ApiClient<ResultGoldLevelEntity> goldLevelRequest = new ApiClient<>();
            goldLevelRequest.getGoldLevel("" + UserManager.getInstance().getUid(), "" + UserManager.getInstance().getUserName(), new ResponseCallback<ResultGoldLevelEntity>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                    Logger.debug("RequestGoldLevel_Error", "request_goldLevel_error...");
                }

                @Override
                public void onSuccess(ResultGoldLevelEntity result) {
                    super.onSuccess(result);
                    try {
                        if (result.getRet() == 0 && result.getData() != null) {
                            UserDataEntity userData = UserManager.getInstance().getUserData();
                            userData.setU_level(result.getData().getU_level());
                            userData.setU_level_name(result.getData().getU_level_name());
                            userData.setU_level_num(result.getData().getU_level_num());
                            DaoManager.getUserDao().update(userData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    protected void onStop() {
        try {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeClientListener(clientListener);
            EaseManager.getInstance().popActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            finish();
        }
        super.onDestroy();
        SettingManager.getInstance().clearBaseSetting();
        SettingManager.getInstance().setBaseSetting((BaseSettingDataEntity) null);
    }

    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            refreshUnreadLabelAsync();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            refreshUnreadLabelAsync();
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            refreshUnreadLabelAsync();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            Logger.debug(TAG, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            if (success) {
                refreshUnreadLabelAsync();
            }
        }
    };

    private void refreshUnreadLabelAsync() {
        // 在UI线程中刷新未读消息数
        Logger.debug("refreshUI", "refreshUI");
        if (UserManager.getInstance().isLogin()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUnreadLabel();
                }
            });
        }
    }

    public void updateUnreadLabel() {
        Logger.debug(TAG, "执行了updateUnreadLabel");
        try {
            if (unreadBadge == null) {
                return;
            }
            if (UserManager.getInstance().isLogin() && EMClient.getInstance().isLoggedInBefore()) {
                int count = getUnreadMsgCountTotal();
                if (count > 0) {
                    unreadBadge.setText(String.valueOf(count));
                    unreadBadge.setVisibility(View.VISIBLE);
                } else {
                    unreadBadge.setVisibility(View.INVISIBLE);
                }
            } else {
                unreadBadge.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int systemNoticeUnreadCount = 0;
        try {
            unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                if (conversation.getLastMessage() != null && !TextUtils.isEmpty(conversation.getLastMessage().getUserName()) && conversation.getLastMessage().getUserName().equals("notice")) {
                    systemNoticeUnreadCount += conversation.getUnreadMsgCount();
                }
                if (conversation.getLastMessage() != null) {
                    String groupId = conversation.getLastMessage().getTo();
                    if (NoPushGroupStore.getInstance().isNoPushGroup(groupId)) {
                        systemNoticeUnreadCount += conversation.getUnreadMsgCount();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadMsgCountTotal - systemNoticeUnreadCount;
    }

    public void onEvent(ChatSpacer spacer) {
        updateUnreadLabel();
    }

    private void showConflictDialog(int type) {
        Logger.debug("showConflictDialog", "执行了showConflictDialog");
        final int uid = UserManager.getInstance().getUid();
        if (UserManager.getInstance().getUid() != 0) {
            SystemCookieUtil.removeCookie(this);
            try {
                MyApplication.getInstance().getmPushAgent().deleteAlias(UserManager.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        if (!b && s != null) {
                            Log.e(TAG, "removeAlias--->" + s);
                        }
                    }
                });
            } catch (Exception ignored) {
            }
        }
        if (!isConflictDialogShowing) {
            isConflictDialogShowing = true;
            CityRepository.clearCache();
            SettingManager.getInstance().clearBaseSetting();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LoginStateEvent());

            AccountManager.markLoggedOut(uid);
            EaseManager.getInstance().logout(true, null);

            if (DaoManager.getUserDao().loadAll().size() > 0) {
                UserManager.getInstance().clearUser();
                MyApplication.getInstance().getParentForumsList().clear();
            }
            String st = getResources().getString(R.string.Logoff_notification);

            if (!isFinishing()) {
                try {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(context);

                    if (type == 1) {
                        dialog.setContent("", "", "", "");
                    } else {
                        dialog.setContent("", "" + CrashUtils.getCurrentTime() + "", "", "");
                    }

                    dialog.getContentText().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                    dialog.getNegativeButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));

                    dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            updateUnreadLabel();
                            isConflictDialogShowing = false;
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });

                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    dialog.getPositiveButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isConflictDialogShowing = false;
                            final UserLoginEntity userInfoEntity = AccountManager.findLoginByUid(uid);
                            if (userInfoEntity == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "自动登录失败,请重新登录", Toast.LENGTH_SHORT).show();
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    }
                                });
                            } else {
                                progressDialog.show();
                                AccountManager.loginByEntity(context, userInfoEntity, new AccountManager.LoginListener() {
                                    @Override
                                    public void onLoginSuccess() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onSmsLoginRequired() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onLoginError(String errorMessage) {
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                    isConflict = true;
                } catch (Exception e) {
                    d.b(TAG, "---------color conflictBuilder error" + e.getMessage());
                }

            }

        }
    }

    /**
     * 显示帐号被移除的dialog
     */
    private void showAccountRemovedDialog() {
        Logger.debug("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        final int uid = UserManager.getInstance().getUid();
        if (UserManager.getInstance().getUid() != 0) {
            SystemCookieUtil.removeCookie(this);
            try {
                MyApplication.getInstance().getmPushAgent().deleteAlias(UserManager.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        if (!b && s != null) {
                            Log.e(TAG, "removeAlias--->" + s);
                        }
                    }
                });
            } catch (Exception ignored) {
            }
            reloadBaseSetting(0);
        }
        if (!isAccountRemoved) {
            isAccountRemoved = true;
            CityRepository.clearCache();
            SettingManager.getInstance().clearBaseSetting();
            MyApplication.getInstance().getParentForumsList().clear();

            AccountManager.markLoggedOut(uid);
            EaseManager.getInstance().logout(true, null);

            if (DaoManager.getUserDao().loadAll().size() > 0) {
                UserManager.getInstance().clearUser();
                MyApplication.getInstance().getParentForumsList().clear();
            }
            MyApplication.getBus().post(new LoginStateEvent());

            String st4 = getResources().getString(R.string.Remove_the_notification);
            if (!isFinishing()) {
                try {
                    if (accountRemovedDialog == null) {
                        accountRemovedDialog = new ConfirmDialog2(context);
                        accountRemovedDialog.setCanceledOnTouchOutside(false);
                    }
                    accountRemovedDialog.setContent(st4, getResources().getString(R.string.em_user_remove), "", "");
                    accountRemovedDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    accountRemovedDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();
                        }
                    });
                    updateUnreadLabel();
                    isAccountRemoved = false;
                } catch (Exception e) {
                    d.b(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }

            }
        }
    }

    private void loadBaseSetting() {
        if (SettingManager.getInstance().shouldRequestBaseSetting()) {
            baseSettingRequest = new ForumApi2<>();
            baseSettingRequest.loadHome(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    try {
                        if (response == null
                                || response.getRet() != 0
                                || response.getData() == null) {
                            Logger.debug("getBaseSetting", "getBaseSetting失败");
                            return;
                        } else {
                            applyBaseSetting(response.getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            applyBaseSetting(SettingManager.getInstance().getBaseSetting());
        }
    }

    private void applyBaseSetting(BaseSettingDataEntity dataEntity) {
        if (dataEntity != null) {
            if (dataEntity.getLogin_status() == 0) {
                Log.e(TAG, "登录状态过期");
                if (UserManager.getInstance().isLogin()) {
                    SettingManager.getInstance().clearBaseSetting();
                    showTokenConflictDialog();
                }
            } else {
                loginIm(true);
            }
            if (dataEntity.getOpen_happy_dns() == 0) {
                AppConfig.getInstance().setHappyDnsEnabled(false);
            } else {
                AppConfig.getInstance().setHappyDnsEnabled(true);
            }
            if (dataEntity.getUse_x5_core() == 1) {
                AppConfig.getInstance().setUseX5Core(true);
            } else {
                AppConfig.getInstance().setUseX5Core(false);
            }

            SettingManager.getInstance().setBaseSetting(dataEntity);
            MyApplication.getInstance().setIsAdmin(dataEntity.getIs_admin());
            // 是否支持搜索：1 支持，0 不支持
            if (!StringUtils.isEmpty(dataEntity.getSearch_url())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppConfig.getInstance().setHasSearch(true);
                        MyApplication.getInstance().setIsHasSearch(1);
                    }
                }, 2500);
            } else {
                MyApplication.getInstance().setIsHasSearch(0);
                AppConfig.getInstance().setHasSearch(false);
            }
            updateShortcuts();
            AppConfig.getInstance().putString("js_version", dataEntity.getJs_version());
            downloadApkIfNeeded(dataEntity.getJs_version() + "", dataEntity.getJs_android_url() + "");
        }
    }

    //下载资源文件
    private void downloadApkIfNeeded(String version, String url) {
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(url)) {
            if (!CacheDirUtil.fileExists(AppConstants.JS_RESOURCE_DIR + version)) {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(new String[]{version, url});
            }
        }
    }

    class DownloadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            String[] strings = (String[])objects;
            return downloadFile(strings);
        }

        protected Boolean downloadFile(String... params) {
            AndroidJsUtil.downLoadFile("" + AppConstants.JS_RESOURCE_DIR, params[0] + "", params[1]);
            return true;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (tabFragments != null && getFragmentByIndex(currentTabIndex) instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) getFragmentByIndex(currentTabIndex);
                if (homeFragment != null && homeFragment.shouldHandleBack()) {
                    MyApplication.getBus().post(new ClickActionEvent("click_back"));
                    return true;
                }
            }
            if (isDrawerOpen) {
                dragLayout.close();
            } else if (tabFragments != null
                    && getFragmentByIndex(currentTabIndex) != null
                    && getFragmentByIndex(currentTabIndex) instanceof ChatFragment
                    && ((ChatFragment) getFragmentByIndex(currentTabIndex)).isMenuShowing()
                    ) {
                ChatFragment chatSpacerFragment = (ChatFragment) getFragmentByIndex(currentTabIndex);
                if (chatSpacerFragment != null && chatSpacerFragment.isMenuShowing()) {
                    chatSpacerFragment.closeMenu();
                }
            } else if (exitDialog != null && exitDialog.isShowing()) {
                finish();
            } else {
                if (hasNewVersion) {
                    hasNewVersion = false;
                    showUpdateDialog();

                    return true;
                }

                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    MyApplication.getInstance().setOpenApp(true);
                    Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
                } else {
                    reloadBaseSetting(0);
                    finish();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkAppUpdate() {
        if (shouldShowUpdateToday()) {
            if (checkVersionRequest == null) {
                checkVersionRequest = new MiscApi<>();
            }
            checkVersionRequest.checkVersion("341", AppUtils.getString(R.string.versionName), getVersionCode(), new ResponseCallback<CheckVersionEntity>() {
                @Override
                public void onSuccess(CheckVersionEntity response) {
                    super.onSuccess(response);
                    if (response != null) {
                        try {
                            if (response.getRet() == 0) {
                                newVersionUrl = response.getData().getUrl() + "";
                                newVersionContent = response.getData().getContent() + "";
                                newVersionName = response.getData().getVersion_name() + "";
                                hasNewVersion = true;

                                if (!TextUtils.isEmpty(newVersionUrl)
                                        && newVersionUrl.contains(".apk")) {
                                    if (shouldDownloadApk(newVersionName))
                                        startApkDownload();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    private String newVersionName;

    private boolean shouldShowUpdateToday() {
        String key_date = AppConfig.getInstance().getString("key_time_download_show", "");
        if(TextUtils.isEmpty(key_date)){
            String currentDate = CrashUtils.formatNow("yyyy-MM-dd");
            AppConfig.getInstance().putString("key_time_download_show", currentDate);

            return true;
        } else {
            if(!CrashUtils.isToday(key_date)){ // 非当天
                String currentDate = CrashUtils.formatNow("yyyy-MM-dd");
                AppConfig.getInstance().putString("key_time_download_show", currentDate);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验有没有缓存的版本
     *
     * @return
     */
    private boolean shouldDownloadApk(String saveWord) {
        try {
            File file = new File(AppConstants.APK_DOWNLOAD_DIR);
            if (!file.exists()) {
                return true;
            }
            File[] fileList = file.listFiles();
            if (fileList.length <= 0) {
                return true;
            }

            localApkPath = fileList[0].getPath();

            if (localApkPath.endsWith(".apk.1")) {
                file.delete();
                return true;
            }
            Logger.verbose("loaclAppPath:" + localApkPath);
            String localVersion = fileList[0].getName().split("_")[1].split(".apk")[0];

            if (StringUtils.isEmpty(saveWord)) {
                return false;
            } else {
                if (saveWord.compareTo(localVersion) > 0) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将app下载
     */
    private void startApkDownload() {
        if (isWifiConnected()) {
            deleteDownloadedApks();
            AppConfig.getInstance().setApkDownloaded(false);
            if (!StringUtils.isEmpty(newVersionUrl)) {
                downloadCall = ImageLoader.getInstance().downloadFile(newVersionUrl, getString(R.string.app_name_pinyin), newVersionName, AppConstants.APK_DOWNLOAD_DIR, new ResultCallback() {
                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        deleteDownloadedApks();
                    }

                    @Override
                    public void onSuccess(Object response) {

                        try {
                            Logger.verbose("response : " + response.toString());
                            // 下载完成的文件以 .apk.1 结尾时，重命名为 .apk
                            String apkPath = response.toString();
                            if (!StringUtils.isEmpty(apkPath)) {
                                if (apkPath.endsWith(".apk.1")) {
                                    apkPath = apkPath.replace(".apk.1", ".apk");
                                    File downloadedApkDirs = new File(AppConstants.APK_DOWNLOAD_DIR);
                                    if (downloadedApkDirs.exists()) {
                                        File[] downloadedApks = downloadedApkDirs.listFiles();
                                        if (downloadedApks.length > 0) {
                                            File file = downloadedApks[0];
                                            file.renameTo(new File(apkPath));
                                        }
                                    }
                                }
                            }

                            localApkPath = response.toString();
                            AppConfig.getInstance().setApkDownloaded(true);
                            UpdateDialog dialog = new UpdateDialog(context);
                            dialog.showInstall(newVersionContent, apkPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } else {
            deleteDownloadedApks();
        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo[] info = connMgr.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if ((anInfo.getTypeName()).equals("WIFI") && anInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 重新请求基础配置
     */
    private void reloadBaseSetting(int type) {
        loadBaseSetting();
    }

    private void showUpdateDialog() {
        String currentVersion = getVersionName();


        File file = new File(AppConstants.APK_DOWNLOAD_DIR);
        if (!file.exists()) {
            hasLocalApk = false;
        } else {
            File[] fileList = file.listFiles();
            if (fileList.length > 0) {
                String downloadedApkName = fileList[0].getName();
                if (downloadedApkName.endsWith(".apk.1")
                        || !downloadedApkName.endsWith(".apk")) {
                    hasLocalApk = false;
                } else {
                    String apkVersion = downloadedApkName.split("_")[1].split(".apk")[0];
                    if (!StringUtils.isEmpty(apkVersion)) {
                        if (apkVersion.compareTo(currentVersion) > 0) {
                            hasLocalApk = true;
                        } else {
                            hasLocalApk = false;
                        }
                    }
                }
            } else {
                hasLocalApk = false;
            }
        }

        UpdateDialog dialog = new UpdateDialog(context);
        if (hasLocalApk && !StringUtils.isEmpty(localApkPath))
            dialog.showInstall(newVersionContent, localApkPath);
        else {
            dialog.showDownload(newVersionContent, localApkPath);
        }
    }

    private String getVersionCode() {
        String versionCode = null;
        try {
            versionCode = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "" + AppUtils.getString(R.string.versionCode);
        }
        return versionCode;
    }

    private String getVersionName() {
        String versionName = null;
        try {
            versionName = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "" + AppUtils.getString(R.string.versionName);
        }

        return versionName;
    }

    /**
     * 显示token过期的dialog
     */
    private void showTokenConflictDialog() {
        try {
            SettingManager.getInstance().clearBaseSetting();

            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LoginStateEvent());

            EaseManager.getInstance().logout(true, null);
            if (DaoManager.getUserDao().loadAll().size() > 0) {
                AccountManager.markLoggedOut(UserManager.getInstance().getUid());
                UserManager.getInstance().clearUser();
                MyApplication.getInstance().getParentForumsList().clear();
            }

            String st7 = getResources().getString(R.string.token_notification);

            if (!isFinishing()) {
                try {
                    if (tokenConflictDialog == null)
                        tokenConflictDialog = new AlertDialog.Builder(this);
                    tokenConflictDialog.setTitle(st7);
                    tokenConflictDialog.setMessage(R.string.token_conflict);
                    tokenConflictDialog.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SystemCookieUtil.removeCookie(context);
                                    updateUnreadLabel();
                                    dialog.dismiss();
                                    tokenConflictDialog = null;
                                }
                            });

                    tokenConflictDialog.setCancelable(false);
                    tokenConflictDialog.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    // 图标着色
    private Drawable tintDrawable(Drawable drawable, int color) {
        final Drawable.ConstantState state = drawable.getConstantState();
        final Drawable originDrawable = state == null ? drawable : state.newDrawable();
        Drawable wrappedDrawable = DrawableCompat.wrap(originDrawable).mutate();
        int h = 28, w = 28;
        wrappedDrawable.setBounds(0, 0, w, h);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    public void onEvent(PosEntity posEntity) {
        //get position
        if (MyApplication.getInstance().getCurrentActivity() != null)
            LocationHelper.getInstance().startLocation(MyApplication.getInstance().getCurrentActivity());
        else
            LocationHelper.getInstance().startLocation(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance().startLocation(this);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 128) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HashMap<String, String> mp = new HashMap<String, String>();
                DIOpenSDK.a(context, mp);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult requestCode==>" + requestCode + "\nresultCode==>" + resultCode);
        if (requestCode == 100) {
            if (data != null) {
                String errInfo = data.getStringExtra("errInfo");//错误描述信息
                String errCode = data.getStringExtra("errCode");//错误码
                if (!TextUtils.isEmpty(errInfo)) {
                    errCode.equals("0000");
                    Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 6321) {
            RouteUtils.handleActivityResult(this, data);
        }
    }

    public void onEvent(UpdateDialogEvent megevent) {
        if (megevent.shouldRecheck()) {
            Logger.verbose("");
            if (downloadCall != null) {
                downloadCall.cancel();
            }

            checkAppUpdate();
        } else {
            Logger.verbose("");
            if (downloadCall != null) {
                downloadCall.cancel();
                Logger.verbose("");
            }
            if (!AppConfig.getInstance().isApkDownloaded()) {
                deleteDownloadedApks();
            }

        }
    }


    /**
     * 缓存待展示的推送消息
     */
    public void onEvent(UmengMessageEvent megevent) {
        if (pendingUmengMessage == null &&
                megevent.getMessage() != null
                && megevent.getMessage().extra != null
                && (!TextUtils.isEmpty(megevent.getMessage().title) || !TextUtils.isEmpty(megevent.getMessage().text))
                ) {
            pendingUmengMessage = megevent.getMessage();
        }
    }

    private void deleteDownloadedApks() {
        try {
            File downloadedApkDirs = new File(AppConstants.APK_DOWNLOAD_DIR);
            if (!downloadedApkDirs.exists()) {
                return;
            }
            File[] downloadedApks = downloadedApkDirs.listFiles();
            for (File downloadedApk : downloadedApks) {
                downloadedApk.delete();
            }
        } catch (Exception e) {
        }
    }

    static class PushAliasHandler extends Handler {

        private WeakReference<MainTabActivity> activityRef;

        public PushAliasHandler(MainTabActivity frame) {
            activityRef = new WeakReference<MainTabActivity>(frame);
        }

        @Override
        public void handleMessage(Message msg) {
            MainTabActivity frame = activityRef.get();
            if (frame == null) {
                return;
            }
            switch (msg.what) {
                case 1578:
                    try {
                        MyApplication.getInstance().getmPushAgent().addAlias("" + Math.abs(AppUtils.getDeviceHash() % 10) + "", "groupid", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                if (!b && s != null) {
                                    Log.e(TAG, "addAlias--->" + s);
                                }
                            }
                        });
                        Logger.debug("", "" + Math.abs(AppUtils.getDeviceHash() % 10));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1577:
                    try {
                        //登录用户加入别名
                        if (UserManager.getInstance().isLogin()) {
                            MyApplication.getInstance().getmPushAgent().addAlias("" + UserManager.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    if (!b && s != null) {
                                        Log.e(TAG, "addAlias--->" + s);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 登录成功后
     */
    private void afterLoginSuccess() {
    }

    /**
     * 更新并显示快捷方式
     */
    private void updateShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            //快捷方式发帖类型
            Intent postIntent = new Intent("publishForum", Uri.EMPTY, this, MainTabActivity.class);
            postIntent.putExtra("shortcuts", 0);       //捷径的方式
            ShortcutInfo postShortcutInfo = new ShortcutInfo.Builder(this, "forumPublish")
                    .setShortLabel("发帖")      //捷径的标签
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_post))    //捷径图标
                    .setIntents(new Intent[]{postIntent})
                    .build();

            //快捷方式拍一拍类型
            Intent paiIntent = new Intent("publishPai", Uri.EMPTY, this, MainTabActivity.class);
            paiIntent.putExtra("shortcuts", 1);       //捷径的方式
            ShortcutInfo paiShortcutInfo = new ShortcutInfo.Builder(this, "publishPai")
                    .setShortLabel("发动态")      //捷径的标签
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_pai))    //捷径图标
                    .setIntents(new Intent[]{paiIntent})
                    .build();

            //快捷方式--附近
            Intent nearbyIntent;
            ShortcutInfo nearbyShortcutInfo;
            if (SettingManager.getInstance().isRadarEnabled()) {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 2);       //捷径的方式
            } else {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 3);       //捷径的方式
            }
            nearbyShortcutInfo = new ShortcutInfo.Builder(this, "nearby")
                    .setShortLabel("附近")      //捷径的标签
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_nearby))    //捷径图标
                    .setIntents(new Intent[]{nearbyIntent})
                    .build();


            //快捷方式--扫一扫
            Intent scanIntent = new Intent("QrCode", Uri.EMPTY, this, MainTabActivity.class);
            scanIntent.putExtra("shortcuts", 4);       //捷径的方式
            ShortcutInfo scanShortcutInfo = new ShortcutInfo.Builder(this, "QrCode")
                    .setShortLabel("扫一扫")      //捷径的标签
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_scan))    //捷径图标
                    .setIntents(new Intent[]{scanIntent})
                    .build();

            //设置快捷方式
            List<ShortcutInfo> shortcutInfos = new ArrayList<>();
            shortcutInfos.add(postShortcutInfo);
            shortcutInfos.add(paiShortcutInfo);
            shortcutInfos.add(nearbyShortcutInfo);
            shortcutInfos.add(scanShortcutInfo);

            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(shortcutInfos);
            }


        }
    }

    private void handleShortcutIntent() {
        int shortCutIndex = getIntent().getIntExtra("shortcuts", -1);
        switch (shortCutIndex) {
            case 0:
                startActivity(new Intent(this, ForumPublishActivity.class));
                break;
            case 1:
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PAI);
                intent.putExtra("show_take_photo", false);
                startActivity(intent);
                break;
            case 2:
                startActivity(new Intent(this, RadarActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, PaiNearActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
        }
    }

    private void showUmengMessageDialog() {
        String type = null;
        String obj_id = null;
        String tagname = null;
        if (pendingUmengMessage != null) {
            String title = pendingUmengMessage.title;
            String content = pendingUmengMessage.text;
            for (Map.Entry<String, String> entry : pendingUmengMessage.extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.equals("type") || key.equals("TYPE")) {
                    type = value;
                    Log.e("type", type);
                }
                if (key.equals("obj_id") || key.equals("OBJ_ID")) {
                    obj_id = value;
                }
                if (key.equals("tagname") || key.equals("TAGNAME")) {
                    tagname = value;
                }
            }
            pendingUmengMessage = null; // 置空
            if (umengDialog == null) {
                umengDialog = new UmengDialog(context);
            }
            umengDialog.setContent(title, content);
            String finalType = type;
            String finalObj_id = obj_id;
            String finalTagname = tagname;
            umengDialog.setButtons("", "", new UmengDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(View v) {
                    try {
                        handleUmengAction(finalType, finalObj_id, finalTagname);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel(View v) {
                }
            });
            if (!umengDialog.isShowing())
                umengDialog.show();
        }
    }

    private void handleUmengAction(String type, String objId, String tagName) {
        Intent intent = null;
        if (type.equals("10")) {

            intent = new Intent(context, PostActivity.class);
            intent.putExtra("tid", objId + "");

        } else if (type.equals("20")) {
            intent = new Intent(context, StartActivity.class);
        } else if (type.equals("30")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", objId + "");
            intent = new Intent(context, PaiDetailActivity.class);
            intent.putExtras(bundle);

        } else if (type.equals("40")) {

            Bundle bundle = new Bundle();
            bundle.putString("tag_id", objId + "");
            bundle.putString("tag_name", tagName + "");
            intent = new Intent(context, PaiTagActivity.class);
            intent.putExtras(bundle);

        } else if (type.equals("50")) {

            intent = AppUtils.createDirectIntent(context, objId + "", null);

        } else if (type.equals("60")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent = new Intent(context, PaiMessageActivity.class);
            intent.putExtras(bundle);

        } else if (type.equals("70")) {
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("should_chat", true);

        } else if (type.equals("80")) {
            intent = new Intent(context, PaiFriendActivity.class);
        } else if (type.equals("90")) {
            //推送展示专题
            intent = new Intent(context, HomeSpecialTopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("sid", Integer.parseInt(objId));
            intent.putExtras(bundle);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void initLayout() {

    }

    public void onEvent(LoginStateEvent event) {
    }

}
