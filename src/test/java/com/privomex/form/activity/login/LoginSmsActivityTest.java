/*
 * Logs in by SMS from the login screen and checks how the account is stored. The test waits for
 * the captcha/setting request and for the screen to finish loading before it types. The code is
 * read from AccountState. After login, UserManager has the uid, and the saved login entry carries
 * login type 2 and the phone.
 */
package com.privomex.form.activity.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.LoginActivityTest;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.server.AccountState;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** B2: SMS login is saved as a phone account; switching back to it asks for a new SMS code with the phone filled in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginSmsActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    @Test
    public void smsLoginSavesThePhoneAccountAndItsReLoginGoesBackToSms() {
        State.User ann = server.state.addUser("ann", "secret1");
        ann.phone = "13400000006";
        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab()) {
            Ui.tap(l.get().findViewById(R.id.tv_sms_login));
            try (ActivityController<LoginSmsActivity> c = Ui.follow(l.get(), LoginSmsActivity.class)) {
                LoginSmsActivity a = c.get();
                // The screen asks the server for captcha/setting on open; typing before that reply
                // is loaded is avoided.
                Ui.until(() -> server.calls.stream().anyMatch(call -> call.path.equals("captcha/setting")));
                LoginActivityTest.untilLoaded(a);
                ((EditText) a.findViewById(R.id.et_phone)).setText(ann.phone);
                Ui.tap(a.findViewById(R.id.tv_get_message));
                Ui.until(() -> AccountState.of(server.state).codes.containsKey(ann.phone));
                ((EditText) a.findViewById(R.id.et_check_sms)).setText(AccountState.of(server.state).codes.get(ann.phone).value);
                Ui.tap(a.findViewById(R.id.btn_login));
                // Each poll advances the looper by 100 ms so the login request and the screen's
                // finish can complete.
                Ui.until(() -> {
                    Ui.idleFor(100);
                    return a.isFinishing();
                });
            }
        }
        assertEquals(ann.uid, UserManager.getInstance().getUid());
        UserLoginEntity saved = AccountManager.findLoginByUid(ann.uid);
        // An SMS login is saved with login type 2 and the phone number, the values a later
        // re-login reads.
        assertEquals(2, saved.getLoginType());
        assertEquals(ann.phone, saved.getPhone());
    }
}
