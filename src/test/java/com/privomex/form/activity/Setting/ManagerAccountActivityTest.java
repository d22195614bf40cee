/*
 * Robolectric tests of the saved-accounts screen, which a user reaches by long-pressing the avatar
 * on the forum tab of the main activity. Each test seeds users on the stub server and saved logins
 * on the device through AccountManager and DaoManager, using the helpers data, keptSignedOut and
 * signedIn. It then opens MainTabActivity and follows it to ManagerAccountActivity. Rows are found
 * by their visible text through row and find, and swipeDelete drives each row's swipe menu. The
 * assertions check the saved logins, the current user in UserManager, the dialogs and toasts
 * shown, and the intents the screen starts.
 */
package com.privomex.form.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.LoginActivityTest;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C2: the saved accounts are listed; a tap switches to one, a swipe deletes one, deleting the current one logs out. */
@RunWith(RobolectricTestRunner.class)
public class ManagerAccountActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Fetched again before every test, so each test reads the server's state and recorded
        // calls through this field.
        server = StubServer.ensureStarted();
    }

    /**
     * Builds the local entity from only the uid, username and token of a server user, which is all
     * the saved-login and user stores are given here.
     */
    private static UserDataEntity data(State.User u) {
        UserDataEntity d = new UserDataEntity();
        d.setUid(u.uid);
        d.setUsername(u.username);
        d.setToken(u.token);
        return d;
    }

    /** An account the device keeps, signed out of. */
    private static void keptSignedOut(State.User u, String password) {
        AccountManager.savePasswordLogin(data(u), password);
        AccountManager.markLoggedOut(u.uid);
    }

    /** The account signed in on the device. */
    private void signedIn(State.User u, String password) {
        // Fills three places: the stub server's session, the saved-account list, and the user DAO,
        // so that both the app and the server see this user as signed in.
        server.state.login(u);
        AccountManager.savePasswordLogin(data(u), password);
        DaoManager.getInstance().saveUser(data(u));
    }

    /**
     * Scans only the list's attached children, so a row that was removed, or has scrolled out of
     * the view, counts as absent and yields null; the first child whose texts include the name
     * wins.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Swipes the row to the left, which opens its menu, and taps "删除". */
    private static void swipeDelete(ManagerAccountActivity a, String name) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The row is looked up again after the swipe and after drawing, because the swipe can
        // rebind or move the child views.
        Ui.swipeLeft(list, row(list, name));
        View decor = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Each pass advances the main looper by 16 ms and draws the window into an offscreen
        // bitmap. Twenty passes (about 320 ms) give the opened menu its frames before its button
        // is searched for.
        for (int i = 0; i < 20; i++) {
            Ui.idleFor(16);
            decor.draw(canvas);
        }
        View delete = find(row(list, name), "删除");
        // The "删除" label itself is not what takes the tap; its parent view is tapped.
        Ui.tap((View) delete.getParent());
        Ui.idleFor(10);
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text equals the given text;
     * a partial match does not count, and null means no match.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A long press on the forum tab's avatar opens the saved accounts. */
    private static ActivityController<ManagerAccountActivity> pressTheAvatar(MainTabActivity main) {
        Ui.tap(main.findViewById(R.id.ll_forum));
        // Waiting for the forum fragment's view to exist and be uncovered keeps the long press
        // from landing on a view that is not yet shown or is hidden.
        Ui.until(() -> main.getFragmentByIndex(1).getView() != null && Ui.uncovered(main.getFragmentByIndex(1).getView()));
        Ui.press(main.getFragmentByIndex(1).getView().findViewById(R.id.sdv_icon));
        // Ui.follow turns the activity that the long press started into a controller, so the test
        // can drive the saved-accounts screen.
        return Ui.follow(main, ManagerAccountActivity.class);
    }

    @Test
    public void switchToASavedAccountDeleteAnotherAndLogOutByDeletingTheCurrent() {
        // Three accounts: ann is signed in last and is current, while bob and cat are saved but
        // signed out.
        State.User ann = server.state.addUser("ann", "secret1");
        State.User bob = server.state.addUser("bob", "secret2");
        State.User cat = server.state.addUser("cat", "secret3");
        server.state.login(bob);
        keptSignedOut(bob, "secret2");
        keptSignedOut(cat, "secret3");
        signedIn(ann, "secret1");

        // try-with-resources closes the controllers in reverse order, so the account screen is
        // closed before the main activity.
        try (ActivityController<MainTabActivity> m = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<ManagerAccountActivity> c = pressTheAvatar(m.get())) {
            ManagerAccountActivity a = c.get();
            RecyclerView list = a.findViewById(R.id.recyclerView);
            // bob's row is awaited because the list fills asynchronously. The "当前" label is then
            // checked on ann's row only.
            Ui.until(() -> row(list, "bob") != null);
            assertTrue(Ui.texts(row(list, "ann")).contains("当前"));
            assertFalse(Ui.texts(row(list, "bob")).contains("当前"));

            Ui.tap(row(list, "bob"));
            // The switch is confirmed in two ways: first UserManager reports bob's uid, then bob's
            // row carries the "当前" label.
            Ui.until(() -> UserManager.getInstance().getUid() == bob.uid);
            Ui.until(() -> Ui.texts(row(list, "bob")).contains("当前"));

            swipeDelete(a, "cat");
            // The saved login disappears at once after the delete tap, but the row is awaited
            // because the list refreshes later.
            assertNull(AccountManager.findLoginByUid(cat.uid));
            Ui.until(() -> row(list, "cat") == null);

            // bob is now the current account, so deleting him signs the device out and restarts
            // the main activity, while ann's saved login stays.
            swipeDelete(a, "bob");
            Ui.until(() -> !UserManager.getInstance().isLogin());
            assertNull(AccountManager.findLoginByUid(bob.uid));
            assertNotNull(AccountManager.findLoginByUid(ann.uid));
            Intent restart = shadowOf(a).getNextStartedActivity();
            assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
            // getBooleanExtra falls back to false, so a true here proves the "restart" extra was
            // set.
            assertTrue(restart.getBooleanExtra("restart", false));
        }
    }

    @Test
    public void savedAccountsThatCannotSignInSilentlySendTheUserToTheirLogin() {
        State.User ann = server.state.addUser("ann", "secret1");
        State.User bob = server.state.addUser("bob", "secret2");
        State.User cat = server.state.addUser("cat", "secret3");
        State.User dan = server.state.addUser("dan", "secret4");
        // Saved with a stale password, so a silent sign-in for bob fails and brings up the
        // password-changed dialog.
        keptSignedOut(bob, "old-secret"); // changed on another device since
        keptSignedOut(cat, "secret3");
        UserLoginEntity old = AccountManager.findLoginByUid(cat.uid);
        // 91L forces long arithmetic: 91 × 24 × 3600 × 1000 = 7,862,400,000 ms, which would
        // overflow an int. cat's logout is moved that far into the past and saved back, and the
        // test later expects the "登录已过期" dialog for it.
        old.setLogoutTime(System.currentTimeMillis() - 91L * 24 * 3600 * 1000);
        DaoManager.userLogin().save(old);
        // dan is saved as a phone-code login, so he has no password to retry with.
        AccountManager.savePhoneLogin(data(dan), "13400000006");
        AccountManager.markLoggedOut(dan.uid);
        signedIn(ann, "secret1");

        try (ActivityController<MainTabActivity> m = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<ManagerAccountActivity> c = pressTheAvatar(m.get())) {
            ManagerAccountActivity a = c.get();
            RecyclerView list = a.findViewById(R.id.recyclerView);
            Ui.until(() -> row(list, "dan") != null);

            // The toast count is taken before the tap, so the assertion after it compares only the
            // toasts raised by the refused switch.
            int toasts = ShadowToast.shownToastCount();
            Ui.tap(row(list, "bob"));
            Ui.until(() -> Ui.dialogShows("该账号的密码已修改，请重新输入密码登录"));
            Ui.idleFor(100);
            assertEquals("the dialog tells the refusal, no toast repeats it", toasts, ShadowToast.shownToastCount());
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_first));
            Intent login = shadowOf(a).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("bob", login.getStringExtra("username"));
            // The default given is true, so asserting false proves the intent sets "check_login"
            // to false explicitly.
            assertFalse(login.getBooleanExtra("check_login", true));
            // signing in again with the new password clears the mark: the account switches without the dialog again
            try (ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class, login).setup()) {
                LoginActivityTest.logIn(again.get(), "bob", "secret2");
                Ui.until(() -> UserManager.getInstance().getUid() == bob.uid);
            }
            // After the new password is accepted, the saved login's wrong flag reads false.
            assertFalse(AccountManager.findLoginByUid(bob.uid).getIsWrong());

            // The call count taken before tapping cat shows that an expired login is refused
            // locally: the dialog appears and no request reaches the server.
            int calls = server.calls.size();
            Ui.tap(row(list, "cat"));
            assertTrue(Ui.dialogShows("登录已过期"));
            assertEquals(calls, server.calls.size());
            ShadowDialog.getLatestDialog().dismiss();

            Ui.tap(row(list, "dan"));
            assertTrue(Ui.dialogShows("该账号使用手机验证码登录，请重新获取验证码"));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_first));
            // The phone number saved for dan is handed to the screen that the dialog's first
            // button starts, as its "phone" extra.
            assertEquals("13400000006", shadowOf(a).getNextStartedActivity().getStringExtra("phone"));
        }
    }
}
