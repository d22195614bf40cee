package com.privomex.form.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.event.SignatureChangedEvent;
import com.privomex.form.server.ProfileSupport;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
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
public class ProfileTest {
    private StubServer server;
    private State.User ann;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        ann = ProfileSupport.login(server, "ann");
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        MyApplication.getBus().unregister(this);
        Ui.idleFor(1000);
    }

    public void onEvent(SignatureChangedEvent e) {
        events.add(e);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        Ui.idleFor(100);
    }

    private ActivityController<PersonDetailActivity> openProfile() {
        ActivityController<PersonDetailActivity> c = Robolectric.buildActivity(PersonDetailActivity.class).setup();
        Ui.until(() -> !text(c.get(), R.id.tv_username).isEmpty());
        return c;
    }

    @Test
    public void genderNicknameAndBirthdayReachTheServerAndShowAfterReopening() {
        try (ActivityController<PersonDetailActivity> c = openProfile()) {
            PersonDetailActivity a = c.get();
            click(a.findViewById(R.id.gender_view));
            click(((SexSelectDialog) ShadowDialog.getLatestDialog()).getSecondOption());
            Ui.until(() -> text(a, R.id.tv_gender).equals("女"));

            click(a.findViewById(R.id.nickname_view));
            NicknameDialog nickname = (NicknameDialog) ShadowDialog.getLatestDialog();
            click(nickname.getConfirmButton());
            assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
            assertTrue(nickname.isShowing());
            nickname.getEditText().setText("安妮");
            click(nickname.getConfirmButton());
            Ui.until(() -> text(a, R.id.tv_nickname).equals("安妮"));

            click(a.findViewById(R.id.birthday_view));
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(1990, 4, 17);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Ui.until(() -> text(a, R.id.tv_birthday).equals("1990/05/17"));
        }
        assertEquals(2, ann.profile.getIntValue("gender"));
        assertEquals("安妮", ann.profile.getString("nickname"));
        assertEquals("1990/05/17", ann.profile.getString("birthday"));
        try (ActivityController<PersonDetailActivity> c = openProfile()) {
            assertEquals("女", text(c.get(), R.id.tv_gender));
            assertEquals("安妮", text(c.get(), R.id.tv_nickname));
            assertEquals("1990/05/17", text(c.get(), R.id.tv_birthday));
        }
    }

    @Test
    public void newSignatureIsSavedOnTheServerLocallyAndShownInTheProfile() {
        try (ActivityController<PersonDetailActivity> c = openProfile()) {
            PersonDetailActivity a = c.get();
            assertEquals(a.getString(R.string.user_sign_empty), text(a, R.id.tv_signature));
            click(a.findViewById(R.id.signature_view));
            try (ActivityController<SignatureActivity> s = Ui.follow(a, SignatureActivity.class)) {
                ((EditText) s.get().findViewById(R.id.edit_signature)).setText("今天也要开心");
                click(s.get().findViewById(R.id.btn_save));
                Ui.until(s.get()::isFinishing);
            }
            assertTrue(events.get(0) instanceof SignatureChangedEvent);
            assertEquals("今天也要开心", text(a, R.id.tv_signature));
        }
        assertEquals("今天也要开心", ann.profile.getString("sign"));
        assertEquals("今天也要开心", UserManager.getInstance().getUserData().getSign());
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void voiceIntroIsRecordedPlayedAndDeleted() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        try (ActivityController<PersonDetailActivity> c = openProfile()) {
            click(c.get().findViewById(R.id.btn_next));
            c.pause().stop();
            try (ActivityController<EditPersonInfoActivity> edit = Ui.follow(c.get(), EditPersonInfoActivity.class)) {
                Ui.until(() -> text(edit.get(), R.id.tv_voice).equals("未录制"));
                click(edit.get().findViewById(R.id.rl_voice));
                edit.pause().stop();
                try (ActivityController<RecordAudioActivity> rec = Ui.follow(edit.get(), RecordAudioActivity.class)) {
                    RecordAudioActivity a = rec.get();
                    View button = a.findViewById(R.id.btn_record);
                    touch(button, MotionEvent.ACTION_DOWN);
                    Ui.idleFor(5200);
                    Thread.sleep(3100); // the screen times the press by the wall clock
                    touch(button, MotionEvent.ACTION_UP);
                    String path = AppConfig.getInstance().getAudioPath();
                    assertTrue(new File(path).isFile());
                    assertEquals(View.VISIBLE, a.findViewById(R.id.ll_yuyintiao).getVisibility());
                    Intent upload = shadowOf(a).getNextStartedService();
                    assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
                    assertEquals(6, upload.getIntExtra("type", 0));

                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
                    click(a.findViewById(R.id.ll_yuyintiao));
                    Ui.idleFor(6000);

                    click(a.findViewById(R.id.ll_delete));
                    click(((ConfirmDialog2) ShadowDialog.getLatestDialog()).getPositiveButton());
                    assertFalse(new File(path).exists());
                    assertEquals("", AppConfig.getInstance().getAudioPath());
                    assertEquals(View.GONE, a.findViewById(R.id.ll_yuyintiao).getVisibility());
                }
                Ui.until(() -> server.calls.stream().anyMatch(call -> call.path.equals("profile/update") && call.num("type") == 6));
                assertNull(ann.profile.get("voice"));
            }
        }
    }
}
