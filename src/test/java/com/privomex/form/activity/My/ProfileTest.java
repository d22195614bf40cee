package com.privomex.form.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.event.SignatureChangedEvent;
import com.privomex.form.server.ProfileSupport;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void newSignatureIsSavedOnTheServerAndLocally() {
        Intent intent = new Intent().putExtra(SignatureActivity.SIGNATURE_TAG, "");
        try (ActivityController<SignatureActivity> c = Robolectric.buildActivity(SignatureActivity.class, intent).setup()) {
            SignatureActivity a = c.get();
            ((EditText) a.findViewById(R.id.edit_signature)).setText("今天也要开心");
            a.findViewById(R.id.btn_save).performClick();
            Ui.until(a::isFinishing);
        }
        assertEquals("今天也要开心", ann.profile.getString("sign"));
        assertEquals("今天也要开心", UserManager.getInstance().getUserData().getSign());
        assertTrue(events.get(0) instanceof SignatureChangedEvent);
    }
}
