/*
 * Abstract base for the app's screens: it builds a layered content area, tracks moves between
 * foreground and background, and links each screen to shared application state. Subclasses supply
 * initLayout, which runs before super.onCreate, and initData, which runs after the status-bar step
 * and the application reference are set. The overridden setContentView stacks an optional loading
 * view, a debug view and a dimming mask over the inflated layout. onResume, onPause and onStop
 * share the inForeground and resumedFromBackground flags, so clipboard share words are checked
 * only after a return from background, and the open-screen ad is requested at most once per day.
 */
package com.privomex.form.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.samluys.statusbar.a;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.MiscApi;
import com.privomex.form.api.ForumApi2;
import com.privomex.form.activity.Forum.PostActivity;
import com.privomex.form.activity.StartActivity;
import com.privomex.form.activity.WebviewActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.CheckShareWordEntity;
import com.privomex.form.entity.GdtAdEntity;
import com.privomex.form.entity.QfAdEntity;
import com.privomex.form.entity.common.CommonAttachEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleDataEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleItemEntity;
import com.privomex.form.util.AdBannerUtil;
import com.privomex.form.util.Logger;
import com.privomex.form.util.ContextUtils;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.StatisticsUtil;
import com.privomex.form.util.AppLifecycleManager;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.LogUtils;
import com.privomex.form.util.CrashUtils;
import com.privomex.form.util.json.JsonUtils;
import com.privomex.form.wedgit.AdDialog;
import com.privomex.form.wedgit.DebugView;
import com.privomex.form.wedgit.LoadingView;
import com.privomex.form.wedgit.ShareWordDialog;
import com.privomex.form.wedgit.switchlayout.SwitchLayout;

import java.util.List;

