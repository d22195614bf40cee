/*
 * Drives phone registration end to end against the stub server: login screen, phone step, code
 * step, user-info step and avatar upload. It then checks the stub's new user and a later login
 * with the chosen password. The other tests cover a phone already bound to a user, and a code that
 * expires between the code step and the user-info step. They also cover the country picker, whose
 * chosen country feeds a +852 number to the phone form. The small helpers read, type and tap views
 * by id, and openFromLogin waits for the captcha/setting request before a test uses the form.
 */
package com.privomex.form.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.LoginActivityTest;
import com.privomex.form.entity.login.AllCountryEntity;
import com.privomex.form.entity.login.CountryDetailEntity;
import com.privomex.form.server.AccountState;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.support.Publishing;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** B4 -> B5 registration by phone, B9 country picker, and the registration rules (empty phone, taken phone, expired code). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistIdentifyPhoneActivityTest {
    /**
     * Mainland number used by the first two tests; the stub keys codes by the phone string, which
     * for this number is the bare digits.
     */
    private static final String PHONE = "13800000001";
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    @After
    public void tearDown() {
        SettingManager.getInstance().clearBaseSetting();
    }

    /**
     * Reads a TextView's text as a plain string; a cast error results if the id belongs to a view
     * that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taps, then calls Ui.idleFor(10) so that work queued by the tap gets a chance to run before
     * the caller's next step.
     */
    private static void click(Activity a, int id) {
        Ui.tap(a.findViewById(id));
        Ui.idleFor(10);
    }

    /**
     * Opens the phone step from the login screen and waits for the captcha/setting request to
     * reach the stub, so the form has asked for its settings before a test types into it.
     */
    private ActivityController<RegistIdentifyPhoneActivity> openFromLogin(LoginActivity login) {
        click(login, R.id.tv_register);
        ActivityController<RegistIdentifyPhoneActivity> c = Ui.follow(login, RegistIdentifyPhoneActivity.class);
        Ui.until(() -> server.calls.stream().anyMatch(call -> call.path.equals("captcha/setting")));
        LoginActivityTest.untilLoaded(c.get());
        return c;
    }

    @Test
    public void newUserRegistersByPhoneThenLogsInWithThePassword() {
        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab();
             ActivityController<RegistIdentifyPhoneActivity> r = openFromLogin(l.get())) {
            RegistIdentifyPhoneActivity phoneStep = r.get();
            // with no phone "next" is dimmed and takes no tap
            click(phoneStep, R.id.next);
            // An empty warning together with no started activity shows the tap was ignored, not
            // rejected with a message.
            assertEquals("", text(phoneStep, R.id.warningview));
            assertNull(shadowOf(phoneStep).peekNextStartedActivity());

            type(phoneStep, R.id.et_phone, PHONE);
            click(phoneStep, R.id.next);
            Ui.until(() -> shadowOf(phoneStep).peekNextStartedActivity() != null);
            try (ActivityController<RegistFillCodeActivity> f = Ui.follow(phoneStep, RegistFillCodeActivity.class)) {
                // The code is read from the stub's store for this phone, so the test types exactly
                // what the server issued.
                type(f.get(), R.id.et_code, AccountState.of(server.state).codes.get(PHONE).value);
                click(f.get(), R.id.btn_next);
                Ui.until(() -> shadowOf(f.get()).peekNextStartedActivity() != null);
                try (ActivityController<RegistUserInfoActivity> u = Ui.follow(f.get(), RegistUserInfoActivity.class)) {
                    type(u.get(), R.id.username, "newbie");
                    type(u.get(), R.id.password, "abc123");
                    click(u.get(), R.id.btn_next);
                    Ui.until(() -> shadowOf(u.get()).peekNextStartedActivity() != null);
                    try (ActivityController<RegistUploadAvatarActivity> done = Ui.follow(u.get(), RegistUploadAvatarActivity.class)) {
                        RegistUploadAvatarActivity avatar = done.get();
                        click(avatar, R.id.btn_pick_avatar);
                        // A photo file is provided before the picker is driven, so
                        // pickFirstPhotoAndCrop has something to choose.
                        Publishing.photo("me.jpg", 80, 60, 0);
                        Publishing.pickFirstPhotoAndCrop(avatar);
                        // Robolectric records started services without running them, so the upload
                        // service is built from the recorded intent and run by hand.
                        Robolectric.buildIntentService(UpLoadService.class, shadowOf(avatar).getNextStartedService()).create().handleIntent().destroy();
                        // Both conditions must hold before done is tapped: the stub must hold the
                        // uploaded face URL and the screen must show its upload-done text.
                        Ui.until(() -> server.state.userByName("newbie").profile.getString("faceurl") != null
                                && Ui.texts(avatar).contains(avatar.getString(R.string.regist_avatar_done_upload)));
                        click(avatar, R.id.btn_done);
                        // Finishing the avatar step also closes the earlier phone and user-info
                        // screens.
                        assertTrue(phoneStep.isFinishing());
                        assertTrue(u.get().isFinishing());
                    }
                }
            }
        }
        // Checked after every screen has closed: the stub bound the typed phone to the new user
        // and the app is signed in as that uid.
        State.User newbie = server.state.userByName("newbie");
        assertEquals(PHONE, newbie.phone);
        assertEquals(newbie.uid, UserManager.getInstance().getUid());

        // Logging out and then signing in by name and password shows the password chosen during
        // registration was stored.
        logout();
        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab()) {
            type(l.get(), R.id.et_username, "newbie");
            type(l.get(), R.id.et_password, "abc123");
            click(l.get(), R.id.btn_login);
            Ui.until(l.get()::isFinishing);
        }
        assertEquals(newbie.uid, UserManager.getInstance().getUid());
    }

    /** Logs the signed-in account out, as the settings' 退出登录 does. */
    public static void logout() {
        // A one-element array lets the anonymous listener set a flag the waiting lambda can read,
        // since captured locals must be effectively final.
        boolean[] done = new boolean[1];
        AccountManager.logoutCurrentAccount(RuntimeEnvironment.getApplication(), new AccountManager.LogoutListener() {
            @Override
            public void onLogoutStart() {
            }

            @Override
            public void onLogoutError(String message) {
            }

            @Override
            public void onLogoutSuccess() {
                done[0] = true;
            }
        });
        // Only onLogoutSuccess sets the flag, so a logout error leaves this wait unsatisfied.
        Ui.until(() -> done[0]);
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void aRegisteredPhoneIsRefusedAndAnExpiredCodeSendsTheUserBackForANewOne() {
        // Seeds a user who already holds PHONE, so the phone step must refuse it.
        server.state.addUser("ann", "secret1").phone = PHONE;
        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab();
             ActivityController<RegistIdentifyPhoneActivity> r = openFromLogin(l.get())) {
            type(r.get(), R.id.et_phone, PHONE);
            click(r.get(), R.id.next);
            Ui.until(() -> Ui.dialogShows("该账号已被注册"));
            // No code was stored for the taken phone, so the refusal happened before any SMS was
            // requested.
            assertFalse(AccountState.of(server.state).codes.containsKey(PHONE));
        }

        // A fresh login screen and phone step for a second, unused number.
        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab();
             ActivityController<RegistIdentifyPhoneActivity> r = openFromLogin(l.get())) {
            type(r.get(), R.id.et_phone, "13800000009");
            click(r.get(), R.id.next);
            Ui.until(() -> shadowOf(r.get()).peekNextStartedActivity() != null);
            try (ActivityController<RegistFillCodeActivity> f = Ui.follow(r.get(), RegistFillCodeActivity.class)) {
                type(f.get(), R.id.et_code, AccountState.of(server.state).codes.get("13800000009").value);
                click(f.get(), R.id.btn_next);
                Ui.until(() -> shadowOf(f.get()).peekNextStartedActivity() != null);
                try (ActivityController<RegistUserInfoActivity> u = Ui.follow(f.get(), RegistUserInfoActivity.class)) {
                    // An expiresAt of 0 puts the expiry at the epoch, earlier than any current
                    // time, so the next check sees the code as expired.
                    AccountState.of(server.state).codes.get("13800000009").expiresAt = 0; // the code runs out while the user types
                    type(u.get(), R.id.username, "late");
                    type(u.get(), R.id.password, "abc123");
                    click(u.get(), R.id.btn_next);
                    // Confirming the dialog must send the user back past the code step, so both
                    // the user-info and the code screens finish.
                    Ui.until(() -> Ui.dialogShows("验证码已失效，请返回重新获取"));
                    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                    Ui.tap(dialog.findViewById(R.id.btn_confirm));
                    assertTrue(u.get().isFinishing());
                    assertTrue(f.get().isFinishing());
                }
            }
        }
        // No account was created under the name typed after the code expired.
        assertNull(server.state.userByName("late"));
    }

    @Test
    public void countryPickerReturnsTheChosenCountryToThePhoneForm() {
        // Seeds the stub's country list before the form opens.
        LoginActivityTest.listCountries(server);
        try (ActivityController<LoginActivity> l = LoginActivityTest.fromTheChatTab();
             ActivityController<RegistIdentifyPhoneActivity> r = openFromLogin(l.get())) {
            RegistIdentifyPhoneActivity form = r.get();
            // Default country code before any pick is made.
            assertEquals("+86", text(form, R.id.tv_country_code));
            click(form, R.id.rl_select_country);
            try (ActivityController<SelectCountryActivity> s = Ui.follow(form, SelectCountryActivity.class)) {
                ListView list = s.get().findViewById(R.id.ilv_content);
                // Row 0 is the search row, so a count above 1 means countries have loaded.
                Ui.until(() -> list.getAdapter().getCount() > 1);
                View search = s.get().findViewById(R.id.ll_search_country);
                Ui.tapRow(list, 0); // the search row
                ((EditText) s.get().findViewById(R.id.edit_country_name)).setText("火星");
                // A name that matches no country shows the empty-result text.
                assertTrue(Ui.texts(s.get()).contains("没有搜索结果"));
                Ui.tap(s.get().findViewById(R.id.cancel));
                // Cancelling hides the search bar again.
                assertEquals(View.GONE, search.getVisibility());
                int hongKong = -1;
                // The scan starts at 1 to skip the search row and skips rows with no country
                // entity. The last match wins, and hongKong stays -1 when no row matches.
                for (int i = 1; i < list.getAdapter().getCount(); i++) {
                    Object row = list.getAdapter().getItem(i);
                    CountryDetailEntity country = ((AllCountryEntity) row).getCountryEntity();
                    if (country != null && "香港".equals(country.getCountry())) {
                        hongKong = i;
                    }
                }
                // Copied into an effectively final local so the lambda below can use it.
                int row = hongKong;
                // ListView has child views only for visible rows, so the list is scrolled to the
                // row and the tap uses the row's offset from the first visible position; for
                // example, row 40 with 35 first visible taps child 5.
                list.setSelection(row);
                Ui.until(() -> list.getFirstVisiblePosition() <= row && row <= list.getLastVisiblePosition());
                Ui.tap(list.getChildAt(row - list.getFirstVisiblePosition()));
                // Picking a country closes the picker.
                assertTrue(s.get().isFinishing());
            }
            assertEquals("香港", text(form, R.id.tv_country));
            assertEquals("+852", text(form, R.id.tv_country_code));
            // With Hong Kong chosen, the number goes into the national-number field, not et_phone.
            type(form, R.id.et_national_phone, "91234567");
            click(form, R.id.next);
            // The stored code key joins the country code and the number with a space, so +852 and
            // 91234567 give "+852 91234567".
            Ui.until(() -> AccountState.of(server.state).codes.containsKey("+852 91234567"));
        }
    }
}
