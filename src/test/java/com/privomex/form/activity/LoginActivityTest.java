/*
 * Tests password and QQ sign-in from a login screen reached as a guest through the main screen's
 * chat tab, against the shared stub server. Tests set up users, settings or codes in server state,
 * drive the screens with Ui taps and waits, then check both the app's managers and the server
 * state. The public static helpers logIn, fromTheChatTab, listCountries and untilLoaded are also
 * used by other tests. QQ sign-in returns the identity "openid-qq", which either opens the
 * bind-phone screen or, once bound, logs in directly.
 */
package com.privomex.form.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.login.BindAccountActivity;
import com.privomex.form.activity.login.RegistIdentifyPhoneActivityTest;
import com.privomex.form.activity.login.ThirdLoginBindPhoneActivity;
import com.privomex.form.activity.login.ThirdLoginFillUserInfoActivity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.server.AccountState;
import com.privomex.form.server.Site;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** B3 password login, auto re-login of a saved account and logout; B7 and B8 QQ sign-in from the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Users and settings are added per test, so setUp only makes sure the server runs.
        server = StubServer.ensureStarted();
    }

    /**
     * Fills both fields and taps login without waiting; the caller waits for the error text or for
     * the screen to finish.
     */
    public static void logIn(LoginActivity a, String name, String password) {
        ((EditText) a.findViewById(R.id.et_username)).setText(name);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        Ui.tap(a.findViewById(R.id.btn_login));
    }

    @Test
    public void passwordLoginSavesTheAccountWhichLogoutMarks() {
        State.User ann = server.state.addUser("ann", "secret1");
        try (ActivityController<LoginActivity> c = fromTheChatTab()) {
            LoginActivity a = c.get();
            logIn(a, "ann", "wrong1");
            TextView error = a.findViewById(R.id.tv_login_error);
            // The error appears once the server answers, so the test waits for non-empty text.
            Ui.until(() -> error.getText().length() > 0);
            assertEquals("密码错误", error.getText().toString());
            // A failed login must leave the app logged out.
            assertFalse(UserManager.getInstance().isLogin());

            logIn(a, "ann", "secret1");
            Ui.until(a::isFinishing);
        }
        assertEquals(ann.uid, UserManager.getInstance().getUid());
        assertEquals(ann.token, UserManager.getInstance().getToken());
        // The account store keeps the login by uid: type 1 for a password login, with the password
        // stored and decodable.
        UserLoginEntity saved = AccountManager.findLoginByUid(ann.uid);
        assertEquals(1, saved.getLoginType());
        assertEquals("secret1", saved.getDecodeUserPassword());

        RegistIdentifyPhoneActivityTest.logout();
        // Logout keeps the saved login and stamps a logout time later than zero.
        assertTrue(AccountManager.findLoginByUid(ann.uid).getLogoutTime() > 0); // kept for the accounts page, marked logged out
    }

    /** The login screen as a guest reaches it: the main screen's chat tab asks for a login (the main screen stays behind). */
    public static ActivityController<LoginActivity> fromTheChatTab() {
        // The main screen is built but not returned; it stays behind the login screen for the rest
        // of the test.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Waits for the base setting to be fetched, since the chat tab's redirect to login comes
        // after it.
        Ui.until(() -> SettingManager.getInstance().getSettingData() != null);
        Ui.tap(main.get().findViewById(R.id.ll_chat));
        return Ui.follow(main.get(), LoginActivity.class);
    }

    /** The stand-in's base setting lists countries (China, +86 by default); the app fetches it again when it next starts. */
    public static void listCountries(StubServer server) {
        // Turns on the country list in the stub's base setting, with China and +86 as the default.
        Site.of(server.state).obj("base_setting").fluentPut("open_national", 1)
                .fluentPut("default_national_country", "中国").fluentPut("default_national_prefix", "+86");
        // Drops the cached setting so the app fetches the changed one next time it starts.
        SettingManager.getInstance().clearBaseSetting();
    }

    /** Waits until the screen's loading cover has gone: while it shows it lies on top and takes the taps. */
    public static void untilLoaded(Activity a) {
        // Taps go to the loading cover while it shows, so tests wait for it to go before tapping.
        Ui.until(() -> Ui.uncovered(a.findViewById(android.R.id.content)));
    }

    /** Opens the bind-phone screen the way a QQ sign-in of an identity without an account leads to it. */
    private ActivityController<ThirdLoginBindPhoneActivity> signInWithQqUnbound(LoginActivity a) {
        Ui.tap(a.findViewById(R.id.btn_qq));
        // The QQ sign-in starts the next screen asynchronously, so the test waits until it has
        // been started.
        Ui.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        ActivityController<ThirdLoginBindPhoneActivity> c = Ui.follow(a, ThirdLoginBindPhoneActivity.class);
        assertEquals("openid-qq", c.get().getIntent().getStringExtra("third_login_open_id"));
        // The bind-phone screen loads its captcha setting first; the test waits for that request
        // to reach the server before the screen is used.
        Ui.until(() -> server.calls.stream().anyMatch(call -> call.path.equals("captcha/setting")));
        untilLoaded(c.get());
        return c;
    }

    @Test
    public void qqSignInBindsANewPhoneAndCreatesTheAccount() {
        try (ActivityController<LoginActivity> c = fromTheChatTab()) {
            try (ActivityController<ThirdLoginBindPhoneActivity> b = signInWithQqUnbound(c.get())) {
                ThirdLoginBindPhoneActivity bind = b.get();
                ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000002");
                // Asking for a code makes the stub store it under the number; the test reads the
                // code from there rather than from a message.
                Ui.tap(bind.findViewById(R.id.tv_get_message));
                Ui.until(() -> AccountState.of(server.state).codes.containsKey("13900000002"));
                // The countdown starts at 90 seconds; allowing 89 as well covers a tick before the
                // check.
                Ui.until(() -> ((TextView) bind.findViewById(R.id.tv_get_message)).getText().toString().matches("(90|89)秒后重获"));
                ((EditText) bind.findViewById(R.id.et_check_sms)).setText(AccountState.of(server.state).codes.get("13900000002").value);
                // A correct code leads on to the screen that fills in the new user's details.
                Ui.tap(bind.findViewById(R.id.btn_next));
                Ui.until(() -> shadowOf(bind).peekNextStartedActivity() != null);
                try (ActivityController<ThirdLoginFillUserInfoActivity> f = Ui.follow(bind, ThirdLoginFillUserInfoActivity.class)) {
                    ThirdLoginFillUserInfoActivity fill = f.get();
                    ((EditText) fill.findViewById(R.id.et_username)).setText("qqfan");
                    ((EditText) fill.findViewById(R.id.et_password)).setText("abc123");
                    Ui.tap(fill.findViewById(R.id.btn_register));
                    Ui.until(fill::isFinishing);
                    // Registering finishes the bind screen as well and starts the main screen.
                    assertTrue(bind.isFinishing());
                    assertEquals(MainTabActivity.class.getName(), shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
                }
            }
        }
        State.User created = server.state.userByName("qqfan");
        assertEquals("13900000002", created.phone);
        assertEquals(created.uid, UserManager.getInstance().getUid());
        // The saved login keeps the QQ identity under the new uid.
        assertEquals("openid-qq", AccountManager.findLoginByUid(created.uid).getOpenId());

        // bound now: the next QQ sign-in logs straight in
        UserManager.getInstance().clearUser();
        try (ActivityController<LoginActivity> c = fromTheChatTab()) {
            Ui.tap(c.get().findViewById(R.id.btn_qq));
            Ui.until(c.get()::isFinishing);
        }
        // Clearing the user and signing in again with QQ logs straight in as the account just
        // made.
        assertEquals(created.uid, UserManager.getInstance().getUid());
    }

    /**
     * With countries listed, the code is sent to the number with the default prefix "+86" before
     * it.
     */
    @Test
    public void qqSignInSendsTheCodeToTheNumberWithItsCountryPrefixWhenCountriesAreListed() {
        listCountries(server);
        try (ActivityController<LoginActivity> c = fromTheChatTab()) {
            try (ActivityController<ThirdLoginBindPhoneActivity> b = signInWithQqUnbound(c.get())) {
                ((EditText) b.get().findViewById(R.id.et_phone)).setText("13900000002");
                Ui.tap(b.get().findViewById(R.id.tv_get_message));
                // The stub keys codes by the number exactly as sent, prefix and space included.
                Ui.until(() -> AccountState.of(server.state).codes.containsKey("+86 13900000002"));
            }
        } finally {
            // Lets pending work finish, then clears the cached setting so later tests do not see
            // the country list.
            Ui.idleFor(1000);
            SettingManager.getInstance().clearBaseSetting();
        }
    }

    /**
     * The bind screen's bind-account path logs into an existing account and binds the QQ identity
     * to it.
     */
    @Test
    public void qqSignInBindsAnExistingAccount() {
        State.User bob = server.state.addUser("bob", "secret2");
        try (ActivityController<LoginActivity> c = fromTheChatTab()) {
            try (ActivityController<ThirdLoginBindPhoneActivity> b = signInWithQqUnbound(c.get())) {
                Ui.tap(b.get().findViewById(R.id.tv_bind_account));
                try (ActivityController<BindAccountActivity> ba = Ui.follow(b.get(), BindAccountActivity.class)) {
                    BindAccountActivity bind = ba.get();
                    ((EditText) bind.findViewById(R.id.edit_username)).setText("bob");
                    ((EditText) bind.findViewById(R.id.edit_password)).setText("secret2");
                    Ui.tap(bind.findViewById(R.id.btn_login));
                    Ui.until(bind::isFinishing);
                    // Binding finishes the bind-phone screen too.
                    assertTrue(b.get().isFinishing());
                }
            }
        }
        assertEquals(bob.uid, UserManager.getInstance().getUid());
        UserLoginEntity saved = AccountManager.findLoginByUid(bob.uid);
        // A QQ login saved by binding is stored with type 3.
        assertEquals(3, saved.getLoginType());
        // The server records the binding under "QQ:" plus the open id, pointing to bob's uid.
        assertEquals(Integer.valueOf(bob.uid), AccountState.of(server.state).bindings.get("QQ:openid-qq"));
    }
}
