/*
 * Walks the account-security screens as a signed-in user and checks both what each screen shows
 * and what the stub server stores: social bindings, a changed login password, a new pay password
 * and a password recovered by SMS. setUp reuses the shared stub server, resets the app singletons
 * and signs ann in with a bound phone. Each test reaches SettingAccountActivity through
 * openAccount, which keeps the main and settings controllers in fields so that tearDown can close
 * them. Every step that waits on a server reply is followed by a Ui.until on the screen or server
 * state before the next input.
 */
package com.privomex.form.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.LoginActivityTest;
import com.privomex.form.activity.SettingActivity;
import com.privomex.form.server.AccountState;
import com.privomex.form.server.SettingsEndpoints;
import com.privomex.form.server.Site;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Drawer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.ConfirmDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C3 account and security, C4 change the login password, C5 set the pay password, C11 reset a forgotten one; each from the drawer's settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSecurityTest {
    /**
     * Shared stub server from ensureStarted; its state maps (bindings, sent codes, pay keys) are
     * what the tests read after each UI step.
     */
    private StubServer server;
    /**
     * The user record held by the stub server, so its password field changes only when a password
     * change actually reached the server.
     */
    private State.User ann;
    /**
     * Set by openAccount and closed by tearDown; controllers a test opens itself are closed by its
     * own try blocks instead.
     */
    private ActivityController<MainTabActivity> main;
    private ActivityController<SettingActivity> settings;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        SettingsUser.freshSingletons();
        // The bound number 13800000001 is what the account screen later shows masked as
        // 138****0001, with the first three and last four digits kept.
        ann = SettingsUser.login(server, "ann", "secret1", "13800000001");
    }

    @After
    public void tearDown() {
        // Closes settings before main, the reverse of the order they were opened. The null check
        // covers a test that failed before openAccount set these fields.
        for (ActivityController<?> c : new ActivityController<?>[]{settings, main}) {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Main screen, drawer, settings, "account and security", loaded. */
    private ActivityController<SettingAccountActivity> openAccount() {
        // setup() runs create, start and resume; the drawer is opened only once the base settings
        // data is non-null.
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        Ui.until(() -> SettingManager.getInstance().getSettingData() != null);
        Drawer.open(main.get(), "ann");
        Ui.tap(main.get().findViewById(R.id.tv_my_setting));
        // Each follow takes the screen the tap before it opened, so the order tap, follow, tap,
        // follow must be kept.
        settings = Ui.follow(main.get(), SettingActivity.class);
        Ui.tap(settings.get().findViewById(R.id.rl_setting_account));
        ActivityController<SettingAccountActivity> account = Ui.follow(settings.get(), SettingAccountActivity.class);
        // the rows take taps once the account has loaded (the loading cover lies on top until then)
        Ui.until(() -> "138****0001".equals(text(account.get(), R.id.tv_mobile)));
        return account;
    }

    /** Clicks past the app's fast-click guard. */
    private static void click(Activity a, int id) {
        // Each click runs the guard check and then 600 ms of idle before the tap, so two click()
        // calls in a row are always at least 600 ms apart on the looper clock.
        AppUtils.isFastClick();
        Ui.idleFor(600);
        Ui.tap(a.findViewById(id));
    }

    /**
     * Sets the text directly with no key events; only text watchers on the field see the change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void accountShowsTheBindsAndBindsAndUnbindsQq() {
        // Seeds a binding for ann under another key before the screen loads, so one row must show
        // bound while the row tapped below starts unbound.
        AccountState.of(server.state).bindings.put("Wechat:wx-ann", ann.uid);
        try (ActivityController<SettingAccountActivity> c = openAccount()) {
            SettingAccountActivity a = c.get();
            Ui.until(() -> "已绑".equals(text(a, R.id.tv_bind_wx)));
            assertEquals("绑定", text(a, R.id.tv_bind_qq));
            assertEquals("138****0001", text(a, R.id.tv_mobile));

            // Binding goes through the stub and stores a key beginning with "QQ:"; the lookup two
            // lines down throws NoSuchElementException if no such key was stored.
            click(a, R.id.ll_bind_qq);
            Ui.until(() -> "已绑".equals(text(a, R.id.tv_bind_qq)));
            assertTrue(AccountState.of(server.state).bindings.containsValue(ann.uid));
            String qq = AccountState.of(server.state).bindings.keySet().stream().filter(k -> k.startsWith("QQ:")).findFirst().get();

            // A tap on the now-bound row asks for confirmation, and the unbind runs only after OK.
            // It must remove just the new key and leave the seeded binding mapped to ann's uid.
            click(a, R.id.ll_bind_qq);
            Ui.tap(((ConfirmDialog2) ShadowDialog.getLatestDialog()).getOkButton());
            Ui.until(() -> "绑定".equals(text(a, R.id.tv_bind_qq)));
            assertNull(AccountState.of(server.state).bindings.get(qq));
            assertEquals(Integer.valueOf(ann.uid), AccountState.of(server.state).bindings.get("Wechat:wx-ann"));
        }
    }

    @Test
    public void wrongOldPasswordIsRefusedTheRightOneChangesItAndTheNewOneLogsIn() {
        try (ActivityController<SettingAccountActivity> account = openAccount()) {
            click(account.get(), R.id.ll_change_password);
            try (ActivityController<ChangePasswordActivity> c = Ui.follow(account.get(), ChangePasswordActivity.class)) {
                ChangePasswordActivity a = c.get();
                // New and repeat match, so the only fault is the old password: the server must
                // keep secret1 and the app must stay logged in.
                type(a, R.id.et_password_old, "wrong12");
                type(a, R.id.et_password_new, "newpass1");
                type(a, R.id.et_password_again, "newpass1");
                Ui.tap(a.findViewById(R.id.btn_next));
                Ui.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals("secret1", ann.password);
                assertTrue(UserManager.getInstance().isLogin());

                // Only the old-password field is retyped; the new and repeat fields still hold
                // newpass1. A successful change logs the app out, which is what the wait detects.
                type(a, R.id.et_password_old, "secret1");
                Ui.tap(a.findViewById(R.id.btn_next));
                Ui.until(() -> !UserManager.getInstance().isLogin());
                assertEquals("newpass1", ann.password);
                Ui.tap(((ConfirmDialog2) ShadowDialog.getLatestDialog()).getConfirmButton());
                // MainTabActivity is singleTask: the intent reaches the running one
                Intent back = shadowOf(a).getNextStartedActivity();
                assertTrue(back.getBooleanExtra("should_login", false));
                // Robolectric does not launch started intents on its own, so the test hands the
                // intent to the open main controller and idles 700 ms before following the login
                // screen it opens.
                main.newIntent(back);
                Ui.idleFor(700);
                try (ActivityController<LoginActivity> l = Ui.follow(main.get(), LoginActivity.class)) {
                    type(l.get(), R.id.et_username, "ann");
                    type(l.get(), R.id.et_password, "newpass1");
                    Ui.tap(l.get().findViewById(R.id.btn_login));
                    // Getting ann's uid back from a login with newpass1 shows the server stored
                    // the new password.
                    Ui.until(() -> UserManager.getInstance().isLogin());
                    assertEquals(ann.uid, UserManager.getInstance().getUid());
                }
            }
        }
    }

    @Test
    public void payPasswordNeedsSixDigitsAndTheCodeSentToTheBoundPhone() {
        try (ActivityController<SettingAccountActivity> account = openAccount()) {
            click(account.get(), R.id.ll_setting_pay);
            try (ActivityController<SetPayPasswordActivity> c = Ui.follow(account.get(), SetPayPasswordActivity.class)) {
                SetPayPasswordActivity a = c.get();
                // The screen requests captcha/setting when it opens; the test waits for that call
                // in the server log and then for the loading cover to go.
                Ui.until(() -> server.calls.stream().anyMatch(x -> x.path.equals("captcha/setting")));
                LoginActivityTest.untilLoaded(a);
                Ui.tap(a.findViewById(R.id.btn_code));
                Ui.until(() -> AccountState.of(server.state).codes.containsKey(ann.phone));
                // The stub keeps the last code it sent per phone number, so the test can type the
                // real code.
                String code = AccountState.of(server.state).codes.get(ann.phone).value;

                type(a, R.id.et_verify_code, code);
                // Five digits fail a local check: the toast is asserted right after the tap, with
                // no wait.
                type(a, R.id.et_password_new, "12345");
                type(a, R.id.et_password_again, "12345");
                Ui.tap(a.findViewById(R.id.btn_next));
                assertEquals("请输入6位支付密码", ShadowToast.getTextOfLatestToast());

                // Picks a code that cannot match: 222222 if the real one is 111111, otherwise
                // 111111. The server must then refuse it with the code-error toast.
                type(a, R.id.et_verify_code, code.equals("111111") ? "222222" : "111111");
                type(a, R.id.et_password_new, "123456");
                type(a, R.id.et_password_again, "123456");
                Ui.tap(a.findViewById(R.id.btn_next));
                Ui.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
                // The refused attempt keeps the screen open and stores no pay key for ann.
                assertFalse(a.isFinishing());
                assertNull(SettingsEndpoints.of(server.state).payKeys.get(ann.uid));

                // Only the code is retyped; the 123456 pair remains from the previous attempt.
                type(a, R.id.et_verify_code, code);
                Ui.tap(a.findViewById(R.id.btn_next));
                Ui.until(a::isFinishing);
                assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
                // The server holds the value AppUtils.encodePassword gives for the digits, not the
                // digits themselves.
                assertEquals(AppUtils.encodePassword("123456"), SettingsEndpoints.of(server.state).payKeys.get(ann.uid));
            }
        }
    }

    @Test
    public void forgottenPasswordIsResetWithTheCaptchaAndAnSmsToTheBoundPhone() {
        // Turning the site's captcha flag on makes the recovery screen load an image captcha,
        // which the test waits for before typing.
        Site.of(server.state).obj("captcha").put("open", 1);
        AccountManager.savePasswordLogin(UserManager.getInstance().getUserData(), "secret1"); // signed in with the password: the device keeps it
        try (ActivityController<SettingAccountActivity> account = openAccount()) {
            click(account.get(), R.id.ll_change_password);
            try (ActivityController<ChangePasswordActivity> change = Ui.follow(account.get(), ChangePasswordActivity.class)) {
                click(change.get(), R.id.ll_find_password);
                try (ActivityController<FindPasswordActivity> c = Ui.follow(change.get(), FindPasswordActivity.class)) {
                    FindPasswordActivity a = c.get();
                    AccountState accounts = AccountState.of(server.state);
                    ImageView image = a.findViewById(R.id.iv_pic_code);
                    Ui.until(() -> image.getDrawable() != null); // the captcha image shows
                    ((EditText) a.findViewById(R.id.et_pic_code)).setText("XXXX");
                    Ui.tap(a.findViewById(R.id.btn_code));
                    Ui.until(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
                    assertFalse(accounts.codes.containsKey(ann.phone));

                    // a wrong text uses the image up: tap it for a new one
                    Drawable used = image.getDrawable();
                    // The wait compares drawables by reference, so any newly set image counts as
                    // the refresh.
                    Ui.tap(a.findViewById(R.id.ll_change_pic));
                    Ui.until(() -> image.getDrawable() != used);
                    ((EditText) a.findViewById(R.id.et_pic_code)).setText(accounts.captcha);
                    // accounts.captcha is the text the stub expects for the image now shown.
                    Ui.tap(a.findViewById(R.id.btn_code));
                    // the reply starts the countdown and empties the code field: the code is typed after it
                    Ui.until(() -> ((TextView) a.findViewById(R.id.btn_code)).getText().toString().endsWith("S后重新获取"));
                    ((EditText) a.findViewById(R.id.et_verify_code)).setText(accounts.codes.get(ann.phone).value);
                    ((EditText) a.findViewById(R.id.et_password_new)).setText("fresh123");
                    ((EditText) a.findViewById(R.id.et_password_again)).setText("fresh123");
                    // Success shows a dialog and signs the app out. Its first button starts the
                    // main screen with should_login, which is read from the started-intent queue
                    // rather than launched.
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
        }
        // Checked after every controller is closed: the stub's user record now holds the recovered
        // password.
        assertEquals("fresh123", ann.password);
    }
}
