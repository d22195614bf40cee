/*
 * Drives the settings screens as a user would, against the StubServer with a user saved on the
 * device. Each test logs in a fresh "ann", opens a settings row and checks three places: what the
 * screen shows, what the app singletons and preferences hold, and what the server state recorded.
 * fromSettings reaches each screen through the main tab, the drawer and SettingActivity, and keeps
 * those two controllers in fields. A later call then reuses the same settings screen, and tearDown
 * closes both. setUp resets the cached preference singletons first, so values from an earlier
 * test's Application do not leak in.
 */
package com.privomex.form.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Forum.PostActivity;
import com.privomex.form.activity.SettingActivity;
import com.privomex.form.activity.ViewHistoryActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.server.SettingsEndpoints;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Drawer;
import com.privomex.form.support.Feeds;
import com.privomex.form.support.Ui;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.AppConfig;
import com.privomex.form.EaseManager;
import com.privomex.form.wedgit.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** C6 font size, C7 notifications, C8 browsing history, C9 reward text, C10 chat settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingScreensTest {
    /**
     * Shared StubServer from ensureStarted; the tests read its state to check what the app sent.
     */
    private StubServer server;
    /**
     * Set only by fromSettings, together with settings, so tearDown can close both when settings
     * is non-null.
     */
    private ActivityController<MainTabActivity> main;
    /**
     * Null until the first fromSettings call; later calls tap rows on this same screen instead of
     * opening it again.
     */
    private ActivityController<SettingActivity> settings;

    /**
     * Reflection clears the instance fields of AppConfig and EaseManager, so getInstance builds
     * them again for this test's Application.
     */
    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        SettingsUser.freshSingletons();
    }

    /**
     * Only fromSettings sets main and settings, and it always sets both together. The history test
     * uses its own local controllers, which try-with-resources closes.
     */
    @After
    public void tearDown() {
        if (settings != null) {
            settings.close();
            main.close();
        }
    }

    /** The main screen, the drawer, 设置 and then this row's screen, as a user goes (the settings stay open behind it). */
    private <T extends Activity> ActivityController<T> fromSettings(int row, Class<T> screen) {
        // First call: build the main tab and wait until SettingManager has loaded its data. Open
        // the drawer as ann, tap the settings entry and follow into SettingActivity. Every call
        // then taps the given row and follows into the requested screen class.
        if (settings == null) {
            main = Robolectric.buildActivity(MainTabActivity.class).setup();
            // Polls through Ui.until; the drawer and the settings screen are opened only after
            // setting data is non-null.
            Ui.until(() -> SettingManager.getInstance().getSettingData() != null);
            Drawer.open(main.get(), "ann");
            Ui.tap(main.get().findViewById(R.id.tv_my_setting));
            settings = Ui.follow(main.get(), SettingActivity.class);
        }
        // The settings screen stays open behind each child, so a second call in the same test taps
        // a row on the already-built screen.
        Ui.tap(settings.get().findViewById(row));
        return Ui.follow(settings.get(), screen);
    }

    /**
     * The seek bar starts at 10 with the default scale. Moving it to its maximum and going back
     * stores a font scale of 1.48. Back also starts a restart intent. Reopening the screen
     * afterwards shows progress 70 for the stored 1.48.
     */
    @Test
    public void theLargestFontIsKeptAndAppliedAfterTheRestart() {
        SettingsUser.login(server, "ann", "secret1", "");
        try (ActivityController<SettingAppFontSizeActivity> c = fromSettings(R.id.setting_font, SettingAppFontSizeActivity.class)) {
            SeekBar bar = c.get().findViewById(R.id.seekBar);
            assertEquals(10, bar.getProgress());
            bar.setProgress(bar.getMax());
            // Leaving by back is what saves the value and fires the restart intent checked below.
            c.get().onBackPressed();
            assertEquals(1.48f, AppConfig.getInstance().getFloat("font", 1f), 0f);

            Intent restart = shadowOf(c.get()).getNextStartedActivity();
            assertTrue(restart.getBooleanExtra("restart", false));
            // Delivering the restart intent to the existing main tab makes it finish and start a
            // new MainTabActivity, which is followed next.
            main.newIntent(restart);
            assertTrue(main.get().isFinishing());
            try (ActivityController<MainTabActivity> again = Ui.follow(main.get(), MainTabActivity.class)) {
                // The rebuilt main screen must carry the saved scale in its resource
                // configuration, not just in AppConfig.
                assertEquals(1.48f, again.get().getResources().getConfiguration().fontScale, 0f);
            }
        }
        // settings is still non-null here, so fromSettings only taps the font row again on the
        // open settings screen.
        try (ActivityController<SettingAppFontSizeActivity> c = fromSettings(R.id.setting_font, SettingAppFontSizeActivity.class)) {
            assertEquals(70, ((SeekBar) c.get().findViewById(R.id.seekBar)).getProgress());
        }
    }

    /**
     * Each toggle must update two stores: MyApplication's flags and the chat model's "ease_model"
     * preferences. The second tap on the sound toggle shows that turning it back on reaches both
     * as well.
     */
    @Test
    public void notificationTogglesReachTheAppAndTheChatModel() {
        SettingsUser.login(server, "ann", "secret1", "");
        try (ActivityController<SettingNotificationActivity> c = fromSettings(R.id.setting_notification, SettingNotificationActivity.class)) {
            Ui.tap(c.get().findViewById(R.id.setting_umeng_push_sock_togglebutton));
            Ui.tap(c.get().findViewById(R.id.setting_umeng_sound_togglebutton));
            assertFalse(MyApplication.getInstance().isNotificaitonVibrateEnable());
            assertFalse(MyApplication.getInstance().isNotificaitonSoundEnable());
            // The defaults passed to getBoolean are the opposite of the expected value, so an
            // absent key fails the assertion.
            android.content.SharedPreferences model = RuntimeEnvironment.getApplication().getSharedPreferences("ease_model", Context.MODE_PRIVATE);
            assertFalse(model.getBoolean("vibrate", true));
            assertFalse(model.getBoolean("sound", true));
            Ui.tap(c.get().findViewById(R.id.setting_umeng_sound_togglebutton));
            assertTrue(MyApplication.getInstance().isNotificaitonSoundEnable());
            assertTrue(model.getBoolean("sound", false));
        }
    }

    /**
     * Built without fromSettings: the forum tab must be opened first so that two threads, item
     * types 111 and 112, get visited. The history screen is expected to list them newest first.
     */
    @Test
    public void threadsOpenedFromTheForumTabAreTheHistoryWhichDeletesOneAndClearsAll() {
        SettingsUser.login(server, "ann", "secret1", "");
        try (ActivityController<MainTabActivity> m = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity main = m.get();
            Ui.tap(main.findViewById(R.id.ll_forum));
            // getFragmentByIndex(1) is the forum fragment opened by the tap on ll_forum. Its view
            // exists only after it is attached, hence the wait.
            Ui.until(() -> main.getFragmentByIndex(1).getView() != null);
            RecyclerView feed = main.getFragmentByIndex(1).getView().findViewById(R.id.recyclerView);
            Ui.until(() -> Feeds.types(feed).containsAll(List.of(111, 112)));
            List<String> opened = new ArrayList<>();
            for (int type : new int[]{111, 112}) {
                Ui.tap(Feeds.item(feed, type));
                try (ActivityController<PostActivity> post = Ui.follow(main, PostActivity.class)) {
                    // Each visit is inserted at index 0, so for visits A then B the list reads
                    // ["帖子 B", "帖子 A"]. That is the order the history screen must show.
                    opened.add(0, "帖子 " + post.get().getIntent().getStringExtra("tid"));
                }
            }
            Ui.until(() -> SettingManager.getInstance().getSettingData() != null);
            Drawer.open(main, "ann");
            Ui.tap(main.findViewById(R.id.tv_my_setting));
            try (ActivityController<SettingActivity> settings = Ui.follow(main, SettingActivity.class)) {
                Ui.tap(settings.get().findViewById(R.id.setting_read_history));
                try (ActivityController<ViewHistoryActivity> c = Ui.follow(settings.get(), ViewHistoryActivity.class)) {
                    RecyclerView list = c.get().findViewById(R.id.recyclerView);
                    assertEquals(opened, Ui.texts(list));

                    // Swiping the top row away removes the newest visit. The one left is
                    // opened.get(1), the first thread visited, and the DAO count drops from 2 to
                    // 1.
                    Ui.swipeLeft(list, list.getChildAt(0));
                    assertEquals(List.of(opened.get(1)), Ui.texts(list));
                    assertEquals(1, DaoManager.getInstance().getViewHistoryQueryBuilder().count());

                    // Clearing goes through a ConfirmDialog; only its confirm button empties both
                    // the adapter and the stored history.
                    Ui.tap(c.get().findViewById(R.id.rl_clear_msg));
                    Ui.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton());
                    assertEquals(0, list.getAdapter().getItemCount());
                    assertEquals(0, DaoManager.getInstance().getViewHistoryQueryBuilder().count());
                }
            }
        }
    }

    /**
     * The first pass saves text and checks the server map keyed by uid and MyApplication's copy.
     * The second pass checks the screen loads the saved text back. It then saves a single space
     * and expects the server to hold the default reward string instead.
     */
    @Test
    public void rewardTextIsSavedOnTheServerAndAnEmptyOneGetsTheDefault() {
        State.User ann = SettingsUser.login(server, "ann", "secret1", "");
        try (ActivityController<SettingRewardActivity> c = fromSettings(R.id.rl_setting_reward, SettingRewardActivity.class)) {
            ((EditText) c.get().findViewById(R.id.reward_content)).setText("感谢支持");
            Ui.tap(c.get().findViewById(R.id.btn_save));
            // Saving is asynchronous; the screen finishes only after the request completes, so the
            // server state is read after that.
            Ui.until(() -> c.get().isFinishing());
            assertEquals("感谢支持", SettingsEndpoints.of(server.state).rewardTexts.get(ann.uid));
            assertEquals("感谢支持", MyApplication.getInstance().getRewardTxt());
        }
        try (ActivityController<SettingRewardActivity> c = fromSettings(R.id.rl_setting_reward, SettingRewardActivity.class)) {
            assertEquals("感谢支持", ((EditText) c.get().findViewById(R.id.reward_content)).getText().toString());
            ((EditText) c.get().findViewById(R.id.reward_content)).setText(" ");
            Ui.tap(c.get().findViewById(R.id.btn_save));
            Ui.until(() -> c.get().isFinishing());
            assertEquals(c.get().getString(R.string.default_reward_setting_title), SettingsEndpoints.of(server.state).rewardTexts.get(ann.uid));
        }
    }

    /**
     * The list is built from the server's chat setting items, two here. The speaker toggle writes
     * through to EaseManager's model, which starts with the speaker on.
     */
    @Test
    public void chatSettingsListTheServersItemsAndTheSpeakerToggleIsKept() {
        SettingsUser.login(server, "ann", "secret1", "");
        try (ActivityController<SettingEMChatActivity> c = fromSettings(R.id.setting_message, SettingEMChatActivity.class)) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView_emchat);
            Ui.until(() -> list.getAdapter().getItemCount() == 2);
            // Lets the rows bind after the adapter reports two items, before the screen's texts
            // are read.
            Ui.idleFor(100);
            assertTrue(Ui.texts(c.get()).contains("群消息免打扰"));
            assertTrue(EaseManager.getInstance().getModel().isSpeakerOn());
            Ui.tap(c.get().findViewById(R.id.setting_easemob_msg_speaker_togglebutton));
            assertFalse(EaseManager.getInstance().getModel().isSpeakerOn());
        }
    }
}
