/*
 * Checks the work MainTabActivity does at and after launch: the version check and APK download,
 * push-message dialogs, launcher shortcuts and deep links, DiDi setup, the notification nag, the
 * open-screen ad and clipboard share words. Each test prepares the stub server's site data,
 * AppConfig keys or shadowed system services, then launches the activity. It judges the result
 * from three things: dialogs, started intents and the requests the server recorded. calls(path)
 * counts those requests, which lets a test wait for a request and also check that one was not
 * repeated. shownDialog reads Robolectric's latest dialog, so tests that launch more than once
 * call ShadowDialog.reset() in between, so a dialog from an earlier launch does not count.
 */
package com.privomex.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privomex.form.activity.Forum.ForumPublishActivity;
import com.privomex.form.activity.Forum.PostActivity;
import com.privomex.form.activity.HomeSpecialTopicActivity;
import com.privomex.form.activity.My.mypai.PaiMessageActivity;
import com.privomex.form.activity.Chat.RadarActivity;
import com.privomex.form.activity.Pai.PaiDetailActivity;
import com.privomex.form.activity.Pai.PaiFriendActivity;
import com.privomex.form.activity.Pai.PaiNearActivity;
import com.privomex.form.activity.Pai.PaiTagActivity;
import com.privomex.form.activity.StartActivity;
import com.privomex.form.activity.WebviewActivity;
import com.privomex.form.activity.photo.CaptureActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.entity.BaiduEntity;
import com.privomex.form.server.Site;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.LogUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.wedgit.AdDialog;
import com.privomex.form.wedgit.ShareWordDialog;
import com.privomex.form.wedgit.dialog.NotificationPermissionDialog;
import com.privomex.form.wedgit.dialog.UpdateDialog;
import com.sdu.didi.openapi.DIOpenSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The rest of the main screen: A5 update, A6 push, A7 shortcuts and deep links, A8 DiDi, A9 nag, A10 ad, A11 share word. */
@RunWith(RobolectricTestRunner.class)
public class MainTabMiscTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    /**
     * Counts recorded requests whose path equals the argument exactly. For example, after two
     * launches in one test, "app/version" reaches 2.
     */
    private int calls(String path) {
        int n = 0;
        for (StubServer.Call c : server.calls) {
            if (c.path.equals(path)) n++;
        }
        return n;
    }

    /**
     * Returns the latest dialog only while it is showing; a dismissed or absent one gives null, so
     * assertNull means no dialog is up.
     */
    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * listFiles gives null when the download directory does not exist, and the loop's apks != null
     * check covers that case.
     */
    private static void deleteApks() {
        File[] apks = new File(AppConstants.APK_DOWNLOAD_DIR).listFiles();
        for (int i = 0; apks != null && i < apks.length; i++) {
            apks[i].delete();
        }
    }

    /**
     * Replaces the wifi NetworkInfo with one that is connected or disconnected, so the app's wifi
     * check follows the argument.
     */
    private static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Every network info is renamed, not only wifi, so the other types read as MOBILE.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // Robolectric's network infos have no type name; a device's are "WIFI", "MOBILE"
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /**
     * Raises the server's version to code 342, named 1.1, with an update note. It returns the
     * object so a test can change it later; 341 is what the tests treat as the same version as the
     * app.
     */
    private JSONObject newerVersionOnTheServer() {
        JSONObject version = Site.of(server.state).obj("version");
        version.put("version_code", 342);
        version.put("version_name", "1.1");
        version.put("content", "修复了一些问题");
        return version;
    }

    @Test
    public void aNewerVersionIsDownloadedOnWifiAndOffersInstallTheSameVersionDoesNot() {
        deleteApks();
        // Cleared before each launch so a time stored by an earlier run cannot hold back the
        // update dialog.
        AppConfig.getInstance().putString("key_time_download_show", "");
        wifi(true);
        JSONObject version = newerVersionOnTheServer();
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            Ui.until(() -> shownDialog() instanceof UpdateDialog);
            assertTrue(Ui.texts(shownDialog().getWindow().getDecorView()).contains("修复了一些问题"));
            // The downloaded file is named from version_name, so 1.1 gives privomex_1.1.apk.
            assertTrue(new File(AppConstants.APK_DOWNLOAD_DIR, "privomex_1.1.apk").exists());
            shownDialog().dismiss();
        }

        // The second launch starts from a clean state: no APK on disk, no old dialog, the time key
        // reset, and the server version lowered to 341.
        deleteApks();
        ShadowDialog.reset();
        AppConfig.getInstance().putString("key_time_download_show", "");
        version.put("version_code", 341);
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            // The count reaches 2 because the first launch made one version request and this
            // launch makes the second.
            Ui.until(() -> calls("app/version") == 2);
            // The extra idle gives a late dialog time to appear before the test asserts there is
            // none.
            Ui.idleFor(500);
            // With no pending update, back falls through to the back_again toast.
            c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertNull(shownDialog());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withoutWifiNothingIsDownloadedAndBackOffersTheUpdate() {
        deleteApks();
        AppConfig.getInstance().putString("key_time_download_show", "");
        wifi(false);
        newerVersionOnTheServer();
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            // Waiting for the version request ensures the check has run; without wifi, no dialog
            // follows it.
            Ui.until(() -> calls("app/version") == 1);
            Ui.idleFor(500);
            assertNull(shownDialog());
            // Without wifi the update is held back until back is pressed. The press then shows the
            // update dialog instead of the toast, and the activity stays open.
            c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(shownDialog() instanceof UpdateDialog);
            assertTrue(Ui.texts(shownDialog().getWindow().getDecorView()).contains("修复了一些问题"));
            assertFalse(new File(AppConstants.APK_DOWNLOAD_DIR, "privomex_1.1.apk").exists());
            assertFalse(c.get().isFinishing());
        }
    }

    @Test
    public void aPushMessageOfEachTypeOpensItsScreen() {
        // Each row holds the push type, the obj_id sent with it and the screen it must open.
        Object[][] pushes = {{"10", "12", PostActivity.class}, {"20", "", StartActivity.class}, {"30", "34", PaiDetailActivity.class},
                {"40", "5", PaiTagActivity.class}, {"50", "http://localhost:18631/web/thread/1", WebviewActivity.class},
                {"60", "", PaiMessageActivity.class}, {"70", "", MainTabActivity.class}, {"80", "", PaiFriendActivity.class},
                {"90", "9", HomeSpecialTopicActivity.class}};
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            for (Object[] push : pushes) {
                // The body is a JSON string with the title, the text "type N" that the dialog must
                // show, and an extra object carrying type, obj_id and tagname.
                Intent arrived = new Intent().putExtra("body", "{\"title\":\"新消息\",\"text\":\"type " + push[0]
                        + "\",\"extra\":{\"type\":\"" + push[0] + "\",\"obj_id\":\"" + push[1] + "\",\"tagname\":\"旅行\"}}");
                // The receiver is called directly with the activity as context, with no system
                // broadcast involved.
                new MeizuPushReceiver().onReceive(a, arrived);
                // The push dialog is expected after a pause and resume cycle, and it is read only
                // then.
                c.pause().resume();
                Dialog dialog = shownDialog();
                assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("type " + push[0]));
                Ui.tap(dialog.findViewById(R.id.btn_dialog_first));
                Intent opened = shadowOf(a).getNextStartedActivity();
                assertEquals(((Class<?>) push[2]).getName(), opened.getComponent().getClassName());
                // Type-specific extras: tid and id carry obj_id, tag_name comes from tagname, and
                // url carries the link. sid arrives as the int 9 parsed from the string "9".
                if (push[0].equals("10")) assertEquals("12", opened.getStringExtra("tid"));
                if (push[0].equals("30")) assertEquals("34", opened.getStringExtra("id"));
                if (push[0].equals("40")) assertEquals("旅行", opened.getStringExtra("tag_name"));
                if (push[0].equals("50")) assertEquals(push[1], opened.getStringExtra("url"));
                // For type 70, should_chat is read with a false default, so only an explicit true
                // passes.
                if (push[0].equals("70")) assertTrue(opened.getBooleanExtra("should_chat", false));
                if (push[0].equals("90")) assertEquals(9, opened.getIntExtra("sid", 0));
            }
        }
    }

    /** Receives the located place the pos deep link asks for. */
    public static class LocationSubscriber {
        BaiduEntity located;

        public void onEvent(BaiduEntity entity) {
            located = entity;
        }
    }

    @Test
    public void shortcutsArePublishedAndEachOpensItsScreenThePosLinkLocates() {
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            // The first launch publishes exactly four dynamic shortcuts.
            Ui.until(() -> shortcuts.getDynamicShortcuts().size() == 4);
        }
        Map<String, Class<?>> expected = new HashMap<>();
        expected.put("forumPublish", ForumPublishActivity.class);
        expected.put("publishPai", PhotoActivity.class);
        // The nearby shortcut's screen depends on the radar setting, so the expected class is
        // chosen the same way.
        expected.put("nearby", SettingManager.getInstance().isRadarEnabled() ? RadarActivity.class : PaiNearActivity.class);
        expected.put("QrCode", CaptureActivity.class);
        for (ShortcutInfo info : shortcuts.getDynamicShortcuts()) {
            // Each shortcut's intent launches a new main activity, which must go straight on to
            // that shortcut's screen.
            try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, info.getIntent()).setup()) {
                assertEquals(expected.get(info.getId()).getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            }
        }

        // Permission is granted first so the pos link can locate without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationSubscriber subscriber = new LocationSubscriber();
        MyApplication.getBus().register(subscriber);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("privomex://pos"));
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, link).setup()) {
            // The test polls until the subscriber receives a place.
            Ui.until(() -> subscriber.located != null);
            assertEquals("北京", subscriber.located.getCity());
        } finally {
            // Unregistered in finally so the subscriber does not stay on the bus if the wait or
            // the assert fails.
            MyApplication.getBus().unregister(subscriber);
        }
    }

    @Test
    public void didiIsRegisteredWithTheAppKeyAndTheDidiLinkOpensARide() {
        // Cleared so the assert after launch proves this launch set the key.
        DIOpenSDK.appKey = null;
        // Ride requests are counted from this baseline, because the counter is static.
        int rides = DIOpenSDK.rideRequests;
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("privomex://didi"));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainTabActivity.class.getName(), handler.activityInfo.name); // the link starts the app on the main screen
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, link).setup()) {
            assertEquals("localkey", DIOpenSDK.appKey);
            // Without location permission no ride is requested. Permission is asked for with
            // request code 128 instead.
            assertEquals("no location permission: it is asked for first", rides, DIOpenSDK.rideRequests);
            assertEquals(128, shadowOf(c.get()).getLastRequestedPermission().requestCode);
            // A grant result of 0 is PERMISSION_GRANTED, so answering request 128 makes one ride
            // request.
            c.get().onRequestPermissionsResult(128, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
            assertEquals(rides + 1, DIOpenSDK.rideRequests);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // With permission already held, the same link sent to the running activity requests a
            // ride straight away.
            c.newIntent(link); // the link again, the app running
            assertEquals(rides + 2, DIOpenSDK.rideRequests);
        }
    }

    @Test
    public void theNotificationNagShowsAtMostEveryFourteenDays() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off so the nag has a reason to show.
        shadowOf(nm).setNotificationsEnabled(false);
        long day = 24 * 3600 * 1000L;
        // The three last-shown times are: never (0), 13 days ago and 15 days ago.
        long[] lastShown = {0, System.currentTimeMillis() - 13 * day, System.currentTimeMillis() - 15 * day};
        for (long last : lastShown) {
            ShadowDialog.reset();
            AppConfig.getInstance().putLong("notificationTime", last);
            try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
                // The idle gives the nag time to appear if it is going to.
                Ui.idleFor(1100);
                // Only the 15-day entry expects the dialog; the 0 and 13-day entries expect none.
                assertEquals("last shown " + last, last == lastShown[2], shownDialog() instanceof NotificationPermissionDialog);
                // After each launch a positive time is stored, whether or not the nag showed.
                assertTrue(AppConfig.getInstance().getLong("notificationTime") > 0);
            }
        }
    }

    @Test
    public void theOpenScreenAdShowsOnceADay() {
        long now = System.currentTimeMillis() / 1000;
        // Type 500 with show_ad 1 makes up one open-screen ad; the window is set below.
        JSONObject ad = JSONObject.parseObject("{\"type\":500,\"data\":{\"attach\":[{\"url\":\"res:///2131558866\",\"width\":600,\"height\":800}],"
                + "\"show_ad\":1,\"direct\":\"http://localhost:18631/web/ad\",\"ad_id\":3,\"ad_type\":1}}");
        // The times are in seconds, unlike currentTimeMillis: the ad started an hour ago and
        // expires in an hour.
        ad.getJSONObject("data").put("start_at", now - 3600);
        ad.getJSONObject("data").put("expire_at", now + 3600);
        Site.of(server.state).data.put("open_screen_ads", new JSONArray().fluentAdd(ad));
        // The last-shown date and both flags are reset so today counts as a day the ad has not yet
        // shown.
        AppConfig.getInstance().setLastOpenAdDate("");
        AppConfig.getInstance().setOpenAdShown(false);
        AppConfig.getInstance().setOpenAdRequested(false);
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            Ui.idleFor(1500);
            Ui.until(() -> shownDialog() instanceof AdDialog);
            Ui.tap(shownDialog().findViewById(R.id.tv_ad_close));
            // Resuming on the same day must neither request the ad again nor show it, so the count
            // stays at 1.
            c.pause().resume();
            Ui.idleFor(2000);
            assertEquals(1, calls("ad/open_screen"));
            assertNull(shownDialog());

            // the next day, on the next launch
            AppConfig.getInstance().setLastOpenAdDate("2000-01-01");
            MyApplication.getInstance().setOpenApp(true);
            c.pause().resume();
            Ui.idleFor(1500);
            Ui.until(() -> shownDialog() instanceof AdDialog);
            // The second day brings a second ad request and a second dialog.
            assertEquals(2, calls("ad/open_screen"));
        }
    }

    @Test
    public void aShareWordOnTheClipboardOpensItsDialogOtherTextDoesNot() {
        // Settings are cleared so the check waits for the base_setting request made at launch.
        SettingManager.getInstance().setBaseSetting(null);
        String invite = "复制这条信息，打开" + RuntimeEnvironment.getApplication().getString(R.string.app_name);
        // The three clips are plain text, a share word the server does not know, and a known one
        // with a bracketed title.
        String[] clips = {"今天天气不错", "【旧活动】#NOSUCH1#" + invite, "【周末一起去爬山】#FORM8K2Q#" + invite};
        for (String clip : clips) {
            ShadowDialog.reset();
            LogUtils.setClipboardText("QFCommand", clip);
            try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
                Ui.until(() -> calls("config/base_setting") > 0);
                Ui.idleFor(500);
                // Comparing with == is sound here because clip is the very element of clips.
                if (clip == clips[0]) {
                    // Text without the share-word form makes no check request at all.
                    assertEquals(0, calls("share/word/check"));
                    assertNull(shownDialog());
                } else if (clip == clips[1]) {
                    // An unknown word is checked once on the server, and no dialog follows.
                    Ui.until(() -> calls("share/word/check") == 1);
                    Ui.idleFor(500);
                    assertNull(shownDialog());
                } else {
                    Ui.until(() -> shownDialog() instanceof ShareWordDialog);
                    TextView title = shownDialog().findViewById(R.id.tv_dialog_title);
                    assertEquals("周末一起去爬山", title.getText().toString());
                    // The clipboard is emptied once the dialog opens, so the same word is not
                    // picked up again.
                    assertEquals("", LogUtils.getClipboardText());
                }
                assertFalse(c.get().isFinishing());
            }
        }
    }
}
