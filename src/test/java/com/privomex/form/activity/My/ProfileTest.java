/*
 * Exercises the 我的资料 screen end to end against the stub server: gender, nickname and birthday
 * edits, the signature, the avatar upload, binding and changing a phone number, and recording,
 * playing and deleting a voice introduction. openProfile builds a new main screen, opens its
 * drawer and follows the profile entry, closing any earlier main screen first so a reopened
 * profile loads afresh. Results are checked on screen, in ann's profile on the stub, and in
 * UserManager or AppConfig. The test registers on the app bus, so onEvent gathers
 * SignatureChangedEvent. tearDown unregisters, closes main and clears SettingManager's base
 * setting so one test's settings do not reach the next.
 */
package com.privomex.form.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.event.SignatureChangedEvent;
import com.privomex.form.activity.LoginActivityTest;
import com.privomex.form.server.AccountState;
import com.privomex.form.server.ProfileSupport;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.server.UploadEndpoints;
import com.privomex.form.support.Drawer;
import com.privomex.form.support.Publishing;
import com.privomex.form.util.SettingManager;
import com.privomex.form.wedgit.dialog.AvatarSourceDialog;
import org.robolectric.annotation.GraphicsMode;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.ConfirmDialog2;
import com.privomex.form.wedgit.SexSelectDialog;
import com.privomex.form.wedgit.dialog.NicknameDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** P1 profile fields, P2 signature, P4 voice introduction. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * setUp assigns both fields. The stub changes ann's profile, which the assertions then read
     * directly.
     */
    private StubServer server;
    private State.User ann;
    /**
     * onEvent fills this list. JUnit 4 makes a new instance for each test, so it starts empty.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Only the latest main screen is kept, because openProfile closes the earlier one before
     * building another.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        ann = ProfileSupport.login(server, "ann");
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        MyApplication.getBus().unregister(this);
        if (main != null) {
            main.close();
        }
        Ui.idleFor(1000);
        SettingManager.getInstance().clearBaseSetting();
    }

    public void onEvent(SignatureChangedEvent e) {
        events.add(e);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        // After each tap the test lets 100 ms of looper time pass before it reads the screen or
        // taps again.
        Ui.tap(v);
        Ui.idleFor(100);
    }

    /** The main screen, the drawer (its header shows the name) and its 我的资料 entry, as a user goes. */
    private ActivityController<PersonDetailActivity> openProfile(String name) {
        if (main != null) {
            main.close();
        }
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        Drawer.open(main.get(), name);
        ActivityController<PersonDetailActivity> c = Drawer.entry(main.get(), "我的资料", PersonDetailActivity.class);
        // An empty tv_username means the profile has not loaded yet.
        Ui.until(() -> !text(c.get(), R.id.tv_username).isEmpty());
        Ui.idleFor(100); // the filled-in profile is laid out before a finger goes to it
        return c;
    }

    @Test
    public void genderNicknameAndBirthdayReachTheServerAndShowAfterReopening() {
        try (ActivityController<PersonDetailActivity> c = openProfile("ann")) {
            PersonDetailActivity a = c.get();
            click(a.findViewById(R.id.gender_view));
            // The second option is 女, which the stub stores as gender 2.
            click(((SexSelectDialog) ShadowDialog.getLatestDialog()).getSecondOption());
            Ui.until(() -> text(a, R.id.tv_gender).equals("女"));

            click(a.findViewById(R.id.nickname_view));
            NicknameDialog nickname = (NicknameDialog) ShadowDialog.getLatestDialog();
            // Confirming an empty nickname shows 昵称不能为空 and keeps the dialog open for another try.
            click(nickname.getConfirmButton());
            assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
            assertTrue(nickname.isShowing());
            nickname.getEditText().setText("安妮");
            click(nickname.getConfirmButton());
            Ui.until(() -> text(a, R.id.tv_nickname).equals("安妮"));

            click(a.findViewById(R.id.birthday_view));
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from zero, so month 4 is May. The date 1990, 4, 17 therefore
            // shows and is saved as 1990/05/17.
            picker.updateDate(1990, 4, 17);
            Ui.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
            Ui.until(() -> text(a, R.id.tv_birthday).equals("1990/05/17"));
        }
        assertEquals(2, ann.profile.getIntValue("gender"));
        assertEquals("安妮", ann.profile.getString("nickname"));
        assertEquals("1990/05/17", ann.profile.getString("birthday"));
        // The drawer header now shows the new nickname, so openProfile is given 安妮.
        try (ActivityController<PersonDetailActivity> c = openProfile("安妮")) {
            assertEquals("女", text(c.get(), R.id.tv_gender));
            assertEquals("安妮", text(c.get(), R.id.tv_nickname));
            assertEquals("1990/05/17", text(c.get(), R.id.tv_birthday));
        }
    }

    @Test
    public void newSignatureIsSavedOnTheServerLocallyAndShownInTheProfile() {
        try (ActivityController<PersonDetailActivity> c = openProfile("ann")) {
            PersonDetailActivity a = c.get();
            // Before any signature is set, the row shows the user_sign_empty string.
            assertEquals(a.getString(R.string.user_sign_empty), text(a, R.id.tv_signature));
            click(a.findViewById(R.id.signature_view));
            try (ActivityController<SignatureActivity> s = Ui.follow(a, SignatureActivity.class)) {
                ((EditText) s.get().findViewById(R.id.edit_signature)).setText("今天也要开心");
                click(s.get().findViewById(R.id.btn_save));
                Ui.until(s.get()::isFinishing);
            }
            // The signature screen posts SignatureChangedEvent on the bus, and the profile shows
            // the new text once that screen has closed.
            assertTrue(events.get(0) instanceof SignatureChangedEvent);
            assertEquals("今天也要开心", text(a, R.id.tv_signature));
        }
        assertEquals("今天也要开心", ann.profile.getString("sign"));
        assertEquals("今天也要开心", UserManager.getInstance().getUserData().getSign());
    }

    @Test
    public void avatarIsCroppedUploadedAndSavedOnTheServer() {
        try (ActivityController<PersonDetailActivity> c = openProfile("ann")) {
            PersonDetailActivity a = c.get();
            click(a.findViewById(R.id.avatar_view));
            click(((AvatarSourceDialog) ShadowDialog.getLatestDialog()).getAlbumButton());
            // Publishing.photo supplies an 80 by 60 photo, which is then picked and cropped from
            // the profile screen.
            Publishing.photo("me.jpg", 80, 60, 0);
            Publishing.pickFirstPhotoAndCrop(a);
            // Robolectric only records a started service, so the upload intent is read here. The
            // IntentService is then run by hand: create, handleIntent, destroy.
            Intent upload = shadowOf(a).getNextStartedService();
            assertEquals(4, upload.getIntExtra("type", 0));
            Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent().destroy();
            Ui.until(() -> ann.profile.getString("faceurl") != null);
            Ui.until(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        // This test uploads only one file, so the first stored key belongs to the avatar. The face
        // URL is the stub's file endpoint with that key.
        String key = UploadEndpoints.of(server.state).files.keySet().iterator().next();
        assertEquals("http://localhost:" + StubServer.PORT + "/qiniu/file?key=" + key, ann.profile.getString("faceurl"));
        assertEquals(ann.profile.getString("faceurl"), UserManager.getInstance().getFaceUrl());
    }

    private String codeSentTo(String account) {
        // Codes are keyed by the account string as the app sent it, so with a country prefix the
        // key becomes +86 13800000001.
        Ui.until(() -> AccountState.of(server.state).codes.containsKey(account));
        return AccountState.of(server.state).codes.get(account).value;
    }

    @Test
    public void phoneIsBoundWithItsCodeThenChangedAfterTheOldOneIsVerified() {
        try (ActivityController<PersonDetailActivity> c = openProfile("ann")) {
            PersonDetailActivity a = c.get();
            // Without a bound phone, the row shows the low-security prompt.
            assertEquals("安全等级低马上绑定手机", text(a, R.id.tvPhoneNum));
            click(a.findViewById(R.id.phone_view));
            try (ActivityController<BindPhoneActivity> b = Ui.follow(a, BindPhoneActivity.class)) {
                BindPhoneActivity bind = b.get();
                // Each phone screen makes a captcha/setting call. The test waits for it and for
                // the content to be uncovered before typing.
                Ui.until(() -> server.calls.stream().anyMatch(call -> call.path.equals("captcha/setting")) && Ui.uncovered(bind.findViewById(android.R.id.content)));
                ((EditText) bind.findViewById(R.id.edit_phone)).setText("13800000001");
                click(bind.findViewById(R.id.btn_send_sms));
                String code = codeSentTo("13800000001");
                ((EditText) bind.findViewById(R.id.edit_sms_code)).setText("12345");
                // The stub rejects 12345 with the 验证码错误 toast and the bind screen stays open. The
                // code read from codeSentTo then succeeds.
                click(bind.findViewById(R.id.btn_bind));
                Ui.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(bind.isFinishing());
                ((EditText) bind.findViewById(R.id.edit_sms_code)).setText(code);
                click(bind.findViewById(R.id.btn_bind));
                Ui.until(bind::isFinishing);
            }
            c.pause().resume(); // the profile comes back on top: its phone row takes a tap again
            assertEquals("13800000001", ann.phone);
            assertEquals("13800000001", UserManager.getInstance().getPhone());
            // The bound number is shown with its middle four digits masked: 13800000001 appears as
            // 138****0001.
            assertEquals("138****0001", text(a, R.id.tvPhoneNum));

            click(a.findViewById(R.id.phone_view));
            try (ActivityController<VerifyBindPhoneActivity> v = Ui.follow(a, VerifyBindPhoneActivity.class)) {
                VerifyBindPhoneActivity verify = v.get();
                // The count of captcha/setting calls adds up over the whole test: 2 once the
                // verify screen has loaded, and 3 for the second bind screen.
                Ui.until(() -> server.calls.stream().filter(call -> call.path.equals("captcha/setting")).count() == 2 && Ui.uncovered(verify.findViewById(android.R.id.content)));
                click(verify.findViewById(R.id.btn_send_sms));
                ((EditText) verify.findViewById(R.id.et_sms_code)).setText(codeSentTo("13800000001"));
                click(verify.findViewById(R.id.btn_next));
                // Verifying the code starts the next screen later, so the test waits for its
                // intent before following it.
                Ui.until(() -> shadowOf(verify).peekNextStartedActivity() != null);
                try (ActivityController<BindPhoneActivity> b = Ui.follow(verify, BindPhoneActivity.class)) {
                    BindPhoneActivity bind = b.get();
                    Ui.until(() -> server.calls.stream().filter(call -> call.path.equals("captcha/setting")).count() == 3 && Ui.uncovered(bind.findViewById(android.R.id.content)));
                    ((EditText) bind.findViewById(R.id.edit_phone)).setText("13900000002");
                    click(bind.findViewById(R.id.btn_send_sms));
                    ((EditText) bind.findViewById(R.id.edit_sms_code)).setText(codeSentTo("13900000002"));
                    click(bind.findViewById(R.id.btn_bind));
                    Ui.until(bind::isFinishing);
                }
            }
        }
        // After the old number is verified, the new number replaces it on the stub.
        assertEquals("13900000002", ann.phone);
    }

    @Test
    public void phoneIsBoundWithTheCountryPrefixWhenCountriesAreListed() {
        // With countries listed, the number the app sends for binding carries the +86 prefix and a
        // space.
        LoginActivityTest.listCountries(server);
        try (ActivityController<PersonDetailActivity> c = openProfile("ann")) {
            click(c.get().findViewById(R.id.phone_view));
            try (ActivityController<BindPhoneActivity> b = Ui.follow(c.get(), BindPhoneActivity.class)) {
                BindPhoneActivity bind = b.get();
                Ui.until(() -> server.calls.stream().anyMatch(call -> call.path.equals("captcha/setting")) && Ui.uncovered(bind.findViewById(android.R.id.content)));
                ((EditText) bind.findViewById(R.id.edit_phone)).setText("13800000001");
                click(bind.findViewById(R.id.btn_send_sms));
                ((EditText) bind.findViewById(R.id.edit_sms_code)).setText(codeSentTo("+86 13800000001"));
                click(bind.findViewById(R.id.btn_bind));
                Ui.until(bind::isFinishing);
            }
        }
        assertEquals("+86 13800000001", ann.phone);
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Each call builds one event with the same down time and event time, at x 10 and y 10
        // within the button, with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void voiceIntroIsRecordedPlayedAndDeleted() throws InterruptedException {
        // RECORD_AUDIO is granted up front, so the record screen can record without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        try (ActivityController<PersonDetailActivity> c = openProfile("ann")) {
            click(c.get().findViewById(R.id.btn_next));
            // The profile screen is paused and stopped, as it would be when covered, before the
            // edit screen is followed. The edit screen is likewise stopped before the record
            // screen opens.
            c.pause().stop();
            try (ActivityController<EditPersonInfoActivity> edit = Ui.follow(c.get(), EditPersonInfoActivity.class)) {
                Ui.until(() -> text(edit.get(), R.id.tv_voice).equals("未录制"));
                click(edit.get().findViewById(R.id.rl_voice));
                edit.pause().stop();
                try (ActivityController<RecordAudioActivity> rec = Ui.follow(edit.get(), RecordAudioActivity.class)) {
                    RecordAudioActivity a = rec.get();
                    View button = a.findViewById(R.id.btn_record);
                    touch(button, MotionEvent.ACTION_DOWN);
                    // Looper time also moves 4200 ms during the press, so any timers posted by the
                    // touch-down run before the release.
                    Ui.idleFor(4200);
                    Thread.sleep(3100); // the screen times the press by the wall clock
                    touch(button, MotionEvent.ACTION_UP);
                    String path = AppConfig.getInstance().getAudioPath();
                    assertTrue(new File(path).isFile());
                    assertEquals(View.VISIBLE, a.findViewById(R.id.ll_yuyintiao).getVisibility());
                    Intent upload = shadowOf(a).getNextStartedService();
                    assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
                    assertEquals(6, upload.getIntExtra("type", 0));

                    // The shadow media player needs media info for this data source before it can
                    // play: a 5000 ms duration with no preparation delay. The 6000 ms idle lets
                    // playback run past that length.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
                    click(a.findViewById(R.id.ll_yuyintiao));
                    Ui.idleFor(6000);

                    // The voice upload is run by hand, as the avatar upload was. The stub then
                    // holds a voice entry whose attach_time is 5.
                    Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent().destroy();
                    Ui.until(() -> ann.profile.getJSONObject("voice") != null);
                    assertEquals(5, ann.profile.getJSONObject("voice").getIntValue("attach_time"));
                }
                // When the record screen closes, the edit screen's voice row shows the stored
                // length as 5''.
                Ui.until(() -> text(edit.get(), R.id.tv_voice).equals("5''"));
                click(edit.get().findViewById(R.id.rl_voice));
                try (ActivityController<RecordAudioActivity> rec = Ui.follow(edit.get(), RecordAudioActivity.class)) {
                    RecordAudioActivity a = rec.get();
                    assertEquals(View.VISIBLE, a.findViewById(R.id.ll_yuyintiao).getVisibility());
                    assertEquals("5''", text(a, R.id.tv_yuyin_time));
                    // On reopening, AppConfig's audio path holds the stored voice URL.
                    assertEquals(ann.profile.getJSONObject("voice").getString("url"), AppConfig.getInstance().getAudioPath());

                    click(a.findViewById(R.id.ll_delete));
                    // Deleting asks for confirmation through ConfirmDialog2. Confirming empties
                    // the audio path and hides the playback bar, and afterwards the stub drops the
                    // voice and the edit row returns to 未录制.
                    click(((ConfirmDialog2) ShadowDialog.getLatestDialog()).getPositiveButton());
                    assertEquals("", AppConfig.getInstance().getAudioPath());
                    assertEquals(View.GONE, a.findViewById(R.id.ll_yuyintiao).getVisibility());
                }
                Ui.until(() -> ann.profile.get("voice") == null);
                Ui.until(() -> text(edit.get(), R.id.tv_voice).equals("未录制"));
            }
        }
    }
}
