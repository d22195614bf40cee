/*
 * Drives the publish flows end to end under Robolectric against the stub server. Each test logs
 * in, seeds gallery photos, opens a publish screen from the main tab's publish list, fills it in,
 * taps publish and runs the service the screen started, then reads what the server stored. The pai
 * tests go from the main screen to the photo picker to the pai editor. The forum test goes from
 * the main screen to the forum editor, opens the photo picker for a result and comes back. The
 * last test checks that missing text or a missing title stops publishing before any service
 * starts.
 */
package com.privomex.form.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.Forum.ForumPublishActivity;
import com.privomex.form.activity.My.SelectContactsActivity;
import com.privomex.form.activity.Pai.PaiPublishActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.server.FeedEndpoints;
import com.privomex.form.server.State;
import com.privomex.form.server.UploadEndpoints;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Publishing;
import com.privomex.form.support.Ui;
import com.privomex.form.util.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** PB5 and U1 (types 3 and 2): a pai post and a forum thread published from the main screen's publish list; P11 @ a contact. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        // Each test logs in before it opens any screen.
        Publishing.login(server);
    }

    @Test
    public void paiPostWithTextAndTwoPhotosIsStoredWithBothImages() {
        // The widths asserted at the end, 80 and 40, are the second arguments of these two calls,
        // which ties each stored image to its photo.
        Publishing.photo("a.jpg", 80, 60, 20);
        Publishing.photo("b.jpg", 40, 30, 10);
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<PhotoActivity> photos = open(main.get(), R.id.tv_publish_photo, PhotoActivity.class)) {
            RecyclerView grid = photos.get().findViewById(R.id.rv_photo);
            // Positions 2 then 1 are picked, and the assertions below expect the 80-wide photo
            // first and the 40-wide one second.
            Publishing.clickItem(grid, 2);
            Publishing.clickItem(grid, 1);
            Ui.tap(photos.get().findViewById(R.id.tv_finish));
            try (ActivityController<PaiPublishActivity> pai = Ui.follow(photos.get(), PaiPublishActivity.class)) {
                ((EditText) pai.get().findViewById(R.id.et_content)).setText("周末爬山");
                Ui.tap(pai.get().findViewById(R.id.btn_publish));
                // Robolectric does not start services on its own, so the test runs the one the
                // editor started when publish was tapped.
                Publishing.runStartedService(pai.get());
            }
        }
        FeedEndpoints.FeedState feed = FeedEndpoints.feed(server.state);
        // Waits until the feed holds four pai posts and the local pai publish queue is empty, so
        // the post is both sent and cleared from the queue; index 3 is then the new post.
        Ui.until(() -> feed.pais.size() == 4 && DaoManager.getPaiPublishDao().count() == 0);
        JSONObject post = feed.pais.get(3).post;
        assertEquals("周末爬山", post.getString("textViewContent"));
        JSONArray images = post.getJSONArray("images");
        assertEquals(2, images.size());
        assertEquals(80, images.getJSONObject(0).getIntValue("w"));
        assertEquals(40, images.getJSONObject(1).getIntValue("w"));
        // Two uploaded files and no image-path rows left show that each photo was uploaded once
        // and that the local paths were removed after sending.
        assertEquals(2, UploadEndpoints.of(server.state).files.size());
        assertEquals(0, DaoManager.getImagePathDao().count());
    }

    @Test
    public void atButtonSearchesContactsAndThePostCarriesThePickedUid() {
        // Of the three users added, "ca" matches carl and cathy and "car" matches only carl, which
        // the result counts below rely on.
        State.User carl = server.state.addUser("carl", "pw1234");
        server.state.addUser("bob", "pw1234");
        server.state.addUser("cathy", "pw1234");
        Publishing.photo("e.jpg", 40, 30, 5);
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<PhotoActivity> photos = open(main.get(), R.id.tv_publish_photo, PhotoActivity.class)) {
            Publishing.clickItem(photos.get().findViewById(R.id.rv_photo), 1);
            Ui.tap(photos.get().findViewById(R.id.tv_finish));
            try (ActivityController<PaiPublishActivity> pai = Ui.follow(photos.get(), PaiPublishActivity.class)) {
                EditText content = pai.get().findViewById(R.id.et_content);
                content.setText("和一起爬山");
                // The cursor sits after the first character, so the picked name goes there: "和" +
                // "@carl " + "一起爬山" gives the text asserted once the picker closes.
                content.setSelection(1);
                Ui.tap(pai.get().findViewById(R.id.tv_at));
                try (ActivityController<SelectContactsActivity> c = Ui.follow(pai.get(), SelectContactsActivity.class)) {
                    SelectContactsActivity a = c.get();
                    ListView list = a.findViewById(R.id.ilv_content);
                    // Waits for the contacts adapter to hold six rows and for the list to lay out
                    // at least one child, then taps the first row, which must show the search bar.
                    Ui.until(() -> list.getAdapter().getCount() == 6);
                    Ui.until(() -> list.getChildCount() > 0);
                    Ui.tap(list.getChildAt(0));
                    assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search).getVisibility());

                    ((EditText) a.findViewById(R.id.et_search_content)).setText("ca");
                    RecyclerView results = a.findViewById(R.id.recyclerView);
                    assertEquals(2, results.getAdapter().getItemCount());
                    ((EditText) a.findViewById(R.id.et_search_content)).setText("zz");
                    // A query with no match hides the result list rather than showing it empty.
                    assertEquals(View.GONE, results.getVisibility());
                    ((EditText) a.findViewById(R.id.et_search_content)).setText("car");
                    assertEquals(1, results.getAdapter().getItemCount());
                    // Lets the clock run so the result list lays out its row; without layout,
                    // findViewHolderForAdapterPosition(0) would return null.
                    Ui.idleFor(100);
                    Ui.tap(results.findViewHolderForAdapterPosition(0).itemView);
                    // Picking a result closes the picker and returns to the editor with the name
                    // inserted.
                    assertTrue(a.isFinishing());
                }
                assertEquals("和@carl 一起爬山", content.getText().toString());
                Ui.tap(pai.get().findViewById(R.id.btn_publish));
                Publishing.runStartedService(pai.get());
            }
        }
        FeedEndpoints.FeedState feed = FeedEndpoints.feed(server.state);
        Ui.until(() -> feed.pais.size() == 4);
        // The stored post lists carl's uid as its only at_uid, matching the single pick.
        assertEquals(java.util.List.of(carl.uid), feed.pais.get(3).post.getJSONArray("at_uid").toJavaList(Integer.class));
    }

    @Test
    public void forumThreadWithTitleTextAndPhotosIsStoredInItsBoard() {
        Publishing.photo("c.jpg", 50, 50, 5);
        Publishing.photo("d.jpg", 60, 50, 9);
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            // The forum entry is opened only after SettingManager holds settings, here and in the
            // empty-text test.
            Ui.until(() -> SettingManager.getInstance().getSettings() != null);
            try (ActivityController<ForumPublishActivity> forum = open(main.get(), R.id.tv_publish_forum, ForumPublishActivity.class)) {
                ((EditText) forum.get().findViewById(R.id.et_title)).setText("求推荐路线");
                ((EditText) forum.get().findViewById(R.id.et_content)).setText("周末想去郊外");
                Ui.tap(forum.get().findViewById(R.id.ll_publish_add));
                // Here the picker is opened for a result, and deliver hands that result back to
                // the forum editor; in the pai flow the picker opens the editor itself instead.
                try (ActivityController<PhotoActivity> photos = Ui.followForResult(forum.get(), PhotoActivity.class)) {
                    Publishing.clickItem(photos.get().findViewById(R.id.rv_photo), 0);
                    Publishing.clickItem(photos.get().findViewById(R.id.rv_photo), 1);
                    Ui.tap(photos.get().findViewById(R.id.tv_finish));
                    Ui.deliver(forum.get(), photos.get());
                }
                Ui.tap(forum.get().findViewById(R.id.btn_publish));
                Publishing.runStartedService(forum.get());
            }
        }
        FeedEndpoints.FeedState feed = FeedEndpoints.feed(server.state);
        // The thread feed must reach 26 entries, and index 25 below is the last, the thread just
        // posted.
        Ui.until(() -> feed.threads.size() == 26);
        Ui.until(() -> {
            Ui.idleFor(200); // the service drops the sent row a second after the answer
            return DaoManager.getForumPublishDao().count() == 0;
        });
        JSONObject thread = feed.threads.get(25);
        assertEquals(1, thread.getIntValue("fid"));
        assertEquals("求推荐路线", thread.getString("subject"));
        // Two attachments uploaded and two distinct image URLs on the thread show that each photo
        // was sent once and referenced once.
        assertEquals(2, UploadEndpoints.of(server.state).attachments.size());
        assertEquals(2, new java.util.HashSet<>(thread.getJSONArray("image_urls")).size());
    }

    @Test
    public void emptyTextShowsTheWarningAndPublishesNothing() {
        Publishing.photo("f.jpg", 40, 30, 5);
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<PhotoActivity> photos = open(main.get(), R.id.tv_publish_photo, PhotoActivity.class)) {
            Publishing.clickItem(photos.get().findViewById(R.id.rv_photo), 1);
            Ui.tap(photos.get().findViewById(R.id.tv_finish));
            try (ActivityController<PaiPublishActivity> pai = Ui.follow(photos.get(), PaiPublishActivity.class)) {
                // Publishing with empty text must show the warning, start no service and leave the
                // editor open.
                Ui.tap(pai.get().findViewById(R.id.btn_publish));
                TextView warning = pai.get().findViewById(R.id.warningview);
                assertEquals(View.VISIBLE, warning.getVisibility());
                assertEquals("请输入内容", warning.getText().toString());
                assertNull(shadowOf(pai.get()).getNextStartedService());
                assertFalse(pai.get().isFinishing());
            }

            Ui.until(() -> SettingManager.getInstance().getSettings() != null);
            try (ActivityController<ForumPublishActivity> forum = open(main.get(), R.id.tv_publish_forum, ForumPublishActivity.class)) {
                ((EditText) forum.get().findViewById(R.id.et_content)).setText("没有标题");
                Ui.tap(forum.get().findViewById(R.id.btn_publish));
                assertEquals("请输入标题", ((TextView) forum.get().findViewById(R.id.warningview)).getText().toString());
                assertNull(shadowOf(forum.get()).getNextStartedService());
                assertFalse(forum.get().isFinishing());
            }
        }
        Ui.idleFor(100);
    }

    /**
     * Taps the given entry in the main screen's publish list and follows the activity it starts;
     * the caller owns the returned controller and closes it.
     */
    private static <T extends android.app.Activity> ActivityController<T> open(MainTabActivity main, int entry, Class<T> screen) {
        Publishing.publishList(main, entry);
        return Ui.follow(main, screen);
    }
}