/**
 * activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Starts as this and is assigned this again in onCreate; anonymous listeners below use it as
     * their Activity and Context.
     */
    protected Context context = this;
    /**
     * Full-screen overlay added last in setContentView so it sits above every other child; its
     * color and alpha make the night-mode dim.
     */
    protected View maskView; //遮罩View
    /**
     * Used as the slide-back primary color by every Slidr setup here; only setActivityTheme
     * assigns it, so it must run before any setSlidrCanBack variant.
     */
    protected int backgroundColor; //侧滑背景颜色
    protected int slidrSecondaryColor;
    protected LoadingView loadingView;
    /**
     * Lazily created overlays that each flash a full-width day or night image during a theme
     * switch, then hide again.
     */
    private FrameLayout nightBackground, dayBackground; //昼夜切换过渡背景
    private DebugView debugView;
    /**
     * Created on the first share-word check and reused for later checks on this screen.
     */
    private MiscApi<CheckShareWordEntity> shareWordChecker;

    protected MyApplication application;

    /**
     * 是否全屏显示
     */
    private boolean barStatus = true;
    /**
     * Holds the status-bar value read in onCreate; the LoadingView built in setContentView
     * receives whatever value it holds at that moment.
     */
    private int statusBarStyle = 0;
    //loading
    private boolean showLoadingView = true;
    //侧滑关闭页面是否跳转首页
    private boolean goMainOnSlideClose = false;

    // 程序是否在前台
    private boolean inForeground = true;

    // 是由后台复起?
    protected boolean resumedFromBackground = false;

    /**
     * Every activity gets its base context passed through ContextUtils.wrap before any resources
     * are read.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.wrap(newBase));
    }

    /**
     * Called before super.onCreate, so setters such as setBarStatus, setIsShowLoadingView or
     * setActivityTheme called here take effect before the status-bar step and the content stack
     * are built.
     */
    protected abstract void initLayout();

    /**
     * Called after application and context are set, so subclasses may use both here.
     */
    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay ahead of super.onCreate and the barStatus check; setBarStatus has effect only
        // when it runs before this point.
        initLayout();
        super.onCreate(savedInstanceState);

        if (barStatus) {
            a.a(this);
            a.b(this);
            statusBarStyle = a.a();
        }

        // The cast requires the manifest application class to be MyApplication, otherwise this
        // throws ClassCastException.
        application = (MyApplication) getApplicationContext();
        context = this;
        initData(savedInstanceState);

        // 将当前创建activity的名字存到lifecycleManager中
        AppLifecycleManager.getInstance().addActivity(getClass().getName());

        // 推送
        PushAgent.getInstance(context).onAppStart();
    }


    /**
     * Must be called before setContentView to take effect, because the loading view is added only
     * inside setContentView.
     */
    public void setIsShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;

    }

    @Override
    public void setContentView(int layoutResID) {
        // Layers end up in this order: the inflated layout, the loading view, the debug view, then
        // the mask on top.
        FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
        if (showLoadingView) {
            // The loading view is reused across repeated setContentView calls, keeping the
            // status-bar value it was first built with.
            if (loadingView == null)
                loadingView = new LoadingView(context, statusBarStyle);

            super.setContentView(layoutResID);
            contentView.addView(loadingView);
        } else {
            super.setContentView(layoutResID);
        }

        // 添加debugView------DebugKit
        if (AppUtils.getString(R.string.debug).equals("true") || AppUtils.getString(R.string.package_name).equals("com.example.forum")) {
            if (debugView == null) {
                debugView = new DebugView(this);
                contentView.addView(debugView);
            }
        }

        // StartActivity gets no mask, so night dimming and the day/night transitions do not apply
        // to it.
        if (!(this instanceof StartActivity)) {
            // 添加MaskView
            if (maskView == null) maskView = new View(this);
            updateMaskColor();
            contentView.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Does nothing when the debug overlay was never added, so callers need not check the build
     * flags themselves.
     */
    public void addDebugFunction(com.hulab.debugkit.a item) {
        if (debugView != null) {
            debugView.getDebugTool().a(item);
        }
    }

    /**
     * Sets only the mask color, not its alpha; after a day transition the alpha stays 0, so this
     * color shows again only once a night transition has raised alpha back to 1.
     */
    protected void updateMaskColor() {
        if (AppConfig.getInstance().isNightMode()) {
            maskView.setBackgroundColor(ContextCompat.getColor(this, R.color.black20));
        } else {
            maskView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }

    /**
     * Runs in two one-second phases. The day image fades in while the mask fades from alpha 1 to
     * 0, then the image fades out and is hidden. In total about two seconds.
     */
    protected void showDayTransition() {
        if (dayBackground == null) {
            dayBackground = new FrameLayout(this);
            dayBackground.setBackgroundResource(R.mipmap.bg_style_day);

            FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
            contentView.addView(dayBackground, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dayBackground.setVisibility(View.VISIBLE);
        final ValueAnimator toDayAnim = ObjectAnimator.ofFloat(dayBackground, "alpha", 0f, 1f);
        toDayAnim.setDuration(1000L);
        toDayAnim.start();

        ValueAnimator maskAnim = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);
        maskAnim.setDuration(1000L);
        maskAnim.start();
        // The dark color is set at once but fades with the alpha animation above, so the dim fades
        // out smoothly rather than vanishing.
        maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.black20));


        // The listener is added after start(); that still works because the end callback fires
        // only after the full second has passed.
        toDayAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                final ValueAnimator dayAnim = ObjectAnimator.ofFloat(dayBackground, "alpha", 1f, 0f);
                dayAnim.setDuration(1000L);
                dayAnim.start();
                dayAnim.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            // Hiding the image and clearing the mask color once it is invisible
                            // leaves the mask at alpha 0 with a transparent color, which is the
                            // day state.
                            dayBackground.setVisibility(View.GONE);
                            maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirror of the day transition. The night image fades in over one second, then fades out while
     * the mask fades from alpha 0 to 1 with the dark color. The mask ends opaque and dim.
     */
    protected void showNightTransition() {
        if (nightBackground == null) {
            nightBackground = new FrameLayout(this);
            nightBackground.setBackgroundResource(R.mipmap.bg_style_night);

            FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
            contentView.addView(nightBackground, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        nightBackground.setVisibility(View.VISIBLE);
        final ValueAnimator toNightAnim = ObjectAnimator.ofFloat(nightBackground, "alpha", 0f, 1f);
        toNightAnim.setDuration(1000L);
        toNightAnim.start();

        toNightAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    final ValueAnimator nightAnim = ObjectAnimator.ofFloat(nightBackground, "alpha", 1f, 0f);
                    nightAnim.setDuration(1000L);
                    nightAnim.start();
                    nightAnim.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hidden only after fading out, so the next transition finds it
                            // invisible and restarts from alpha 0.
                            nightBackground.setVisibility(View.GONE);
                        }
                    });

                    // Runs in the same phase as the fade-out, so the screen darkens while the
                    // night image fades away.
                    ValueAnimator maskAnim = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f);
                    maskAnim.setDuration(1000L);
                    maskAnim.start();
                    maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.black20));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动动画
     */
    public void setEnterSwichLayout() {
        try {
            SwitchLayout.startEnterAnimation(this, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出动画
     */
    public void setExitSwichLayout() {
        try {
            SwitchLayout.startExitAnimation(this, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default back handling entirely: the activity finishes and then plays the exit
     * animation, and any exception is swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            finish();
            setExitSwichLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // inForeground is false only if onStop found no foreground process for this package, so
        // this branch runs just on the first resume after the app returns from background.
        super.onResume();
        if (!inForeground) {
            inForeground = true;
            resumedFromBackground = true;
            Logger.logTagged("BaseActivity", "程序从后台唤醒,处于前台了");
        }
        // Registers this activity as current before the open-ad check below, which reads
        // getCurrentActivity to skip the start, post and webview screens.
        application.setCurrentActivity(this);
        MobclickAgent.onResume(this);
        // Must run after the flag update above, because the clipboard check works only when
        // resumedFromBackground is true.
        checkClipboardCode();

        //检查一天一次的广告是否到了开屏时间
        String lastadtime = AppConfig.getInstance().getLastOpenAdDate();
        // The first ten digits of the millisecond timestamp are its seconds value, which is what
        // is passed to the formatter.
        String nowtime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        nowtime = CrashUtils.formatTime(nowtime, "yyyy-MM-dd");
        Logger.print("上次打开的时间：" + lastadtime + " 当前时间：" + nowtime);
        // Both values are "yyyy-MM-dd" strings, so the string comparison follows calendar order. A
        // later day clears the shown flag. The requested flag is cleared only when a previous date
        // was stored, so an empty stored date resets just the shown flag.
        if (nowtime.compareTo(lastadtime) > 0) {
            AppConfig.getInstance().setOpenAdShown(false);
            if (!TextUtils.isEmpty(lastadtime)) {
                AppConfig.getInstance().setOpenAdRequested(false);
            }
        }
        // The ad is requested only while the application's open-app flag holds, no ad has been
        // shown or requested in the current period, and the current screen is none of the three
        // excluded types.
        if (application.isOpenApp() && !AppConfig.getInstance().isOpenAdShown() && !AppConfig.getInstance().isOpenAdRequested()
                && !(application.getCurrentActivity() instanceof StartActivity)
                && !(application.getCurrentActivity() instanceof PostActivity)
                && !(application.getCurrentActivity() instanceof WebviewActivity)) {
            //开屏广告
            AppConfig.getInstance().setOpenAdRequested(true);
            // The requested flag is set before the delayed post, so further resumes within the 1.5
            // second delay do not queue a second load. The Handler binds to the main looper
            // because onResume runs there.
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    loadOpenAd();
                }
            }, 1500L);
        }
    }

    /**
     * 检测剪贴板中的口令
     */
    private void checkClipboardCode() {
        // On a normal resume during navigation resumedFromBackground is false, so the clipboard is
        // read only after a return from background and never on the start screen.
        if (!(this instanceof StartActivity) && resumedFromBackground) {
            String clipboard = LogUtils.getClipboardText();
            if (!TextUtils.isEmpty(clipboard)) {
                // A non-empty server share word takes precedence. Otherwise the clipboard must
                // contain the local clip_verify template filled with the app name.
                if (!TextUtils.isEmpty(SettingManager.getInstance().getShareWord())) {
                    if (clipboard.contains(SettingManager.getInstance().getShareWord())) {
                        checkShareWord(clipboard);
                    } else {
                        Logger.d("checkClip", "口令和BaseSettingUtils中的不匹配\n复制的口令=》" + clipboard + "\nBase中的验证口令=》" + SettingManager.getInstance().getShareWord());
                    }
                } else {
                    Logger.d("checkClip", "BaseSettingUtils中的口令为空，使用本地口令验证");
                    if (clipboard.contains(String.format(getString(R.string.clip_verify), getResources().getString(R.string.app_name)))) {
                        checkShareWord(clipboard);
                    } else {
                        Logger.d("checkClip", "口令和本地口令不匹配\n复制的口令=》" + clipboard + "\n本地的验证口令=》" + String.format(getString(R.string.clip_verify), getResources().getString(R.string.app_name)));
                    }
                }
            } else {
                Logger.d("checkClip", "口令为空");
            }
        }
    }

    private void checkShareWord(String word) {
        // The clipboard is cleared before the lookup, so the same text is not checked again on the
        // next return from background.
        LogUtils.setClipboardText(null, "");
        if (shareWordChecker == null) {
            shareWordChecker = new MiscApi<>();
        }
        shareWordChecker.searchWord(word, new ResponseCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleShareWord((CheckShareWordEntity) entity);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                super.onError(request, e, id);
            }

            public void handleShareWord(CheckShareWordEntity entity) {
                super.onSuccess(entity);
                // The dialog opens only for a zero ret code with data present; otherwise the
                // result is dropped.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    new ShareWordDialog(context).showShareWord(entity);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so that a later resume inside the app does not count as a return from
        // background.
        resumedFromBackground = false;
        // Clears the current-activity slot only while it still points at this screen; see
        // clearCurrentActivity.
        clearCurrentActivity();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The app is marked as in background only when no process of this package is foreground;
        // moving between the app's own screens keeps inForeground true.
        if (!isAppOnForeground()) {
            inForeground = false;
            Logger.logTagged("BaseActivity", "程序进入后台");

        }
    }

    @Override
    protected void onDestroy() {
        clearCurrentActivity();
        SwitchLayout.clear();
        // Balances the addActivity in onCreate, keeping the count used by finishToMain accurate.
        AppLifecycleManager.getInstance().removeActivity(getClass().getName());
        super.onDestroy();
        // Stops any transition still visible as the activity is destroyed.
        if (dayBackground != null && dayBackground.getVisibility() == View.VISIBLE) {
            dayBackground.clearAnimation();
        }
        if (nightBackground != null && nightBackground.getVisibility() == View.VISIBLE) {
            nightBackground.clearAnimation();
        }
    }

    private void clearCurrentActivity() {
        // The equals check stops this screen from wiping a different activity that has already
        // registered itself as current.
        if (equals(application.getCurrentActivity())) {
            application.setCurrentActivity(null);
        }
    }

    //结束页面并返回首页
    protected void finishToMain() {
        // A count of one means this screen is the only tracked activity, so the main tab screen is
        // started in a new task before finishing; the user lands there instead of leaving the app.
        if (AppLifecycleManager.getInstance().getActivityCount() == 1) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    //更改主题
    public void setActivityTheme() {
        // Only theme mode 0 is handled; for any other mode neither the theme nor backgroundColor
        // changes. setTheme needs to run before views are inflated, for example in initLayout.
        if (AppConfig.getInstance().getThemeMode() == 0) {
            setTheme(R.style.AppTheme);
            backgroundColor = ContextCompat.getColor(this, R.color.color_traneeeeee);
        }
    }

    //设置滑动返回
    public void setSlidrCanBackIsGoMain(boolean isGoMain) {
        // Stored in a field so the slide-closed callback can read it later.
        this.goMainOnSlideClose = isGoMain;
        // The user must drag from the left edge (150 px band) past a third of the width, or fling
        // faster than the velocity threshold, to close the screen.
        com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder()
                .primaryColor(backgroundColor)
                .secondaryColor(slidrSecondaryColor)
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(1000f)
                .distanceThreshold(0.33f)
                .edge(true)
                .edgeSize(150f)
                .listener(new SlidrListener() {
                    @Override
                    public void onSlideStateChanged(int state) {
                    }

                    @Override
                    public void onSlideChange(float percent) {
                        // The status-bar calls are repeated on every slide step, with the branch
                        // chosen by the same barStatus flag used in onCreate.
                        if (barStatus) {
                            a.a((Activity) context);
                            a.b((Activity) context);
                        } else {
                            a.a((Activity) context);
                            a.c((Activity) context);
                        }
                    }

                    @Override
                    public void onSlideOpened() {
                    }

                    @Override
                    public void onSlideClosed() {
                        // When the flag is set, closing by slide goes through finishToMain, so a
                        // lone screen opens the main tabs instead of leaving the app.
                        if (goMainOnSlideClose) finishToMain();
                    }
                }).build());
    }

    //设置滑动返回
    public void setSlidrCanBack() {
        // Same left-edge setup as setSlidrCanBackIsGoMain but with no action on close.
        setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, new SlidrListener() {
            @Override
            public void onSlideStateChanged(int state) {
            }

            @Override
            public void onSlideChange(float percent) {
                if (barStatus) {
                    a.a((Activity) context);
                    a.b((Activity) context);
                } else {
                    a.a((Activity) context);
                    a.c((Activity) context);
                }
            }

            @Override
            public void onSlideOpened() {
            }

            @Override
            public void onSlideClosed() {
            }
        });
    }

    //侧滑属性
    public SlidrInterface setSlidrCanBack(SlidrPosition slidrPosition, boolean canOffset, int primaryColor, SlidrListener listener) {
        // The third argument sets the scrim color; the slider's primary color is always
        // backgroundColor. The returned SlidrInterface lets callers control the slider later.
        return com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder()
                .primaryColor(backgroundColor)
                .secondaryColor(slidrSecondaryColor)
                .position(slidrPosition)
                .sensitivity(1f)
                .scrimColor(primaryColor)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(1000f)
                .distanceThreshold(0.33f)
                .edge(canOffset)
                .edgeSize(150f)
                .listener(listener)
                .build());
    }

    //设置滑动返回
    public void setSlidrCanBackTransparent() {
        // Differs from the other setups by a lower 0.25 distance threshold, so a quarter-width
        // drag closes the screen, and it has no listener.
        com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder()
                .primaryColor(backgroundColor)
                .secondaryColor(slidrSecondaryColor)
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(1000f)
                .distanceThreshold(0.25f)
                .edge(true)
                .edgeSize(150f)
                .build());
    }

    //是否全屏显示
    public void setBarStatus(boolean barStatus) {
        // Read in onCreate, so it must be set before then, for example in initLayout; the slide
        // listeners also read it during each slide.
        this.barStatus = barStatus;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //悬浮窗权限申请返回
        if (requestCode == 65535) {
            Logger.d("BaseActivity", "requestCode===>" + requestCode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                //权限已经开启了
                MyApplication.getInstance().dealwith_ret(2006);
            } else {
                //权限还没有开启
                Toast.makeText(this, "悬浮框权限未开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void setupToolbar(Toolbar toolbar, String title) {
        toolbar.setContentInsetsAbsolute(0, 0);

        // Both views are optional in the toolbar layout; a missing one is skipped.
        TextView textView = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }

        View view = toolbar.findViewById(R.id.rl_finish);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before onBackPressed, which finishes with the exit
                    // animation.
                    hideKeyboard();
                    onBackPressed();
                }
            });
        }
    }

    protected void setupToolbarWithBack(Toolbar toolbar, String title, final boolean isGoMain) {
        toolbar.setContentInsetsAbsolute(0, 0);

        TextView textView = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }

        View view = toolbar.findViewById(R.id.rl_finish);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Unlike setupToolbar, this closes without hiding the keyboard and without the
                    // exit animation from onBackPressed.
                    if (isGoMain)
                        finishToMain();
                    else
                        finish();
                }
            });
        }
    }


    /**
     * 加载根Fragment, 即Activity内的第一个Fragment 或 Fragment内的第一个子Fragment
     *
     * @param containerId 容器id
     * @param toFragment  目标Fragment
     */
    public void loadRootFragment(int containerId, BaseFragment toFragment) {
        // The container id must be in the fragment's arguments before the transaction is built.
        setContainerArg(containerId, toFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, toFragment);
        // commit is asynchronous, so the fragment is attached only after the main thread runs the
        // pending transaction.
        ft.commit();
    }

    private void setContainerArg(int containerId, BaseFragment toFragment) {
        // Existing arguments are kept and only the container key is added or replaced.
        Bundle args = toFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            toFragment.setArguments(args);
        }

        // 在Fragment参数中记录容器id
        args.putInt("fragmentation_arg_container", containerId);
    }

    /**
     * The response holds a list of feed items; only types 500 and 501 are read, and a later valid
     * item of the same type replaces an earlier one.
     */
    private synchronized void loadOpenAd() {
        ForumApi2<ModuleDataEntity> loader = new ForumApi2<>();
        loader.loadSubscriptions(new ResponseCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleModuleData((ModuleDataEntity) entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                super.onError(request, e, id);
            }

            public void handleModuleData(ModuleDataEntity entity) {
                super.onSuccess(entity);
                try {
                    // Any exception while parsing or showing is caught and printed, so a bad feed
                    // never interrupts the resume.
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        //分析广告类型
                        if (entity.getData().getFeed() != null && entity.getData().getFeed().size() > 0) {
                            QfAdEntity qfAdEntity = null;
                            GdtAdEntity gdtAdEntity = null;
                            for (ModuleItemEntity item : entity.getData().getFeed()) {
                                if (item == null) continue;
                                switch (item.getType()) {
                                    case 500: {
                                        QfAdEntity adEntity = (QfAdEntity) JsonUtils.convert(item.getData(), QfAdEntity.class);
                                        // A type 500 entry counts only with a non-null first
                                        // attachment and with the current time inside its start
                                        // and expiry range.
                                        if (adEntity != null && adEntity.getAttach() != null && adEntity.getAttach().size() > 0 && adEntity.getAttach().get(0) != null && CrashUtils.isInTimeRange(adEntity.getStart_at(), adEntity.getExpire_at())) {
                                            qfAdEntity = adEntity;
                                        }
                                    }
                                    break;
                                    case 501: {
                                        GdtAdEntity adEntity = (GdtAdEntity) JsonUtils.convert(item.getData(), GdtAdEntity.class);
                                        // A type 501 entry counts only when both its Android ad id
                                        // and media id are non-empty.
                                        if (adEntity != null && !TextUtils.isEmpty(adEntity.getAndroid_ad_id()) && !TextUtils.isEmpty(adEntity.getAndroid_media_id())) {
                                            //广点通
                                            gdtAdEntity = adEntity;
                                        }
                                    }
                                    break;
                                }
                            }
                            //广告只显示一个，优先显示QfAd广告
                            if (qfAdEntity != null) {
                                // Clearing the application's open-app flag stops later onResume
                                // calls from requesting an ad again. It runs before the ad is
                                // shown, even if showQfAd later finds no image URL.
                                application.setOpenApp(false);
                                Logger.print("***全局广告开启***");
                                showQfAd(qfAdEntity);
                            } else if (gdtAdEntity != null) {
                                application.setOpenApp(false);
                                AdBannerUtil.showGdtAd(BaseActivity.this, gdtAdEntity);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showQfAd(final QfAdEntity item) {
        // Only the first attachment is used, already checked non-null in loadOpenAd; its width and
        // height size the dialog.
        final CommonAttachEntity attachEntity = (CommonAttachEntity) item.getAttach().get(0);
        final AdDialog adDialog = new AdDialog(context, attachEntity.getWidth(), attachEntity.getHeight());
        String imgurl = attachEntity.getUrl();
        int showAd = item.getShow_ad();
        // With an empty image URL nothing is shown and the shown flag and date stay as they were.
        if (!StringUtils.isEmpty(imgurl)) {
            adDialog.showImage(imgurl, showAd);
            AppConfig.getInstance().setOpenAdShown(true);
            //纪录当前时间
            String nowtime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            AppConfig.getInstance().setLastOpenAdDate(CrashUtils.formatDate(nowtime));

            adDialog.getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
            adDialog.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the ad's target, reports the click only when the ad id is
                    // non-zero, then closes the dialog.
                    AppUtils.openDirect(context, item.getDirect(), 0);
                    if (item.getAd_id() != 0) {
                        StatisticsUtil.reportAd(context, item.getAd_type(), "2", String.valueOf(item.getAd_id()));
                    }
                    adDialog.dismiss();
                }
            });
        }
    }


    /**
     * Fetched on first use by either keyboard helper and shared between them.
     */
    private InputMethodManager inputMethodManager = null;

    protected void hideKeyboard() {
        try {
            if (inputMethodManager == null)
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // With no focused view there is no window token, so nothing is hidden.
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showKeyboard(View v) {
        try {
            if (inputMethodManager == null)
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            if (inputMethodManager != null) {
                // Focus is requested first because showSoftInput targets the view that holds input
                // focus.
                v.requestFocus();
                inputMethodManager.showSoftInput(v, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Scans running processes for one named like this package whose importance is
        // IMPORTANCE_FOREGROUND.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as not in foreground, which makes onStop mark the app as
        // in background.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
