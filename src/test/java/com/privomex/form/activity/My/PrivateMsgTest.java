/*
 * Covers the private-message list opened from the drawer's 私信 entry, a conversation's history
 * loaded page by page, the hand-off to the chat screen, and the list's retry after a failed load.
 * setUp logs ann in, builds the main screen and opens its drawer for every test, and tearDown
 * closes it. row scrolls a list to a position and returns the bound row's view, so rows can be
 * read or tapped even when they start off screen.
 */
package com.privomex.form.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.Chat.ChatActivity;
import com.privomex.form.activity.My.privateMessage.MyPrivateMsgActivity;
import com.privomex.form.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.privomex.form.server.ProfileSupport;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Drawer;
import com.privomex.form.support.Feeds;
import com.privomex.form.support.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** P13 private messages: the drawer's 私信 list, a conversation's history page by page, and on to the chat. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMsgTest {
    private StubServer server;
    private State.User ann;
    /**
     * This is built in setUp and closed in tearDown, so every test starts from a fresh main screen
     * with its drawer open.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        ann = ProfileSupport.login(server, "ann");
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        Drawer.open(main.get(), "ann");
    }

    @After
    public void tearDown() {
        main.close();
        Ui.idleFor(1000);
    }

    /** The list's row at the position, scrolled into sight. */
    private static View row(RecyclerView list, int position) {
        // Only bound rows have view holders, so the list is scrolled first and the test waits for
        // the holder.
        list.scrollToPosition(position);
        Ui.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void conversationsOpenTheirHistoryPageByPageAndTheChat() {
        State.User bob = server.state.addUser("bob", "pw1234"), cat = server.state.addUser("cat", "pw1234");
        // bob's avatar points at the stub's file endpoint, and the chat intent must later carry
        // the same URL.
        String bobIcon = "http://localhost:" + StubServer.PORT + "/qiniu/file?key=bob";
        bob.profile.put("faceurl", bobIcon);
        // bob sends ann 11 letters, then cat sends ann one, then cat sends bob one that ann must
        // not see, and finally bob sends 周末见. ann ends up with two conversations, and bob's holds
        // 12 letters.
        for (int i = 1; i <= 11; i++) {
            ProfileSupport.letter(server, bob, ann, "第 " + i + " 封");
        }
        ProfileSupport.letter(server, cat, ann, "在吗");
        ProfileSupport.letter(server, cat, bob, "别告诉 ann");
        ProfileSupport.letter(server, bob, ann, "周末见");

        try (ActivityController<MyPrivateMsgActivity> c = Drawer.entry(main.get(), "私信", MyPrivateMsgActivity.class)) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            // The list has 3 rows: bob's conversation, cat's conversation and the 没有更多了 footer.
            Ui.until(() -> list.getAdapter().getItemCount() == 3);
            // newest conversation first, each with the other user and the last letter; cat's letter to bob is not ann's
            List<String> first = Ui.texts(row(list, 0)), second = Ui.texts(row(list, 1));
            assertEquals(List.of("bob", "周末见"), first.subList(0, 2));
            // The third text is a time shaped as two digits, a dash, two digits, a space and
            // hh:mm.
            assertTrue(first.get(2).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
            assertEquals(List.of("cat", "在吗"), second.subList(0, 2));
            assertEquals(List.of("没有更多了"), Ui.texts(row(list, 2)));
            // hasController is true once an image request has been attached to the avatar view.
            assertTrue(((SimpleDraweeView) row(list, 0).findViewById(R.id.sdv_avatar)).hasController());

            Ui.tap(row(list, 0));
            try (ActivityController<MyPrivateMsgHistoryActivity> h = Ui.follow(c.get(), MyPrivateMsgHistoryActivity.class)) {
                MyPrivateMsgHistoryActivity a = h.get();
                assertEquals("bob", ((TextView) a.findViewById(R.id.msg_history_title)).getText().toString());
                RecyclerView history = a.findViewById(R.id.msg_history_recyclerView);
                // The history's first page gives 11 rows, and the end scroll brings it to 13. Row
                // 0 is the newest letter, 周末见, row 11 is the first letter and row 12 is the
                // footer.
                Ui.until(() -> history.getAdapter().getItemCount() == 11);
                assertEquals(List.of("bob", "周末见"), Ui.texts(row(history, 0)).subList(0, 2));
                Feeds.scrollToEnd(history);
                Ui.until(() -> history.getAdapter().getItemCount() == 13);
                assertEquals(List.of("bob", "第 1 封"), Ui.texts(row(history, 11)).subList(0, 2));
                assertEquals(List.of("没有更多了"), Ui.texts(row(history, 12)));

                Ui.tap(a.findViewById(R.id.msg_history_btn_tochat));
                try (ActivityController<ChatActivity> chat = Ui.follow(a, ChatActivity.class)) {
                    Intent sent = chat.get().getIntent();
                    // The chat receives bob's uid as a string, together with his nickname and his
                    // avatar URL.
                    assertEquals("" + bob.uid, sent.getStringExtra("uid"));
                    assertEquals("bob", sent.getStringExtra("nickname"));
                    assertEquals(bobIcon, sent.getStringExtra("headimagename"));
                }
            }
        }
    }

    @Test
    public void aFailedLoadOffersItsRetryAndAnEmptyListSaysNoMore() {
        // Swapping out the token the stub holds for ann makes the first load fail. Restoring the
        // token before tapping retry lets the second load succeed.
        String token = ann.token;
        ann.token = "signed-in-elsewhere";
        try (ActivityController<MyPrivateMsgActivity> c = Drawer.entry(main.get(), "私信", MyPrivateMsgActivity.class)) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            Ui.until(() -> Ui.texts(list).equals(List.of("加载失败，点击重试")));
            ann.token = token;
            Ui.tap(list.findViewById(R.id.tv_footer_again));
            // ann has no letters in this test, so a successful load shows only the footer.
            Ui.until(() -> Ui.texts(list).equals(List.of("没有更多了")));
        }
    }
}
