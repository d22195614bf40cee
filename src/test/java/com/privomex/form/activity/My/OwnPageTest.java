/*
 * Checks the signed-in user's own page, opened from her own post's nickname in the discovery feed.
 * Its share panel lists only the remark action, and when the stub refuses a remark for oneself,
 * exactly one toast reports it. setUp starts the stub server, and ann logs in before the main
 * screen is built.
 */
package com.privomex.form.activity.My;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.server.ProfileSupport;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Feeds;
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

/** P10: one's own user page (the nickname of one's own pai card) offers no report of oneself; a refused remark says so once. */
@RunWith(RobolectricTestRunner.class)
public class OwnPageTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    @Test
    public void onesOwnPageOffersNoReportAndItsRefusedRemarkIsToldOnce() {
        ProfileSupport.login(server, "ann");
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            RecyclerView list = Feeds.discovery(c.get());
            // the first pai card is ann's post
            Ui.tap(Feeds.item(list, 121).findViewById(R.id.tv_nickname));
            try (ActivityController<PersonHomeActivity> home = Ui.follow(c.get(), PersonHomeActivity.class)) {
                Ui.tap(home.get().findViewById(R.id.tv_share));
                RecyclerView actions = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share_actions);
                Ui.until(() -> actions.getChildCount() > 0);
                // Only 设置备注 is offered here. Another user's page, in PersonHomeTest, also lists
                // 举报.
                assertEquals(List.of("设置备注"), Ui.texts(actions));

                // the server takes no remark for oneself: its word shows once, from the screen itself
                Ui.tap(actions.getChildAt(0).findViewById(R.id.icon_share));
                try (ActivityController<SetBakNameActivity> remark = Ui.follow(home.get(), SetBakNameActivity.class)) {
                    ((EditText) remark.get().findViewById(R.id.et_bak_name)).setText("我");
                    // The test counts toasts before the tap and idles 500 ms after the first new
                    // one. It then asserts that the count rose by exactly one and that the text is
                    // 用户不存在.
                    int shown = ShadowToast.shownToastCount();
                    Ui.tap(remark.get().findViewById(R.id.tv_finish));
                    Ui.until(() -> ShadowToast.shownToastCount() > shown);
                    Ui.idleFor(500);
                    assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
                    assertEquals(shown + 1, ShadowToast.shownToastCount());
                }
            }
        }
    }
}
