/*
 * Follows three paths that end on thread or web screens. A thread opened from the forum feed comes
 * back through the settings' reading history with the same tid. A goods entry in the feed opens
 * the web screens without a "null" toolbar text. A deep link resolves to the web entry screen,
 * which hands its url on and finishes. The forum helper taps the forum tab and waits for a given
 * item type in its feed; only the first test signs a user in.
 */
package com.privomex.form.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.Forum.PostActivity;
import com.privomex.form.activity.SettingActivity;
import com.privomex.form.activity.ViewHistoryActivity;
import com.privomex.form.activity.WebviewActivity;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Feeds;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AppUtils;
import com.privomex.form.webviewlibrary.SystemWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** C8: a browsing-history row opens its thread; C13: a web page opened without a title shows none, and a privomex://webview link opens its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryAndWebTitleTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        SettingsUser.freshSingletons();
    }

    /** The forum tab's feed, once its items are in. */
    private static RecyclerView forum(MainTabActivity main, int type) {
        // The forum tab's content is read from fragment index 1, only after its view exists and
        // the wanted item type has arrived in the feed.
        Ui.tap(main.findViewById(R.id.ll_forum));
        Ui.until(() -> main.getFragmentByIndex(1).getView() != null);
        RecyclerView feed = main.getFragmentByIndex(1).getView().findViewById(R.id.recyclerView);
        Ui.until(() -> Feeds.types(feed).contains(type));
        return feed;
    }

    @Test
    public void aHistoryRowOpensItsThread() {
        SettingsUser.login(server, "ann", "secret1", "");
        try (ActivityController<MainTabActivity> m = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity main = m.get();
            Ui.tap(Feeds.item(forum(main, 111), 111));
            String tid;
            try (ActivityController<PostActivity> post = Ui.follow(main, PostActivity.class)) {
                // The opened thread's tid is kept, and closing the controller ends that screen
                // before the drawer is used.
                tid = post.get().getIntent().getStringExtra("tid");
            }
            // Tapping the avatar opens the left drawer; waiting for ann's name shows it holds the
            // signed-in user.
            Ui.tap(main.getFragmentByIndex(1).getView().findViewById(R.id.sdv_icon));
            View drawer = main.findViewById(R.id.ll_left_tab);
            Ui.until(() -> Ui.texts(drawer).contains("ann"));
            Ui.tap(drawer.findViewById(R.id.tv_my_setting));
            try (ActivityController<SettingActivity> settings = Ui.follow(main, SettingActivity.class)) {
                Ui.tap(settings.get().findViewById(R.id.setting_read_history));
                try (ActivityController<ViewHistoryActivity> c = Ui.follow(settings.get(), ViewHistoryActivity.class)) {
                    // The test expects row 0 to be the thread opened above, since it is the only
                    // thread this test visits.
                    Ui.tap(((RecyclerView) c.get().findViewById(R.id.recyclerView)).getChildAt(0));
                    try (ActivityController<PostActivity> again = Ui.follow(c.get(), PostActivity.class)) {
                        assertEquals(tid, again.get().getIntent().getStringExtra("tid"));
                    }
                }
            }
        }
    }

    @Test
    public void aWebPageOpenedWithoutATitleShowsNone() {
        try (ActivityController<MainTabActivity> m = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity main = m.get();
            // Item type 215 holds a nested RecyclerView of goods, whose first child is tapped once
            // laid out.
            RecyclerView goods = Feeds.item(forum(main, 215), 215).findViewById(R.id.recyclerView);
            Ui.until(() -> goods.getChildCount() > 0);
            // Idles in 100 ms steps until the fast-click check returns false, then 500 ms more, so
            // that the tap below is not dropped as a fast click.
            while (AppUtils.isFastClick()) {
                Ui.idleFor(100);
            }
            Ui.idleFor(500);
            Ui.tap(goods.getChildAt(0));
            // The tap starts WebviewActivity, which in turn starts SystemWebviewActivity; both are
            // followed and closed by this try.
            try (ActivityController<WebviewActivity> link = Ui.follow(main, WebviewActivity.class);
                 ActivityController<SystemWebviewActivity> page = Ui.follow(link.get(), SystemWebviewActivity.class)) {
                // A missing title must not reach the toolbar as the literal text null.
                assertFalse(Ui.texts(page.get().findViewById(R.id.toolbar)).contains("null"));
            }
        }
    }

    @Test
    public void aWebviewLinkOpensTheSystemBrowserScreenWithItsUrl() {
        String url = "http://localhost:18631/html/about.html";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("privomex://webview/?url=" + url));
        // Resolution uses the manifest's intent filters as Robolectric's package manager reads
        // them.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(WebviewActivity.class.getName(), handler.activityInfo.name); // the system hands the link to it
        try (ActivityController<WebviewActivity> c = Robolectric.buildActivity(WebviewActivity.class, link).setup()) {
            // The url from the link's query must arrive unchanged as the url extra, and the entry
            // screen must finish itself.
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(SystemWebviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(url, next.getStringExtra("url"));
            assertTrue(c.get().isFinishing());
        }
    }
}
