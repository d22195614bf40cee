/*
 * Runs phone password recovery through four screens: login, find by phone, set new password and
 * success. The code is read from AccountState on the StubServer. The recovery test first saves ann
 * as a password account and marks her logged out. That gives the login screen a saved account;
 * after the reset, the old password must fail and the new one must log in and be stored. The
 * second test lists countries on the server. The code request must then be keyed by the number
 * with its "+86 " prefix.
 */
package com.privomex.form.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.LoginActivityTest;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.server.AccountState;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** B6: a logged-out user recovers the password by phone, then logs in with the new one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindPasswordByPhoneActivityTest {
    /**
     * The number typed on the recovery screen and the key the server stores the code under, unless
     * a country prefix is added.
     */
    private static final String PHONE = "13700000003";
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    @After
    public void tearDown() {
        // Lets pending looper work run before the shared SettingManager base setting is cleared.
        Ui.idleFor(1000);
        SettingManager.getInstance().clearBaseSetting();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void recoverByPhoneThenLogInWithTheNewPassword() {
        State.User ann = server.state.addUser("ann", "secret1");
        ann.phone = PHONE;
        UserDataEntity data = new UserDataEntity();
        data.setUid(ann.uid);
        data.setUsername("ann");
        data.setPhone(PHONE);
        // Saving a password login and then marking it logged out leaves ann as a known but
        // inactive account on the device.
        AccountManager.savePasswordLogin(data, "secret1");
        AccountManager.markLoggedOut(ann.uid);

        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab()) {
            Ui.tap(l.get().findViewById(R.id.tv_forget_password));
            try (ActivityController<FindPasswordByPhoneActivity> f = Ui.follow(l.get(), FindPasswordByPhoneActivity.class)) {
                FindPasswordByPhoneActivity find = f.get();
                LoginActivityTest.untilLoaded(find);
                type(find, R.id.et_phone, PHONE);
                Ui.tap(find.findViewById(R.id.tv_get_message));
                // The countdown starts at 90 seconds; 89 is also accepted because a second may
                // pass before the poll sees the text.
                Ui.until(() -> ((TextView) find.findViewById(R.id.tv_get_message)).getText().toString().matches("(90|89)秒后重获"));
                // The code is read from the server's issued codes, so the test enters exactly what
                // was sent to PHONE.
                type(find, R.id.et_check_sms, AccountState.of(server.state).codes.get(PHONE).value);
                Ui.tap(find.findViewById(R.id.btn_next_step));
                Ui.until(find::isFinishing);
                try (ActivityController<SetNewPasswordActivity> s = Ui.follow(find, SetNewPasswordActivity.class)) {
                    type(s.get(), R.id.et_password, "newpass9");
                    type(s.get(), R.id.et_confirm_password, "newpass9");
                    Ui.tap(s.get().findViewById(R.id.btn_set_password));
                    Ui.until(s.get()::isFinishing);
                    try (ActivityController<PswUpdateSuccessActivity> ok = Ui.follow(s.get(), PswUpdateSuccessActivity.class)) {
                        Ui.tap(ok.get().findViewById(R.id.btn_confirm));
                        assertTrue(ok.get().isFinishing());
                    }
                }
            }

            // The old password must now be rejected: the error view gains text and the login
            // screen stays open.
            LoginActivityTest.logIn(l.get(), "ann", "secret1");
            TextView error = l.get().findViewById(R.id.tv_login_error);
            Ui.until(() -> error.getText().length() > 0);
            LoginActivityTest.logIn(l.get(), "ann", "newpass9");
            // Login with the new password finishes the login screen. After that, UserManager holds
            // ann's uid and the saved login decodes to "newpass9".
            Ui.until(l.get()::isFinishing);
        }
        assertEquals(ann.uid, UserManager.getInstance().getUid());
        UserLoginEntity saved = AccountManager.findLoginByUid(ann.uid);
        assertEquals("newpass9", saved.getDecodeUserPassword());
    }

    @Test
    public void theCodeGoesToTheNumberWithItsCountryPrefixWhenCountriesAreListed() {
        // With countries listed, the server user's phone is stored as "+86 " + PHONE, while the
        // field gets PHONE alone.
        LoginActivityTest.listCountries(server);
        server.state.addUser("ann", "secret1").phone = "+86 " + PHONE;
        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab()) {
            Ui.tap(l.get().findViewById(R.id.tv_forget_password));
            try (ActivityController<FindPasswordByPhoneActivity> f = Ui.follow(l.get(), FindPasswordByPhoneActivity.class)) {
                LoginActivityTest.untilLoaded(f.get());
                type(f.get(), R.id.et_phone, PHONE);
                Ui.tap(f.get().findViewById(R.id.tv_get_message));
                // Passes only if the request carried the prefixed number, since codes are keyed by
                // the number the app sent.
                Ui.until(() -> AccountState.of(server.state).codes.containsKey("+86 " + PHONE));
            }
        }
    }
}
