/*
 * Tests another user's page, opened from a nickname in the discovery feed: saving a remark,
 * starting a report for that user, and paging the list of who likes the user. home walks the feed
 * adapter to the n-th card of view type 121, scrolls it into view and taps its nickname. panel
 * opens the share dialog and taps an action by its index. remark drives the remark screen and
 * checks whether it closed. setUp starts the stub server, and each test adds its own users.
 */
package com.privomex.form.activity.My;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.ReportActivity;
import com.privomex.form.support.Feeds;
import com.privomex.form.server.ProfileSupport;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** P10 remark and report, P5 who likes a user: from a user's page, opened by a pai card's nickname in the discovery feed. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    /** The nickname of the discovery feed's n-th pai card (post n, by user n): that user's page. */
    private static ActivityController<PersonHomeActivity> home(MainTabActivity a, RecyclerView list, int n) {
        // Suppose positions 0 and 2 have view type 121 and position 1 does not. For n = 2, seen
        // becomes 1 at i = 0, stays 1 at i = 1 and becomes 2 at i = 2. The loop then exits with i
        // = 3, so p = 2.
        int seen = 0, i = 0;
        for (; seen < n; i++) {
            seen += list.getAdapter().getItemViewType(i) == 121 ? 1 : 0;
        }
        int p = i - 1;
        list.scrollToPosition(p);
        // scrollToPosition binds the row only later, so the test waits for its view holder before
        // tapping.
        Ui.until(() -> list.findViewHolderForAdapterPosition(p) != null);
        Ui.tap(list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.tv_nickname));
        return Ui.follow(a, PersonHomeActivity.class);
    }

    /** Opens the page's share panel and taps its action at the index (设置备注, 举报). */
    private static void panel(PersonHomeActivity home, int action) {
        Ui.tap(home.findViewById(R.id.tv_share));
        RecyclerView actions = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share_actions);
        // Waiting for this exact two-entry list fixes the caller's index: 0 is 设置备注 and 1 is 举报.
        Ui.until(() -> Ui.texts(actions).equals(List.of("设置备注", "举报")));
        Ui.tap(actions.getChildAt(action).findViewById(R.id.icon_share));
    }

    /**
     * When saved is true, the remark screen must finish. When it is false, the 用户不存在 toast must
     * appear and the screen must stay open. The assertion afterwards checks which of the two
     * happened.
     */
    private static void remark(PersonHomeActivity home, String name, boolean saved) {
        panel(home, 0);
        try (ActivityController<SetBakNameActivity> c = Ui.follow(home, SetBakNameActivity.class)) {
            SetBakNameActivity a = c.get();
            ((EditText) a.findViewById(R.id.et_bak_name)).setText(name);
            Ui.tap(a.findViewById(R.id.tv_finish));
            Ui.until(() -> saved ? a.isFinishing() : "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(saved, a.isFinishing());
        }
    }

    @Test
    public void remarkAndReportFromAUsersPageNameThatUser() {
        // ann logs in and bob is added, and bob's card is the second card of type 121 that home
        // reaches.
        State.User ann = ProfileSupport.login(server, "ann"), bob = server.state.addUser("bob", "pw1234");
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            RecyclerView list = Feeds.discovery(c.get());
            try (ActivityController<PersonHomeActivity> home = home(c.get(), list, 2)) {
                remark(home.get(), "老鲍", true);
                // The stub keeps the remark ann gave to bob.
                assertEquals("老鲍", ProfileSupport.remark(server, ann, bob));

                panel(home.get(), 1);
                // The report screen is only recorded as the next started activity. The defaults 0
                // and -1 make a missing extra fail, and the extras must name bob's uid and
                // belong_type 0.
                Intent report = shadowOf(home.get()).getNextStartedActivity();
                assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
                assertEquals(bob.uid, report.getIntExtra("user_id", 0));
                assertEquals(0, report.getIntExtra("belong_type", -1));
            }
        }
    }

    @Test
    public void whoLikesTheUserPagesFromTheirPage() {
        State.User cat = server.state.addUser("cat", "pw1234");
        for (int i = 0; i < 12; i++) {
            // Twelve fans, fan10 to fan21, each like cat.
            ProfileSupport.like(server, server.state.addUser("fan" + (10 + i), "pw1234"), cat);
        }
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<PersonHomeActivity> home = home(c.get(), Feeds.discovery(c.get()), 1)) {
            Ui.tap(home.get().findViewById(R.id.tv_like_stranger));
            try (ActivityController<MyLikeStrangerActiivty> likes = Ui.follow(home.get(), MyLikeStrangerActiivty.class)) {
                RecyclerView list = likes.get().findViewById(R.id.recyclerView);
                // The first page gives 11 rows. After the end scroll the next load gives 13: all
                // 12 fans plus a footer row.
                Ui.until(() -> list.getAdapter().getItemCount() == 11);
                MyScreensTest.scrollToEnd(list);
                Ui.until(() -> list.getAdapter().getItemCount() == 13);
            }
        }
    }
}
