package com.privomex.form.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.ConfirmDialog2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** C3 account and security, C4 change the login password, C5 set the pay password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSecurityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void wrongOldPasswordIsRefusedTheRightOneChangesItAndTheNewOneLogsIn() {
        State.User ann = SettingsUser.login(server, "ann", "secret1", "");
        try (ActivityController<MainTabActivity> m = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<ChangePasswordActivity> c = Robolectric.buildActivity(ChangePasswordActivity.class).setup()) {
            ChangePasswordActivity a = c.get();
            type(a, R.id.et_password_old, "wrong12");
            type(a, R.id.et_password_new, "newpass1");
            type(a, R.id.et_password_again, "newpass1");
            a.findViewById(R.id.btn_next).performClick();
            Ui.until(() -> server.calls.stream().anyMatch(x -> x.path.equals("user/password/change")));
            Ui.idleFor(500);
            assertEquals("secret1", ann.password);
            assertTrue(UserManager.getInstance().isLogin());

            type(a, R.id.et_password_old, "secret1");
            a.findViewById(R.id.btn_next).performClick();
            Ui.until(() -> !UserManager.getInstance().isLogin());
            assertEquals("newpass1", ann.password);
            ((ConfirmDialog2) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
            // MainTabActivity is singleTask: the intent reaches the running one
            Intent back = shadowOf(a).getNextStartedActivity();
            assertTrue(back.getBooleanExtra("should_login", false));
            m.newIntent(back);
            Ui.idleFor(700);
            try (ActivityController<LoginActivity> l = Ui.follow(m.get(), LoginActivity.class)) {
                type(l.get(), R.id.et_username, "ann");
                type(l.get(), R.id.et_password, "newpass1");
                l.get().findViewById(R.id.btn_login).performClick();
                Ui.until(() -> UserManager.getInstance().isLogin());
                assertEquals(ann.uid, UserManager.getInstance().getUid());
            }
        }
    }
}
