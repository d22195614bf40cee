/*
 * Robolectric tests of the actions on a pai post in the discovery feed: liking and unliking, a
 * guest's redirect to login, opening and copying the post, hiding its author, and the reply box
 * with its emoji pages. Each test opens MainTabActivity, reaches the feed through Feeds.discovery
 * and finds the post's row, view type 121, with Feeds.item. Tests that need a signed-in user call
 * Feeds.loggedIn before the activity starts. Server-side results are confirmed with
 * pull-to-refresh reloads, counted through the recorded discover/modules calls.
 */
package com.privomex.form.fragment.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.Pai.PaiDetailActivity;
import com.privomex.form.fragment.discover.DiscoveryFragment;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Feeds;
import com.privomex.form.support.Ui;
import com.privomex.form.wedgit.PaiNewReplyView;
import com.privomex.form.wedgit.QFSwipeRefreshLayout;
import com.privomex.form.wedgit.dialog.TextDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** PA1–PA3, PA5 actions on a pai post in the discovery feed (PA4 share: ShareDialogTest, PA6 user page: PersonHomeTest); FR2 the emoji pages of the reply box. */
@RunWith(RobolectricTestRunner.class)
public class PaiActionsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    /**
     * Reads the like count shown on the row that Feeds.item returns for type 121. The test below
     * checks it moving 0 → 1 → 0.
     */
    private static String likes(RecyclerView list) {
        return ((TextView) Feeds.item(list, 121).findViewById(R.id.tv_zan_num)).getText().toString();
    }

    @Test
    public void likeAndUnlikeChangeTheCountOnServerAndScreen() {
        Feeds.loggedIn(server, "ann");
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            RecyclerView list = Feeds.discovery(a);
            assertEquals("0", likes(list));

            Ui.tap(Feeds.item(list, 121).findViewById(R.id.ll_zan_operation));
            // The fixed idle comes before the wait, so the tap's click and request are under way
            // before the count is polled.
            Ui.idleFor(500);
            Ui.until(() -> "1".equals(likes(list)));

            // a reload shows what the server kept
            DiscoveryFragment discovery = (DiscoveryFragment) a.getFragmentByIndex(4);
            // The modules call count is taken before refreshing. Waiting for a higher count, plus
            // a post row, ensures the count asserted next comes from the reloaded data, not the
            // old screen.
            long before = Feeds.calls(server, "discover/modules");
            Feeds.pullToRefresh((QFSwipeRefreshLayout) discovery.getView().findViewById(R.id.swiperefreshlayout));
            Ui.until(() -> Feeds.calls(server, "discover/modules") > before && Feeds.types(list).contains(121));
            assertEquals("1", likes(list));

            // A second tap on the same control unlikes, and the same reload check then confirms
            // the server kept 0.
            Ui.tap(Feeds.item(list, 121).findViewById(R.id.ll_zan_operation));
            Ui.idleFor(500);
            Ui.until(() -> "0".equals(likes(list)));
            long again = Feeds.calls(server, "discover/modules");
            Feeds.pullToRefresh((QFSwipeRefreshLayout) discovery.getView().findViewById(R.id.swiperefreshlayout));
            Ui.until(() -> Feeds.calls(server, "discover/modules") > again && Feeds.types(list).contains(121));
            assertEquals("0", likes(list));
        }
    }

    @Test
    public void likeAsksAGuestToLogIn() {
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            RecyclerView list = Feeds.discovery(a);
            Ui.tap(Feeds.item(list, 121).findViewById(R.id.ll_zan_operation));
            // No Feeds.loggedIn call here, so the user is a guest and the like tap starts
            // LoginActivity instead of sending a like.
            assertEquals(com.privomex.form.activity.LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void detailAndCopy() {
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            RecyclerView list = Feeds.discovery(a);
            View post = Feeds.item(list, 121);

            Ui.tap(post.findViewById(R.id.tv_content));
            Intent detail = shadowOf(a).getNextStartedActivity();
            assertEquals(PaiDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The post's id reaches PaiDetailActivity as the string extra "id".
            assertEquals("1", detail.getStringExtra("id"));

            // A long press on the same text opens a TextDialog instead of the detail screen, and
            // its copy button puts the post's text on the clipboard.
            Ui.press(post.findViewById(R.id.tv_content));
            assertTrue(ShadowDialog.getLatestDialog() instanceof TextDialog);
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy));
            ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("动态 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void hidingTheAuthorRemovesTheirPostsFromTheFeed() {
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            RecyclerView list = Feeds.discovery(c.get());
            // The feed starts with three posts and ends with one. The last post's more button is
            // tapped after scrolling to it and waiting for its holder to be bound.
            int last = list.getAdapter().getItemCount() - 1;
            assertEquals(3, posts(list));
            assertEquals(121, list.getAdapter().getItemViewType(last));
            list.scrollToPosition(last);
            Ui.until(() -> list.findViewHolderForAdapterPosition(last) != null);
            Ui.tap(list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.imv_more));
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // The menu's two rows are awaited before the first one, which hides the author, is
            // tapped.
            Ui.until(() -> items.getChildCount() == 2);
            Ui.tap(items.getChildAt(0));
            Ui.idleFor(500); // the list runs a tapped row's click a moment after the finger lifts
            // Only one post leaves the feed, which shows the hidden author had just that one among
            // the three.
            assertEquals(2, posts(list));
        }
    }

    /**
     * Counts posts across all adapter positions, bound or not, so the count does not depend on
     * scrolling.
     */
    private static int posts(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            n += list.getAdapter().getItemViewType(i) == 121 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theReplyBoxKeepsItsEmojisWhenTheScreenIsRecreated() {
        Feeds.loggedIn(server, "ann");
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            // Tapping the reply count opens the reply box as a fragment tagged "PaiNewReplyView",
            // which the test looks up by that tag.
            Ui.tap(Feeds.item(Feeds.discovery(c.get()), 121).findViewById(R.id.tv_reply_num));
            Ui.until(() -> c.get().getSupportFragmentManager().findFragmentByTag("PaiNewReplyView") != null
                    && c.get().getSupportFragmentManager().findFragmentByTag("PaiNewReplyView").getView() != null);
            View shown = c.get().getSupportFragmentManager().findFragmentByTag("PaiNewReplyView").getView();
            Ui.tap(shown.findViewById(R.id.tv_emoji));
            Ui.until(() -> ((ViewPager) shown.findViewById(R.id.vp_emoji)).getChildCount() > 0);
            c.recreate(); // turning the phone
            // After recreation the fragment is fetched again by tag, since the view found before
            // belongs to the destroyed activity.
            Ui.until(() -> c.get().getSupportFragmentManager().findFragmentByTag("PaiNewReplyView").getView() != null);
            View box = c.get().getSupportFragmentManager().findFragmentByTag("PaiNewReplyView").getView();
            Ui.tap(box.findViewById(R.id.tv_emoji));
            ViewPager emojis = box.findViewById(R.id.vp_emoji);
            Ui.until(() -> emojis.getChildCount() > 0);
            assertEquals(9, ((GridView) emojis.getChildAt(0)).getAdapter().getCount()); // the first type's eight and the delete key
        }
    }

    @Test
    public void replyWithEmojiIsSentAndShown() {
        Feeds.loggedIn(server, "ann");
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            RecyclerView list = Feeds.discovery(a);
            Ui.tap(Feeds.item(list, 121).findViewById(R.id.tv_reply_num));
            Ui.until(() -> a.getSupportFragmentManager().findFragmentByTag("PaiNewReplyView") != null
                    && a.getSupportFragmentManager().findFragmentByTag("PaiNewReplyView").getView() != null);
            View box = a.getSupportFragmentManager().findFragmentByTag("PaiNewReplyView").getView();
            EditText input = box.findViewById(R.id.et_reply);

            // FR2: an emoji tap types the emoji, the page's last key deletes it
            Ui.tap(box.findViewById(R.id.tv_emoji));
            ViewPager emojis = box.findViewById(R.id.vp_emoji);
            Ui.until(() -> emojis.getChildCount() > 0);
            GridView page = (GridView) emojis.getChildAt(0);
            // The first grid cell types "[微笑]" into the input, and the grid's last cell deletes it
            // again, leaving the input empty.
            Ui.tap(page.getChildAt(0));
            Ui.idleFor(300); // the grid's item click follows its pressed state
            assertEquals("[微笑]", input.getText().toString());
            Ui.tap(page.getChildAt(page.getAdapter().getCount() - 1));
            Ui.idleFor(300);
            assertEquals("", input.getText().toString());

            input.setText("好看");
            Ui.tap(box.findViewById(R.id.tv_send));
            // The sent reply appears in the feed as the author's name and the text joined by a
            // full-width colon, and the row's reply count becomes "评论 1".
            Ui.until(() -> Ui.texts(list).contains("ann：好看"));
            assertEquals("评论 1", ((TextView) Feeds.item(list, 121).findViewById(R.id.tv_reply_num)).getText().toString());
        }
    }
}
