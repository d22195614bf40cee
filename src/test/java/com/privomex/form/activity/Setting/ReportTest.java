/*
 * Reports bob's first discovery-feed post through its share panel. It checks the local refusal of
 * a blank reason and the fields the stub server records for a valid one. The panel's report entry
 * is found by its text in the dialog's own window, its icon is tapped, and the reason is typed on
 * the report screen.
 */
package com.privomex.form.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.ReportActivity;
import com.privomex.form.server.SettingsEndpoints;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Feeds;
import com.privomex.form.support.Ui;
import com.privomex.form.wedgit.dialog.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C12 report a user or content. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    /** The text view with this text in the tree, or null. */
    private static View find(View view, String text) {
        // The loop condition checks the ViewGroup type on every pass, so a plain view skips the
        // loop and gives null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aReportReachesTheServerWithItsReasonAndAnEmptyReasonIsRefused() {
        State.User bob = server.state.addUser("bob", "secret2");
        // ann is signed in after bob is created; she is the reporter and bob is the post's author.
        State.User ann = SettingsUser.login(server, "ann", "secret1", "");
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            // the share panel of bob's first post in the discovery feed: "report"
            Ui.tap(Feeds.item(Feeds.discovery(main.get()), 121).findViewById(R.id.tv_share));
            // The entries are searched in the dialog's window, which is not part of the activity's
            // view tree.
            ShareDialog panel = (ShareDialog) ShadowDialog.getLatestDialog();
            Ui.until(() -> find(panel.getWindow().getDecorView(), "举报") != null);
            // The label's parent holds the tappable icon_share for that entry.
            Ui.tap(((View) find(panel.getWindow().getDecorView(), "举报").getParent()).findViewById(R.id.icon_share));
            try (ActivityController<ReportActivity> c = Ui.follow(main.get(), ReportActivity.class)) {
                ReportActivity a = c.get();
                ((EditText) a.findViewById(R.id.edit_report_reason)).setText("   ");
                // Three spaces count as empty: the refusal toast shows, the stub records no report
                // and the screen stays open.
                Ui.tap(a.findViewById(R.id.rl_commit));
                Ui.idleFor(200);
                assertEquals("请输入举报原因，举报原因不能为空！", ShadowToast.getTextOfLatestToast());
                assertTrue(SettingsEndpoints.of(server.state).reports.isEmpty());
                assertFalse(a.isFinishing());

                ((EditText) a.findViewById(R.id.edit_report_reason)).setText("广告刷屏");
                Ui.tap(a.findViewById(R.id.rl_commit));
                Ui.until(a::isFinishing);
                // The refused attempt added no report, so the first stored one belongs to this
                // submission.
                JSONObject report = SettingsEndpoints.of(server.state).reports.get(0);
                assertEquals("report/danmaku", report.getString("path")); // belong_type 2, the panel's pai post
                assertEquals("广告刷屏", report.getString("reason"));
                // user_id must be the post's author and reporter must be the signed-in user.
                assertEquals(bob.uid, report.getIntValue("user_id"));
                assertEquals(1, report.getIntValue("belong_id"));
                assertEquals(ann.uid, report.getIntValue("reporter"));
                assertEquals(a.getString(R.string.report_success_tip), ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
