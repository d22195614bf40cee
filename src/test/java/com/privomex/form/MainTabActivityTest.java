/*
 * Launches MainTabActivity under Robolectric against the stub server and checks four things: tab
 * switching with the login gate on chat, settings and session checks at start, and the night-mode
 * mask. Each test runs the activity to the resumed state with setup() inside try-with-resources.
 * Effects that arrive later, such as a fragment switch or a dialog, are awaited with Ui.until
 * polls rather than asserted at once. Login state comes from a user saved through DaoManager
 * before launch, and UserManager then reports it.
 */
package com.privomex.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.privomex.form.activity.LoginActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.event.ThemeChangedEvent;
import com.privomex.form.fragment.ChatFragment;
import com.privomex.form.server.Site;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.dialog.PublishListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A1 main tab shell, A3 base settings, A13 night mask (its slide-back: MyScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    /**
     * Set before every test; tests seed users and site settings through server.state.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    /**
     * Returns the fragment visible in the fl_maintab container, or null if none is. The added and
     * not-hidden checks pick the visible one when several fragments share the container id.
     */
    private static Fragment shown(MainTabActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_maintab && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchFragmentsCentreButtonPublishesAndBackTwiceExits() {
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            // The first tab must be visible right after setup(), before any tap.
            Fragment first = shown(a);
            assertNotNull(first);

            Ui.tap(a.findViewById(R.id.ll_forum));
            // Waits until a different fragment is visible; comparing against first rules out the
            // start tab still counting.
            Ui.until(() -> shown(a) != null && shown(a) != first);
            // Index 1 of the activity's fragment list is the forum tab's fragment.
            assertEquals(a.getFragmentByIndex(1), shown(a));

            // the chat tab needs a login
            Ui.tap(a.findViewById(R.id.ll_chat));
            // No user is saved in this test, so the tap starts LoginActivity instead of switching
            // tabs.
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            // the centre slot is a button whose click type 1 opens the publish list
            Ui.tap(a.findViewById(R.id.imv_tab_3));
            // The publish list is a dialog fragment found by its simple class name used as the
            // tag.
            Ui.until(() -> a.getSupportFragmentManager().findFragmentByTag(PublishListDialog.class.getSimpleName()) != null);

            // One ACTION_DOWN event is sent twice. The first press must not finish the activity;
            // the second must.
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertFalse(a.isFinishing());
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void chatTabShowsForLoggedInUser() {
        UserDataEntity user = new UserDataEntity();
        // The user is registered on the server and given a real token, so the app's session is
        // valid.
        user.setUid(server.state.addUser("ann", "secret1").uid);
        user.setUsername("ann");
        user.setToken(server.state.login(server.state.users.get(user.getUid())));
        // Saved before launch so the app finds a logged-in user at start.
        DaoManager.getInstance().saveUser(user);
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            Ui.tap(a.findViewById(R.id.ll_chat));
            // With a valid session the chat tab shows ChatFragment instead of starting
            // LoginActivity.
            Ui.until(() -> shown(a) instanceof ChatFragment);
            assertTrue(UserManager.getInstance().isLogin());
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void baseSettingsAreAppliedAndAnExpiredLoginEnds() {
        // Seeds base_setting with a share word so the test can see that the activity loaded the
        // settings.
        Site.of(server.state).obj("base_setting").put("share_word", "FORM-WORD");
        UserDataEntity user = new UserDataEntity();
        user.setUid(7);
        user.setUsername("gone");
        // The token is known only on the device, so isLogin is true locally until the app asks the
        // server.
        user.setToken("token-the-server-does-not-know");
        DaoManager.getInstance().saveUser(user);
        assertTrue(UserManager.getInstance().isLogin());

        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            // The alert dialog marks the point where the expired login has been handled. By then
            // the settings are read, and the local session is cleared.
            Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("FORM-WORD", SettingManager.getInstance().getShareWord());
            assertFalse(UserManager.getInstance().isLogin());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }

    @Test
    public void nightModeMaskFollowsTheTheme() {
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            FrameLayout content = a.findViewById(android.R.id.content);
            // The mask is the last child added to the content frame, and its colour is its
            // ColorDrawable background.
            ColorDrawable mask = (ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground();
            assertEquals(ContextCompat.getColor(a, R.color.transparent), mask.getColor());

            AppConfig.getInstance().setNightMode(true);
            // The mask changes only after ThemeChangedEvent is posted on the app bus; setting
            // night mode alone is not enough.
            MyApplication.getBus().post(new ThemeChangedEvent());
            // The drawable is looked up again because the one read earlier is not assumed to
            // change in place.
            mask = (ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground();
            assertEquals(ContextCompat.getColor(a, R.color.black20), mask.getColor());
        }
    }
}
