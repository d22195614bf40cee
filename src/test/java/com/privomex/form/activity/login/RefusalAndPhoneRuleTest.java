/*
 * Two Robolectric tests run against the shared stub server, and each starts from the login screen
 * reached through the chat tab. The first seeds a user with a phone and asks for an SMS code on
 * the SMS login screen. Once the stub has stored a code for that phone, it submits a different
 * code and checks that exactly one toast carries the server's refusal and that nobody is logged
 * in. The second types a seven-digit number on the registration phone screen and checks the inline
 * warning and that the stub recorded no sms/send call.
 */
package com.privomex.form.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.LoginActivityTest;
import com.privomex.form.server.AccountState;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Feeds;
import com.privomex.form.support.Ui;
import com.privomex.form.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A refused request shows the server's word once (B2's wrong SMS code); B4 holds a mainland phone to 11 digits. */
@RunWith(RobolectricTestRunner.class)
public class RefusalAndPhoneRuleTest {
    /**
     * Stub backend whose state the tests seed with users and then inspect for issued codes and
     * recorded calls.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheServersWordShownOnce() {
        State.User ann = server.state.addUser("ann", "secret1");
        ann.phone = "13400000016";
        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab()) {
            Ui.tap(l.get().findViewById(R.id.tv_sms_login));
            try (ActivityController<LoginSmsActivity> c = Ui.follow(l.get(), LoginSmsActivity.class)) {
                LoginSmsActivity a = c.get();
                LoginActivityTest.untilLoaded(a);
                ((EditText) a.findViewById(R.id.et_phone)).setText(ann.phone);
                Ui.tap(a.findViewById(R.id.tv_get_message));
                // Waiting until the stub holds a code for this phone means the send request has
                // finished, so the refusal below comes from a code check and not from a missing
                // code.
                Ui.until(() -> AccountState.of(server.state).codes.containsKey(ann.phone));
                ((EditText) a.findViewById(R.id.et_check_sms)).setText("000000");
                // The toast count before the login tap, so the checks below count only toasts
                // raised by that tap.
                int shown = ShadowToast.shownToastCount();
                Ui.tap(a.findViewById(R.id.btn_login));
                Ui.until(() -> ShadowToast.shownToastCount() > shown);
                // Idling past the first toast gives any duplicate toast time to appear, which the
                // count check two lines down would then catch.
                Ui.idleFor(1100);
                assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
                assertEquals(shown + 1, ShadowToast.shownToastCount());
                assertFalse(UserManager.getInstance().isLogin());
            }
        }
    }

    @Test
    public void aSevenDigitMainlandPhoneAsksForTheWholeNumberAndGetsNoCode() {
        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab()) {
            Ui.tap(l.get().findViewById(R.id.tv_register));
            try (ActivityController<RegistIdentifyPhoneActivity> c = Ui.follow(l.get(), RegistIdentifyPhoneActivity.class)) {
                RegistIdentifyPhoneActivity a = c.get();
                LoginActivityTest.untilLoaded(a);
                ((EditText) a.findViewById(R.id.et_phone)).setText("1380000");
                Ui.tap(a.findViewById(R.id.next));
                Ui.idleFor(500);
                assertEquals(a.getString(R.string.mobile_num_no_full), ((TextView) a.findViewById(R.id.warningview)).getText().toString());
                // Zero recorded sms/send calls shows the length rule stopped the request before
                // anything reached the server.
                assertEquals(0, Feeds.calls(server, "sms/send"));
            }
        }
    }
}
