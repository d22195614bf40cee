/*
 * Static utilities grouped by area: resource and feature-flag reads, screen and cutout metrics,
 * click debouncing, masking of phone numbers and e-mail addresses, persistent read marks, file
 * helpers, and routing of server-sent direct strings. Every public open, handle and link variant
 * funnels into route, which checks login, turns the string into an Intent through resolve and
 * starts it, returning 0, 1 or 2. resolve accepts http(s) addresses for the in-app web view, or
 * the app's own scheme, where the host picks a page and the query parameters become string extras.
 * Read marks are kept in a separate read_marks preferences file as one string set per key.
 */
package com.privomex.form.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.WebviewActivity;
import com.privomex.form.activity.photo.CaptureActivity;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.common.AppConstants;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.wedgit.LoadingView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * 通用工具：资源、尺寸、防重复点击、账号打码、已读标记、文件，以及服务端下发的跳转（direct）
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * Debounce window for isFastClick, in milliseconds.
     */
    private static final long FAST_CLICK_INTERVAL = 500L;
    /**
     * -1 means no click has been recorded yet; the value is shared by all callers and guarded by
     * the synchronized method.
     */
    private static long lastClickTime = -1L;

    // ---- 资源 ----

    public static String getString(int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    public static String loadString(int resId) {
        return getString(resId);
    }

    /**
     * @param resId bool 资源，或内容为 "true"/"false" 的字符串资源（站点功能开关）
     */
    public static boolean getBoolean(int resId) {
        Resources res = MyApplication.getInstance().getResources();
        // Lets one id come from either a bool resource or a string resource, so a flag can also be
        // supplied as text.
        if ("bool".equals(res.getResourceTypeName(resId))) {
            return res.getBoolean(resId);
        }
        // Boolean.parseBoolean accepts "true" in any letter case; anything else, including "1" or
        // "yes", yields false.
        return Boolean.parseBoolean(res.getString(resId).trim());
    }

    public static boolean isSupported(int resId) {
        return getBoolean(resId);
    }

    public static boolean isConfigEnabled(int resId) {
        return getBoolean(resId);
    }

    /**
     * @param feature 5 = 分享后可领红包（基础设置 open_envelope）
     */
    public static boolean isFeatureEnabled(int feature) {
        // Only feature 5 is recognised; any other number returns false whatever the settings, and
        // 5 needs the red packet switch to equal exactly 1.
        return feature == 5 && SettingManager.getInstance().getRedPacketSwitch() == 1;
    }

    // ---- 尺寸 ----

    public static int dp2px(Context context, float dp) {
        // Truncates toward zero: 1.5dp at density 3.0 gives 4.5 pixels, which is returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** 含状态栏与导航栏的屏幕高度 */
    public static int getScreenRealHeight(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Reads the platform's own dimen resource; a device without it yields 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 系统支持刘海屏接口（Android 9+） */
    public static boolean isNotchDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    private static DisplayCutout getCutout(Context context) {
        // Below Android 9, or without an activity, there is no cutout API or window to ask, so
        // null stands for no notch.
        if (!isNotchDevice() || !(context instanceof Activity)) {
            return null;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        // Insets are null before the decor view is attached to a window, so calling this too early
        // reports no notch.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static boolean hasNotchScreen(Context context) {
        return getCutout(context) != null;
    }

    public static int getNotchHeight(Context context) {
        DisplayCutout cutout = getCutout(context);
        // Safe inset at the top of the screen in pixels, or 0 when no cutout was found.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    // ---- 点击 ----

    /**
     * @return 距上次点击不足 500ms（这次点击应忽略）
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime is monotonic and unaffected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        long interval = now - lastClickTime;
        // Example: taps at 1000, 1300 and 1600 ms. The tap at 1300 is fast (300 < 500) and is not
        // recorded, so the tap at 1600 is measured from 1000, gives 600 and passes. The interval
        // >= 0 test rejects a current time smaller than the stored one.
        boolean fast = lastClickTime >= 0 && interval >= 0 && interval < FAST_CLICK_INTERVAL;
        // Only accepted clicks move the reference time, so a burst of rapid taps cannot keep
        // extending the blocked window.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    // ---- 账号 ----

    /** 138****5678 */
    public static String hidePhone(String phone) {
        // Null becomes an empty string, and strings shorter than 8 characters are returned
        // unchanged.
        if (phone == null || phone.length() < 8) {
            return phone == null ? "" : phone;
        }
        int end = phone.length() - 4;
        // Keeps all but the last 8 characters, masks the next 4 and keeps the last 4: 13812345678
        // becomes 138****5678, and exactly 8 digits such as 12345678 become ****5678.
        return phone.substring(0, end - 4) + "****" + phone.substring(end);
    }

    public static String maskPhone(String phone) {
        return hidePhone(phone);
    }

    /** ab***@example.com */
    public static String hideEmail(String email) {
        if (email == null) {
            return "";
        }
        int at = email.indexOf('@');
        // With no @, or with @ as the first character, the address is returned unmasked.
        if (at <= 0) {
            return email;
        }
        // Keeps up to two characters before the @: abcdef@x gives ab***@x, and a@x gives a***@x.
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }

    public static String maskEmail(String email) {
        return hideEmail(email);
    }

    /**
     * 密码提交前的编码：MD5 十六进制小写（服务端按同样方式比对）
     */
    public static String encodePassword(String password) {
        // null is hashed as an empty string, so HashUtil never receives null.
        return HashUtil.hash(password == null ? "" : password);
    }

    /**
     * 发表回复等操作的前提：已登录且未被禁言（基础设置 is_forbid）
     *
     * @param type 操作类型（3 回复）
     */
    public static boolean checkPermission(Context context, int type) {
        // Not being logged in is a silent false: there is only a debug log, with no toast or login
        // page.
        if (!UserManager.getInstance().isLogin()) {
            Logger.d(TAG, "checkPermission " + type + ": not logged in");
            return false;
        }
        BaseSettingDataEntity setting = SettingManager.getInstance().getBaseSetting();
        // Missing settings count as not muted; a muted user sees the server's reason as a toast.
        if (setting != null && setting.getIs_forbid() == 1) {
            Toast.makeText(context, setting.getForbid_reason(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * @param type 1 帖子，2 派
     * @return 当前用户能否发分享红包
     */
    public static boolean canSendRedPacket(Context context, int type) {
        return UserManager.getInstance().isLogin();
    }

    /** 设备标识的散列值（推送分组用） */
    public static int getDeviceHash() {
        String id = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to the device model when ANDROID_ID is unavailable, so such devices of the
        // same model share one value.
        return (id == null ? Build.MODEL : id).hashCode();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeiboInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibo");
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // ---- 已读标记（信息流角标） ----

    private static SharedPreferences readPrefs() {
        return MyApplication.getInstance().getSharedPreferences("read_marks", Context.MODE_PRIVATE);
    }

    private static boolean isMarked(String key, int id) {
        // Ids are stored as decimal strings in one set per key, so the lookup converts the int in
        // the same way.
        return readPrefs().getStringSet(key, new HashSet<String>()).contains(String.valueOf(id));
    }

    private static void mark(String key, int id) {
        // Copies the set, because the set returned by getStringSet must not be modified, and
        // writing the same instance back may not be saved.
        Set<String> ids = new HashSet<>(readPrefs().getStringSet(key, new HashSet<String>()));
        ids.add(String.valueOf(id));
        readPrefs().edit().putStringSet(key, ids).apply();
    }

    public static boolean isRead(int id) {
        return isMarked("card", id);
    }

    public static void markRead(int id) {
        mark("card", id);
    }

    public static boolean isSubscriptRead(int id) {
        return isMarked("subscript", id);
    }

    public static void markSubscriptRead(int id) {
        mark("subscript", id);
    }

    // ---- 文件 ----

    /**
     * 保存为 JPEG 到分享临时目录
     *
     * @return 文件路径，失败时为空串
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // A failure to create the directory surfaces as the IOException from opening the file
        // below.
        File dir = new File(AppConstants.SHARE_TEMP_PATH);
        dir.mkdirs();
        // An existing file with the same name is overwritten.
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.error(TAG, "saveBitmap " + file + ": " + e);
            return "";
        }
    }

    /** 准备一个不进相册的目录：不存在则创建，放入 .nomedia（视频缩略图、裁剪结果） */
    public static void processDir(String path) {
        File dir = new File(path);
        dir.mkdirs();
        try {
            // createNewFile leaves an existing .nomedia untouched; the empty marker file tells the
            // media scanner to skip this directory.
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            Logger.error(TAG, "processDir " + path + ": " + e);
        }
    }

    /** 删除目录下的文件（目录保留） */
    public static void clearDirectory(String path) {
        File dir = new File(path);
        // A missing directory is created and, being empty, needs no clearing.
        if (!dir.exists()) {
            dir.mkdirs();
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files at the top level are removed; subdirectories and their contents
                // stay.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /** 目录不存在时创建 */
    public static void refreshPath(String path) {
        new File(path).mkdirs();
    }

    /** 通知媒体库收录新文件（相册可见） */
    public static void scanFile(Context context, String path) {
        // Null MIME types let the scanner infer the type, and the null callback means nothing is
        // reported back.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    // ---- 跳转（direct） ----

    public static int openDirect(Context context, String direct, boolean needLogin) {
        return route(context, direct, needLogin);
    }

    public static int openDirect(Context context, String direct, int needLogin) {
        // Only the value 1 means login is required; 0 or any other number does not.
        return route(context, direct, needLogin == 1);
    }

    public static int handleDirect(Context context, String direct, int needLogin) {
        return route(context, direct, needLogin == 1);
    }

    public static int handleDirect(Context context, String direct) {
        return route(context, direct, false);
    }

    public static int openLink(Context context, String direct, int needLogin) {
        return route(context, direct, needLogin == 1);
    }

    public static int openLinkWithLoginFlag(Context context, String direct, boolean needLogin) {
        return route(context, direct, needLogin);
    }

    /**
     * @param id 信息流条目 id
     */
    public static int openLinkWithId(Context context, String direct, int needLogin, int id) {
        return route(context, direct, needLogin == 1);
    }

    public static int openDirectWithId(Context context, String direct, int needLogin, int id) {
        return openLinkWithId(context, direct, needLogin, id);
    }

    /**
     * @param needLogin 页面需要登录
     */
    public static int openUrl(Context context, String url, boolean needLogin) {
        return route(context, url, needLogin);
    }

    /**
     * @return 打开 direct 的 Intent（附上 extras），不认识的 direct 为 null
     */
    public static Intent createDirectIntent(Context context, String direct, Bundle extras) {
        // Unlike route, this neither checks login nor adds FLAG_ACTIVITY_NEW_TASK; the caller
        // starts the Intent itself.
        Intent intent = resolve(context, direct);
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * @return 0 已打开；1 需要登录；2 无法打开
     */
    private static int route(Context context, String direct, boolean needLogin) {
        // The login check comes before resolving, so even an unknown direct with needLogin sends a
        // logged-out user to the login page and returns 1.
        if (needLogin && !UserManager.getInstance().isLogin()) {
            Intent login = new Intent(context, LoginActivity.class);
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(login);
            return 1;
        }
        Intent intent = resolve(context, direct);
        if (intent == null) {
            Logger.d(TAG, "direct not handled: " + direct);
            return 2;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }

    /**
     * 打开扫一扫
     */
    public static void openScanner(Activity activity) {
        // The scan result comes back to this activity's onActivityResult under request code 6321.
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 6321);
    }

    /**
     * 跳转表：http(s) 地址用内置浏览器打开
     */
    private static Intent resolve(Context context, String direct) {
        if (direct == null) {
            return null;
        }
        // Surrounding whitespace is dropped before any matching.
        String d = direct.trim();
        if (d.startsWith("http://") || d.startsWith("https://")) {
            return new Intent(context, WebviewActivity.class).putExtra("url", d);
        }
        // 站内页面：<app_name_pinyin>://页面/?参数=值，参数作为字符串 extra 传给页面
        Uri uri = Uri.parse(d);
        if (!context.getString(R.string.app_name_pinyin).equals(uri.getScheme()) || uri.getHost() == null) {
            return null;
        }
        Class<?> page;
        // Host names are matched exactly and case-sensitively.
        switch (uri.getHost()) {
            case "webview":
                page = WebviewActivity.class;
                break;
            case "thread":
                page = com.privomex.form.activity.Forum.PostActivity.class;
                break;
            case "forum":
                page = com.privomex.form.activity.Forum.ForumPlateActivity.class;
                break;
            case "forumhome":
                page = com.privomex.form.activity.Forum.ForumHomeActivity.class;
                break;
            case "search":
                page = com.privomex.form.activity.Forum.ForumSearchActivity.class;
                break;
            case "paidetail":
                page = com.privomex.form.activity.Pai.PaiDetailActivity.class;
                break;
            case "paitag":
                page = com.privomex.form.activity.Pai.PaiTagActivity.class;
                break;
            case "paifriend":
                page = com.privomex.form.activity.Pai.PaiFriendActivity.class;
                break;
            case "painear":
                page = com.privomex.form.activity.Pai.PaiNearActivity.class;
                break;
            case "userhome":
                page = com.privomex.form.activity.My.PersonHomeActivity.class;
                break;
            case "topic":
                page = com.privomex.form.activity.HomeSpecialTopicActivity.class;
                break;
            case "radar":
                page = com.privomex.form.activity.Chat.RadarActivity.class;
                break;
            case "modules":
                page = com.privomex.form.activity.VLayoutDisplayActivity.class;
                break;
            // “我的”页的入口
            case "persondetail":
                page = com.privomex.form.activity.My.PersonDetailActivity.class;
                break;
            case "mylike":
                page = com.privomex.form.activity.My.MyLikeActiivty.class;
                break;
            case "mymeet":
                page = com.privomex.form.activity.My.MyMeetActivity.class;
                break;
            case "paimessage":
                page = com.privomex.form.activity.My.mypai.PaiMessageActivity.class;
                break;
            case "privatemsg":
                page = com.privomex.form.activity.My.privateMessage.MyPrivateMsgActivity.class;
                break;
            case "personbg":
                page = com.privomex.form.activity.My.PersonBgActivity.class;
                break;
            case "auth":
                page = com.privomex.form.activity.My.AuthApplyListActivity.class;
                break;
            case "privacy":
                page = com.privomex.form.activity.My.SetPrivateInfoActivity.class;
                break;
            case "wallet":
                page = com.privomex.form.activity.My.wallet.MyWalletDetailActivity.class;
                break;
            // Unknown hosts give null, which route reports as 2.
            default:
                return null;
        }
        Intent intent = new Intent(context, page);
        // Every query value is passed as a String, so pages expecting numbers must parse them; a
        // repeated parameter contributes only its first value.
        for (String key : uri.getQueryParameterNames()) {
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        return intent;
    }

    // ---- 信息流 ----

    /**
     * 发布入口：登录后弹出发布列表
     */
    public static void openPublishPage(Context context) {
        if (!UserManager.getInstance().isLogin()) {
            // No FLAG_ACTIVITY_NEW_TASK is added here, so the context is expected to be an
            // activity.
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (context instanceof android.support.v4.app.FragmentActivity) {
            new com.privomex.form.wedgit.dialog.PublishListDialog().showDialog(((android.support.v4.app.FragmentActivity) context).getSupportFragmentManager(), (Activity) context);
        }
    }

    /** 关闭当前页面的加载框 */
    public static void hideLoading() {
        // With no current activity there is nothing to dismiss.
        final BaseActivity activity = MyApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Views may only be touched on the UI thread, so the work is posted there and this method
        // can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                // Only direct children of the content view are checked for a LoadingView.
                for (int i = 0; content != null && i < content.getChildCount(); i++) {
                    if (content.getChildAt(i) instanceof LoadingView) {
                        ((LoadingView) content.getChildAt(i)).dismiss();
                    }
                }
            }
        });
    }
}
