/*
 * Logs in quickly with the phone and an SMS code, reached from the login screen's quick-login
 * link. After the server issues a code, "000000" is tried first: the test expects a "验证码错误" toast,
 * the screen to stay open and no login. The issued code from AccountState then logs in, and
 * UserManager must hold the server user's uid and token.
 */
package com.privomex.form.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.LoginActivityTest;
import com.privomex.form.server.AccountState;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

/** B1: quick login with the phone and the SMS code the server sent, reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickLoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        State.User ann = server.state.addUser("ann", "secret1");
        ann.phone = "13500000005";
        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab()) {
            Ui.tap(l.get().findViewById(R.id.tv_quick_login));
            try (ActivityController<QuickLoginActivity> c = Ui.follow(l.get(), QuickLoginActivity.class)) {
                QuickLoginActivity a = c.get();
                // The screen loads captcha/setting on open, so the test waits for that call before
                // typing.
                Ui.until(() -> server.calls.stream().anyMatch(call -> call.path.equals("captcha/setting")));
                LoginActivityTest.untilLoaded(a);
                ((EditText) a.findViewById(R.id.et_phone)).setText(ann.phone);
                Ui.tap(a.findViewById(R.id.btn_sms));
                Ui.until(() -> AccountState.of(server.state).codes.containsKey(ann.phone));

                ((EditText) a.findViewById(R.id.et_verify_code)).setText("000000");
                Ui.tap(a.findViewById(R.id.btn_login));
                // A rejected code shows this toast. The screen must not finish and UserManager
                // must still report logged out.
                Ui.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(a.isFinishing());
                assertFalse(UserManager.getInstance().isLogin());

                ((EditText) a.findViewById(R.id.et_verify_code)).setText(AccountState.of(server.state).codes.get(ann.phone).value);
                Ui.tap(a.findViewById(R.id.btn_login));
                // Idling 100 ms per poll lets the login request complete and the activity finish.
                Ui.until(() -> {
                    Ui.idleFor(100);
                    return a.isFinishing();
                });
            }
        }
        assertEquals(ann.uid, UserManager.getInstance().getUid());
        // The token UserManager keeps must equal the one the server recorded for ann.
        assertEquals(ann.token, UserManager.getInstance().getToken());
    }
}
