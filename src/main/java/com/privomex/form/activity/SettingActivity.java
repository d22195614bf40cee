/*
 * Builds the settings screen and routes each row to its action. Most rows share the activity's
 * onClick, which opens another screen and, for the login-gated rows, sends logged-out users to
 * LoginActivity instead. Some actions run in place: the night-mode toggle, clearing chat history,
 * clearing caches on a worker thread, logging out and checking for a new version. Cache clearing
 * uses a main-thread Handler, so the worker can dismiss the progress dialog that was shown before
 * it started. The version check shows checkUpdateDialog in the request's onBefore and dismisses it
 * in onError, onAfter and the success handler.
 */
package com.privomex.form.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Forum.ForumPublishActivity;
import com.privomex.form.activity.My.SetPrivateInfoActivity;
import com.privomex.form.activity.Setting.ManagerAccountActivity;
import com.privomex.form.activity.Setting.SettingAccountActivity;
import com.privomex.form.activity.Setting.SettingAppFontSizeActivity;
import com.privomex.form.activity.Setting.SettingEMChatActivity;
import com.privomex.form.activity.Setting.SettingNotificationActivity;
import com.privomex.form.activity.Setting.SettingRewardActivity;
import com.privomex.form.activity.Setting.SettingVideoActivity;
import com.privomex.form.api.MiscApi;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.CheckVersionEntity;
import com.privomex.form.event.ThemeChangedEvent;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.CacheDirUtil;
import com.privomex.form.util.Logger;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.SignUtils;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.ConfirmDialog;
import com.privomex.form.wedgit.ToggleButton;

import java.io.File;

