package com.privomex.form.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.server.AccountState;
import com.privomex.form.server.Site;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C11: a logged-in user who forgot the password resets it with the image captcha and an SMS to the bound phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindPasswordActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    @Test
    public void resetWithCaptchaAndSmsCodeThenLogInAgain() {
        Site.of(server.state).obj("captcha").put("open", 1);
        State.User ann = server.state.addUser("ann", "secret1");
        ann.phone = "13600000004";
        UserDataEntity d = new UserDataEntity();
        d.setUid(ann.uid);
        d.setUsername("ann");
        d.setPhone(ann.phone);
        d.setToken(server.state.login(ann));
        DaoManager.getInstance().saveUser(d);
        AccountManager.savePasswordLogin(d, "secret1");

        try (ActivityController<LoginActivity> l = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("check_login", false)).setup()) {
            Ui.tap(l.get().findViewById(R.id.tv_forget_password));
            try (ActivityController<FindPasswordActivity> c = Ui.follow(l.get(), FindPasswordActivity.class)) {
                FindPasswordActivity a = c.get();
                AccountState account = AccountState.of(server.state);
                Ui.until(() -> account.captcha != null);
                ((EditText) a.findViewById(R.id.et_pic_code)).setText("XXXX");
                Ui.tap(a.findViewById(R.id.btn_code));
                Ui.until(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(account.codes.containsKey(ann.phone));

                // a wrong text uses the image up: tap it for a new one
                Ui.tap(a.findViewById(R.id.ll_change_pic));
                Ui.until(() -> account.captcha != null);
                ((EditText) a.findViewById(R.id.et_pic_code)).setText(account.captcha);
                Ui.tap(a.findViewById(R.id.btn_code));
                Ui.until(() -> account.codes.containsKey(ann.phone));
                ((EditText) a.findViewById(R.id.et_verify_code)).setText(account.codes.get(ann.phone).value);
                ((EditText) a.findViewById(R.id.et_password_new)).setText("fresh123");
                ((EditText) a.findViewById(R.id.et_password_again)).setText("fresh123");
                Ui.tap(a.findViewById(R.id.btn_next));
                Ui.until(() -> Ui.dialogShows("修改登录密码成功之后,需要重新登录哟~"));
                Dialog done = ShadowDialog.getLatestDialog();
                assertFalse(UserManager.getInstance().isLogin());
                Ui.tap(done.findViewById(R.id.btn_dialog_first));
                Intent next = shadowOf(a).getNextStartedActivity();
                assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
                assertTrue(next.getBooleanExtra("should_login", false));
            }
        }
        assertEquals("fresh123", ann.password);
    }
}
