/*
 * Opens the settings screen from the drawer with ann signed in and checks its rows. These cover
 * the screen each navigation row starts, clearing the cache folders, the night-mode mask on the
 * main screen, the version check, logout, and clearing chat conversations. openSettings keeps the
 * main controller in a field so that tearDown can close it. Started intents are read from the
 * shadow's queue and never launched, so every row is exercised from the same settings screen.
 */
package com.privomex.form.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.AboutUsActivity;
import com.privomex.form.activity.Forum.ForumPublishActivity;
import com.privomex.form.activity.My.SetPrivateInfoActivity;
import com.privomex.form.activity.SettingActivity;
import com.privomex.form.activity.ViewHistoryActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.server.Site;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Drawer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** C1 the settings hub, reached from the "My" drawer, and G10 clearing the chat history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {
    private StubServer server;
    /**
     * Set by openSettings and closed in tearDown; the night-mode mask is looked for in this
     * activity's content frame.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        SettingsUser.freshSingletons();
        SettingsUser.login(server, "ann", "secret1", "13800000001");
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.close();
        }
    }

    /** Main screen, base settings loaded, then the drawer's settings entry. */
    private ActivityController<SettingActivity> openSettings() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        Ui.until(() -> SettingManager.getInstance().getSettingData() != null);
        Drawer.open(main.get(), "ann");
        Ui.tap(main.get().findViewById(R.id.tv_my_setting));
        return Ui.follow(main.get(), SettingActivity.class);
    }

    private static void assertOpens(SettingActivity a, int row, Class<?> screen) {
        Ui.tap(a.findViewById(row));
        // Each call consumes one started intent from the shadow, so every row tapped here must
        // start exactly one screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachRowOpensItsScreen() {
        try (ActivityController<SettingActivity> c = openSettings()) {
            SettingActivity a = c.get();
            assertOpens(a, R.id.rl_manage_account, ManagerAccountActivity.class);
            assertOpens(a, R.id.rl_setting_account, SettingAccountActivity.class);
            assertOpens(a, R.id.rl_setting_private, SetPrivateInfoActivity.class);
            assertOpens(a, R.id.rl_setting_reward, SettingRewardActivity.class);
            assertOpens(a, R.id.setting_message, SettingEMChatActivity.class);
            assertOpens(a, R.id.setting_notification, SettingNotificationActivity.class);
            assertOpens(a, R.id.rl_setting_video, SettingVideoActivity.class);
            assertOpens(a, R.id.setting_font, SettingAppFontSizeActivity.class);
            assertOpens(a, R.id.setting_read_history, ViewHistoryActivity.class);
            assertOpens(a, R.id.setting_app_info, AboutUsActivity.class);
            Ui.tap(a.findViewById(R.id.setting_feed_back));
            Intent feedback = shadowOf(a).getNextStartedActivity();
            assertEquals(ForumPublishActivity.class.getName(), feedback.getComponent().getClassName());
            // The feedback row opens the publish screen with fid passed as the string "2".
            assertEquals("2", feedback.getStringExtra("fid"));
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheDirsAndNightModePostsItsEventToTheMask() throws IOException {
        try (ActivityController<SettingActivity> c = openSettings()) {
            SettingActivity a = c.get();
            File cached = new File(a.getCacheDir(), "page.json");
            File appCache = new File(AppConstants.CACHE_PATH, "image/a.jpg");
            assertTrue(cached.createNewFile());
            // mkdirs returns false if the folder already exists, and && then skips createNewFile,
            // so the folder and the file must both be new for the assertion to pass.
            assertTrue(appCache.getParentFile().mkdirs() && appCache.createNewFile());
            Ui.tap(a.findViewById(R.id.setting_clear_cache));
            Ui.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmView());
            // The wait lets deletion finish after the confirm tap returns.
            Ui.until(() -> !cached.exists() && !appCache.exists());
            Ui.idleFor(1100);

            // The mask is the last child of the main screen's content frame; toggling night mode
            // in settings changes its color there.
            FrameLayout content = main.get().findViewById(android.R.id.content);
            Ui.tap(a.findViewById(R.id.tb_night));
            assertTrue(AppConfig.getInstance().isNightMode());
            // Night mode on gives black20, and off gives transparent.
            ColorDrawable mask = (ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground();
            assertEquals(ContextCompat.getColor(a, R.color.black20), mask.getColor());
            Ui.tap(a.findViewById(R.id.tb_night));
            assertFalse(AppConfig.getInstance().isNightMode());
            mask = (ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground();
            assertEquals(ContextCompat.getColor(a, R.color.transparent), mask.getColor());
        }
    }

    @Test
    public void checkUpdateOffersTheNewVersionAndLogoutEndsTheLogin() {
        try (ActivityController<SettingActivity> c = openSettings()) {
            SettingActivity a = c.get();
            Ui.tap(a.findViewById(R.id.setting_update));
            Ui.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

            // Changing the stub's version entry makes the second check report an update with this
            // content text.
            Site.of(server.state).obj("version").put("version_code", 342);
            Site.of(server.state).obj("version").put("content", "修复了一些问题");
            String url = Site.of(server.state).obj("version").getString("url");
            // A browser activity with an http VIEW filter is registered so that the update link's
            // ACTION_VIEW intent can resolve.
            ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
            IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
            web.addCategory(Intent.CATEGORY_DEFAULT);
            web.addDataScheme("http");
            shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
            shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, web);
            // Clears the dialogs recorded by the first check, so the wait below sees only dialogs
            // from the second.
            ShadowAlertDialog.reset();
            Ui.tap(a.findViewById(R.id.setting_update));
            // the checking spinner is an AlertDialog too: wait for the answer's dialog
            Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
            // The positive button must open the version's url with ACTION_VIEW.
            Ui.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            Ui.idleFor(100);
            Intent opened = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(url, opened.getDataString());

            Ui.tap(a.findViewById(R.id.rl_setting_login_or_logout));
            // Confirming logout finishes the settings screen and ends the login.
            Ui.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmView());
            Ui.until(a::isFinishing);
            assertFalse(UserManager.getInstance().isLogin());
        }
    }

    @Test
    public void clearChatDeletesEveryConversation() {
        // Logs the chat client in as user 1 with empty callbacks; the result is never checked.
        EMClient.getInstance().login("1", "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // One message each from users 2 and 3 to user 1 creates the two conversations counted
        // before the clear.
        for (String from : new String[]{"2", "3"}) {
            EMClient.getInstance().chatManager().receiveMessage(EMMessage.createReceiveMessage(from, "1", "hi"));
        }
        try (ActivityController<SettingActivity> c = openSettings()) {
            assertEquals(2, EMClient.getInstance().chatManager().getAllConversations().size());
            Ui.tap(c.get().findViewById(R.id.setting_clear_chat));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("将清空所有聊天记录", shadowOf(dialog).getMessage().toString());
            Ui.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            // After the positive button and 100 ms idle, no conversation is left and the one with
            // user 2 is gone.
            Ui.idleFor(100);
            assertTrue(EMClient.getInstance().chatManager().getAllConversations().isEmpty());
            assertNull(EMClient.getInstance().chatManager().getConversation("2"));
        }
    }
}