/**
 * Acts as the shared click listener for the rows registered in setupViews and setupListeners; the
 * back row, font, update and clear-chat rows have their own anonymous listeners instead.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SettingActivity.class.getSimpleName();

    @BindView(R.id.tool_bar)
    Toolbar toolbar;


    @BindView(R.id.setting_app_info)
    RelativeLayout setting_app_info;  //关于APP

    @BindView(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;  //清缓存

    @BindView(R.id.setting_feed_back)
    RelativeLayout setting_feed_back;  // 意见反馈

    @BindView(R.id.setting_notification)
    RelativeLayout setting_notification;  // 推送设置

    @BindView(R.id.setting_read_history)
    RelativeLayout setting_read_history;  // 阅读历史

    @BindView(R.id.setting_font)
    RelativeLayout setting_font;  // 文字大小

    @BindView(R.id.setting_update)
    RelativeLayout setting_update;  // 检查版本更新


    @BindView(R.id.setting_cache_num)
    TextView setting_cache_num;

    @BindView(R.id.setting_message)
    RelativeLayout setting_message;

    @BindView(R.id.tb_night)
    ToggleButton tb_night;

    @BindView(R.id.setting_clear_chat)
    RelativeLayout setting_clear_chat;


    @BindView(R.id.rl_manage_account)
    RelativeLayout rl_manager_account;

    @BindView(R.id.rl_setting_account)
    RelativeLayout rl_setting_account;

    @BindView(R.id.rl_setting_reward)
    RelativeLayout rl_setting_reward;

    @BindView(R.id.rl_setting_private)
    RelativeLayout rl_setting_private;

    @BindView(R.id.tv_setting)
    TextView tv_setting;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rl_setting_video)
    RelativeLayout rl_setting_video;

    /*** 登录或退出**/
    @BindView(R.id.rl_setting_login_or_logout)
    RelativeLayout rl_setting_login_or_logout;

    @BindView(R.id.tv_setting_login_or_logout)
    TextView tv_setting_login_or_logout;

    private int isJoinMeet;

    /**
     * Created once in initData and reused for every cache clear; it is shown on the UI thread and
     * dismissed by handler message 1.
     */
    private ProgressDialog deleteProgressDialog;
    private MiscApi<CheckVersionEntity> versionRequester;
    /**
     * Replaced by a new builder each time a version check succeeds with ret 0 and the update
     * dialog is requested.
     */
    private android.app.AlertDialog.Builder updateDialogBuilder;
    /**
     * Created in initData, and created again in onBefore if it is null; it is dismissed on error,
     * after the request, and when the reply is handled.
     */
    private ProgressDialog checkUpdateDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind must come before setupViews,
        // because setupViews uses the bound fields at once.
        setContentView(R.layout.activity_setting);

        ButterKnife.bind(this);

        setSlidrCanBack();

        isJoinMeet = getIntent().getIntExtra("IS_JOIN_MEET", 0);


        setupViews();


        setupSignatureInfoListener();


        deleteProgressDialog = new ProgressDialog(this);
        deleteProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteProgressDialog.setMessage("正在删除...");

        checkUpdateDialog = new ProgressDialog(this);
        checkUpdateDialog.setMessage(getString(R.string.check_update));


        // The reward row shows only when the reward switch equals 1; any other value, including 0,
        // hides it.
        if (SettingManager.getInstance().getRewardSwitch() == 1) {
            rl_setting_reward.setVisibility(View.VISIBLE);
        } else {
            rl_setting_reward.setVisibility(View.GONE);
        }

        // Visibility is chosen once, from the login state at the time the screen is built.
        if (UserManager.getInstance().isLogin()) {

            rl_manager_account.setVisibility(View.VISIBLE);
        } else {
            rl_manager_account.setVisibility(View.GONE);
        }

    }
    /**
     * Reassigned on each signature-info tap, so it only ever holds the builder of the latest
     * dialog.
     */
    AlertDialog.Builder dialogBuilder;
    private void setupViews() {

        rl_setting_login_or_logout.setOnClickListener(this);

        // The toolbar must be installed before getSupportActionBar is called a few lines below, or
        // that call returns null.
        setSupportActionBar(toolbar);

        toolbar.setContentInsetsAbsolute(0, 0);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The cache-size label starts hidden; handler message 0 is the path that would set its
        // text.
        setting_cache_num.setVisibility(View.GONE);

        // The row label is picked once from the current login state; the same row's click in
        // onClick checks the login state again when tapped.
        if (UserManager.getInstance().isLogin()) {
            tv_setting_login_or_logout.setText("退出当前帐号");
        } else {
            tv_setting_login_or_logout.setText("登录");
        }

        // The toggle starts from the stored night-mode flag, so it matches the theme that is
        // already applied.
        tb_night.setToggle(AppConfig.getInstance().isNightMode(), false);

        setupListeners();

    }

    private void setupListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        setting_font.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SettingActivity.this.context, SettingAppFontSizeActivity.class);
                        SettingActivity.this.startActivity(intent);
                    }
                }
        );
        this.setting_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion(true);
            }
        });

        // Clearing chat needs a logged-in user; a logged-out user is sent to login and this screen
        // closes.
        setting_clear_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage("将清空所有聊天记录");
                    builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Iterates over the values of the map returned by getAllConversations
                            // and deletes each entry by its conversation id, passing true.
                            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    // The dialog cannot be cancelled from outside, so it closes only through the
                    // clear or cancel button.
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    gotoLogin();

                }
            }
        });

        setting_app_info.setOnClickListener(this);

        setting_clear_cache.setOnClickListener(this);
        setting_feed_back.setOnClickListener(this);
        setting_read_history.setOnClickListener(this);
        setting_notification.setOnClickListener(this);

        setting_message.setOnClickListener(this);

        rl_setting_reward.setOnClickListener(this);
        rl_setting_video.setOnClickListener(this);

        rl_setting_private.setOnClickListener(this);
        rl_setting_account.setOnClickListener(this);

        rl_manager_account.setOnClickListener(this);


        // The new mode is stored before the transition runs and before the event is posted, so any
        // code that reads AppConfig after the event sees the new value.
        tb_night.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {

                AppConfig.getInstance().setNightMode(on);
                if (on) {
                    showNightTransition();
                } else {
                    showDayTransition();
                }

                MyApplication.getBus().post(new ThemeChangedEvent());
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sets a hidden action on the settings title: when the application reports WebView debugging,
     * a tap shows the app's signature info in a dialog with a copy button.
     */
    private void setupSignatureInfoListener() {

        Logger.d("setQfAdapters", "setData了了了了了了");

        Logger.d("setData", "setData了了了了了了");
        this.tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MyApplication.getInstance().isWebViewDebug()) {

                    String signInfo = SignUtils.getSignatureInfo(SettingActivity.this.context);

                    // If no signature info is returned, the tap does nothing and no dialog
                    // appears.
                    if (TextUtils.isEmpty(signInfo)) {
                        return;
                    }

                    dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setTitle("公钥信息");
                    dialogBuilder.setMessage("" + signInfo);
                    dialogBuilder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Clipboard errors are caught and printed, so the dialog is still
                            // dismissed even when copying fails.
                            try {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("SignLabel", "" + signInfo);
                                clipboard.setPrimaryClip(clip);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialogInterface.dismiss();
                        }
                    });
                    dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialogBuilder.setCancelable(true);
                    dialogBuilder.create().show();
                }
            }
        });


    }


    /**
     * Dispatches by view id. For the account, private info, reward and message rows, a logged-out
     * user gets LoginActivity and this screen stays open. The logout row instead goes through
     * gotoLogin, which also closes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_manage_account:
                startActivity(new Intent(context, ManagerAccountActivity.class));
                break;
            case R.id.rl_setting_account:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(context, SettingAccountActivity.class));

                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }

                break;
            case R.id.rl_setting_login_or_logout:

                // Logging out needs a confirmation in ConfirmDialog; only the confirm button calls
                // logout, and both buttons dismiss the dialog.
                if (UserManager.getInstance().isLogin()) {

                    final ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.showInfo("确定要退出登录吗？", "确定", "取消");

                    dialog.getConfirmView().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SettingActivity.this.logout();
                                    dialog.dismiss();
                                }
                            }
                    );

                    dialog.getCancelView().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }
                    );
                } else {

                    gotoLogin();

                }

                break;

            case R.id.rl_setting_private:

                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(context, SetPrivateInfoActivity.class));

                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.rl_setting_reward:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(context, SettingRewardActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));

                }
                break;

            case R.id.rl_setting_video:
                startActivity(new Intent(context, SettingVideoActivity.class));


                break;
            case R.id.setting_app_info:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.setting_clear_cache: {
                showClearCacheDialog();
                break;
            }

            case R.id.setting_feed_back: {
                // Feedback is sent as a forum post, so a logged-out user is sent to login first.
                if (!UserManager.getInstance().isLogin()) {
                    //跳登录页
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // The feedback forum is used only when setting data is loaded and both the
                    // forum id, turned into a string, and the forum name are non-empty; otherwise
                    // a failure toast is shown.
                    if (SettingManager.getInstance().getSettingData() != null
                            && !StringUtils.isEmpty("" + SettingManager.getInstance().getFeedbackForumId())
                            && !StringUtils.isEmpty(SettingManager.getInstance().getFeedbackForumName())) {
                        try {
                            Intent intent = new Intent(context, ForumPublishActivity.class);
                            // Both extras are sent as strings under "fid" and "fname"; any
                            // exception while starting the post screen is printed, and no toast is
                            // shown.
                            intent.putExtra("fid", "" + SettingManager.getInstance().getFeedbackForumId());
                            intent.putExtra("fname", "" + SettingManager.getInstance().getFeedbackForumName());
                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "意见反馈失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case R.id.setting_read_history: {
                startActivity(new Intent(this, ViewHistoryActivity.class));
            }
            break;
            case R.id.setting_notification: {
                startActivity(new Intent(this, SettingNotificationActivity.class));
            }
            break;

            case R.id.setting_message: {
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, SettingEMChatActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
            break;


        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the main thread. That lets the cache worker thread affect views only by sending messages to
     * it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 puts the "size" string from the message bundle into the cache label.
            // Message 1 dismisses the delete progress dialog if it is still showing.
            switch (msg.what) {
                case 0:

                    String size = msg.getData().getString("size");
                    setting_cache_num.setText(size);

                    break;
                case 1:

                    if (SettingActivity.this.deleteProgressDialog.isShowing())
                        deleteProgressDialog.dismiss();

                    break;
            }
        }

    };

    /**
     * Holds the most recently started cache-clearing thread; each confirm creates and starts a new
     * one.
     */
    Thread cacheThread;

    private void showClearCacheDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showInfo("确定要清除缓存？", "确定", "取消");

        dialog.getConfirmView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //显示删除dialog
                        deleteProgressDialog.show();

                        cacheThread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // Fresco's memory and disk caches are cleared through its image
                                // pipeline before the files on disk are deleted directly.
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.clearMemoryCaches();
                                imagePipeline.clearDiskCaches();
                                imagePipeline.clearCaches();


                                // The target folder is built from the external storage root, a
                                // slash and the package name, with "imagepipeline_cache" as the
                                // child folder.
                                File file = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(), "imagepipeline_cache");

                                deleteRecursively(file);


                                CacheDirUtil.clearAppCache(context);


                                CacheDirUtil.deleteDir(new File(AppConstants.CACHE_PATH));// 清除缓存目录

                                // The dismiss is sent as message 1 with a 1000 ms delay. The
                                // dialog is touched only on the main thread, and the spinner stays
                                // up for at least one second after the deletion ends.
                                handler.sendEmptyMessageDelayed(1, 1000);
                            }

                        });
                        cacheThread.start();

                        dialog.dismiss();
                    }
                }
        );

        dialog.getCancelView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );

    }


    /**
     * Walks the tree depth first and deletes only plain files; the directories themselves,
     * including the starting one, are left in place. The result of each delete is logged.
     */
    private void deleteRecursively(File file) {

        File[] files = file.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, so a missing
        // cache folder is simply skipped.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    boolean temp = files[i].delete();

                    Logger.log("isSuccess", "isSuccess:" + temp);

                }
            }
        }
    }

    /**
     * Unlike the login branches in onClick, this opens the login screen and also finishes the
     * settings screen.
     */
    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On success this screen is closed. On error a failure toast is shown and the screen stays
     * open. The start callback does nothing.
     */
    private void logout() {
        AccountManager.logoutCurrentAccount(context, new AccountManager.LogoutListener() {
            @Override
            public void onLogoutSuccess() {

                SettingActivity.this.finish();

            }

            @Override
            public void onLogoutStart() {
            }

            @Override
            public void onLogoutError(String s) {
                Toast.makeText(context, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The showUpdateDialog flag decides whether a ret of 0 opens the update dialog; the settings
     * row always passes true.
     */
    private void checkVersion(final boolean showUpdateDialog) {

        // The requester is created on first use and reused for later checks.
        if (versionRequester == null) { versionRequester = new MiscApi<>(); }

        // Sends the version name from the string resource and the version code from
        // getVersionCode, along with the fixed "341" argument.
        String curVersionName = AppUtils.getString(R.string.versionName);

        versionRequester.checkVersion("341", curVersionName, getVersionCode(), new ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResponse((CheckVersionEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                // Showing the progress dialog is wrapped in try, so a failure to show it is
                // printed and the request still goes ahead.
                try {
                    if (checkUpdateDialog == null) {
                        checkUpdateDialog = new ProgressDialog(SettingActivity.this);
                        checkUpdateDialog.setMessage(context.getString(R.string.check_update));

                    }
                    checkUpdateDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // On error the progress dialog is only dismissed; the user gets no message.
            @Override
            public void onError(Request request, Exception e, int id) {

                if (checkUpdateDialog != null &&
                        checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                if (checkUpdateDialog != null &&
                        checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }

            }

            // Dismisses the progress dialog, then acts on ret. 0 opens the update dialog with the
            // server's content and download URL, 10001 shows the server text as a toast and calls
            // refusalShown, and any other value does nothing.
            public void handleResponse(final CheckVersionEntity versionEntity) {
                super.onSuccess(versionEntity);

                if (checkUpdateDialog != null &&
                        checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }

                if (versionEntity.getRet() == 0) {

                    if (showUpdateDialog) {
                        updateDialogBuilder = new android.app.AlertDialog.Builder(SettingActivity.this);

                        updateDialogBuilder.setTitle("发现新版本");
                        updateDialogBuilder.setMessage("" + versionEntity.getData().getContent());
                        updateDialogBuilder.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    // The URL is prefixed with an empty string, so a null URL
                                    // becomes the text "null" instead of throwing.
                                    String url = "" + versionEntity.getData().getUrl();
                                    Uri uri = Uri.parse(url);
                                    Intent inItent = new Intent(Intent.ACTION_VIEW, uri);
                                    // The view intent is started only when some activity can
                                    // handle it, which avoids ActivityNotFoundException; otherwise
                                    // the dialog just closes.
                                    if (inItent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(inItent);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null);

                        // The update dialog cannot be dismissed from outside; the user must choose
                        // update or cancel.
                        updateDialogBuilder.setCancelable(false);
                        updateDialogBuilder.create().show();
                    }

                } else if (versionEntity.getRet() == 10001) {
                    Toast.makeText(context, "" + versionEntity.getText(), Toast.LENGTH_SHORT).show();
                    refusalShown();
                }
            }
        });
    }

    /**
     * Back just finishes this screen, the same as the back row in the toolbar.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reads the installed versionCode from PackageManager and returns it as a string. If the
     * package lookup fails, it falls back to the versionCode string resource.
     */
    private String getVersionCode() {

        String curVersionCode;

        try {

            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            curVersionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            curVersionCode = AppUtils.getString(R.string.versionCode) + "";
        }

        return curVersionCode;
    }


    /**
     * Unregisters this activity from the application event bus when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

}
