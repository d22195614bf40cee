/*
 * Drives the chat screens of the app against the shared stub server and an IM client, with each
 * test starting as ann, logged in by setUp. approvedGroup builds a reviewed group through the real
 * API client and the server's review hook. clickMenu and badge read the main screen's chat tab.
 * Tests mix screen taps with direct server changes, then wait with Ui.until for the asynchronous
 * callbacks to land. tearDown logs the IM client out and drains the main looper so no queued work
 * leaks into the next test.
 */
package com.privomex.form.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.common.AppConstants;
import com.privomex.form.easemob.NoPushGroupStore;
import com.privomex.form.entity.chat.ChatFriendEntity;
import com.privomex.form.entity.chat.GroupListEntity;
import com.privomex.form.event.LoginImEvent;
import com.privomex.form.server.ChatEndpoints;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Drawer;
import com.privomex.form.support.Publishing;
import com.privomex.form.support.Ui;
import com.privomex.form.wedgit.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

/** A4 IM login and unread badge; G6 join requests, G7 QR card and images, G8 meet list, G9 the menu's form screens. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * Started once and shared across tests; its state is where tests add users and where they read
     * or change groups, meets and uploads directly.
     */
    private StubServer server;
    /**
     * Fresh users added by setUp before every test; their uid values are what the IM client and
     * the server see.
     */
    private State.User ann, bob;

    @Before
    public void setUp() {
        // ensureStarted returns the running server if there is one, so state added here sits
        // beside whatever earlier tests left.
        server = StubServer.ensureStarted();
        ann = server.state.addUser("ann", "secret1");
        bob = server.state.addUser("bob", "secret2");
        // Every test starts as ann; a test that acts as bob logs in again and must switch back
        // before doing ann's part.
        ChatGroupsTest.logIn(server, ann);
    }

    @After
    public void tearDown() {
        // Logs out of the IM client so the next test's login starts from a logged-out client.
        EMClient.getInstance().logout(true, null);
        // Runs the callbacks the logout queued on the main thread now, rather than during the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ann's approved group, as the chat tab lists it. */
    private GroupListEntity.GroupData approvedGroup() {
        // The group is created pending review, so this first listing finds it not yet approved.
        ChatGroupsTest.call(Object.class, (api, cb) -> api.createGroup("读书会", "http://localhost:18631/cover.jpg", "一起读书", cb));
        GroupListEntity.GroupData g = ChatGroupsTest.call(GroupListEntity.class, (api, cb) -> api.listGroupsPage(1, cb)).getData().get(0);
        // Approves the group straight in the server state, standing for a moderator's decision.
        ChatEndpoints.review(server.state, g.getGid(), true, "");
        // Lists again because g was fetched before the approval; this copy carries the approved
        // state the chat tab shows.
        return ChatGroupsTest.call(GroupListEntity.class, (api, cb) -> api.listGroupsPage(1, cb)).getData().get(0);
    }

    /**
     * A RecyclerView never laid out in a window has no row views; measuring and laying it out at
     * 1000 by 20000 pixels makes its adapter rows into child views whose texts Ui.texts can read.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    /** Opens the chat tab and taps the entry with that title in its menu. */
    static void clickMenu(MainTabActivity main, int title) {
        // The menu icon only exists once the chat tab is showing, hence the wait before tapping
        // it.
        Ui.tap(main.findViewById(R.id.ll_chat));
        Ui.until(() -> main.findViewById(R.id.imv_chat_menu) != null);
        Ui.tap(main.findViewById(R.id.imv_chat_menu));
        LinearLayout menu = main.findViewById(R.id.ll_chat_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Matches the entry by its shown text against the string resource; each matching entry
            // is tapped.
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(main.getString(title))) {
                Ui.tap(menu.getChildAt(i));
            }
        }
        // A tapped entry must have closed the menu, which is also how the caller knows a match was
        // found.
        assertEquals(View.GONE, menu.getVisibility());
    }

    /** The chat menu's 群通知. */
    private static ActivityController<GroupInformActivity> informs(MainTabActivity main) {
        clickMenu(main, R.string.chat_menu_inform);
        // Follows the screen the informs entry started, for the caller to close.
        return Ui.follow(main, GroupInformActivity.class);
    }

    /** The chat tab's badge (tab_arrays puts the chat tab fourth). */
    private static TextView badge(Activity main) {
        return main.findViewById(R.id.unread_msg_number_4);
    }

    /**
     * The badge counts unread messages only from chats that are not muted for push: two from bob
     * show as "2", the one in the muted group "quiet" does not.
     */
    @Test
    public void a4ImLoginAfterAppLoginBadgeCountsUnreadButNotNoPushGroups() throws Exception {
        // The IM user id is the app uid written as a string.
        String me = String.valueOf(ann.uid);
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            // The IM login follows the app login on its own, so the test waits for it.
            Ui.until(() -> EMClient.getInstance().isLoggedInBefore());
            assertEquals(me, EMClient.getInstance().getCurrentUser());

            // Mutes push for "quiet" in the IM client; posting LoginImEvent makes the app log in
            // to IM again, and that re-login is what fills NoPushGroupStore.
            EMClient.getInstance().pushManager().updatePushServiceForGroup(Collections.singletonList("quiet"), true);
            MyApplication.getBus().post(new LoginImEvent());
            Ui.until(() -> NoPushGroupStore.getInstance().isNoPushGroup("quiet"));
            Thread.sleep(300); // the re-login's worker posts its own (still empty) count: let it land first
            Ui.idleFor(100);

            // Three incoming messages: two to ann from bob and one into the muted group, so a
            // correct badge reads 2 rather than 3.
            EMClient.getInstance().chatManager().receiveMessage(EMMessage.createReceiveMessage("bob", me, "hi"));
            EMClient.getInstance().chatManager().receiveMessage(EMMessage.createReceiveMessage("bob", me, "are you there"));
            EMClient.getInstance().chatManager().receiveMessage(EMMessage.createReceiveMessage("cat", "quiet", "shh"));
            Ui.until(() -> {
                Ui.idleFor(100); // the badge is refreshed by posts that wait
                return badge(main.get()).getVisibility() == View.VISIBLE && badge(main.get()).getText().toString().equals("2");
            });

            // reading bob's chat from the chat tab leaves only the muted group unread
            Ui.tap(main.get().findViewById(R.id.ll_chat));
            // Two conversations are expected, bob's and the muted group's.
            Ui.until(() -> main.get().findViewById(R.id.lv_conversation) != null
                    && ((ListView) main.get().findViewById(R.id.lv_conversation)).getAdapter().getCount() == 2);
            ListView rows = main.get().findViewById(R.id.lv_conversation);
            // Row text is the peer's name with its unread count, here bob's two messages.
            assertEquals("bob (2)", rows.getAdapter().getItem(0));
            Ui.tapRow(rows, 0);
            try (ActivityController<ChatActivity> chat = Ui.follow(main.get(), ChatActivity.class)) {
                // Opening bob's chat shows both messages and marks them read.
                assertTrue(Ui.texts(chat.get()).contains("bob: are you there"));
            }
            // Pausing and resuming the main screen refreshes the badge; with only the muted group
            // unread its count is zero, which leaves it invisible.
            main.pause().resume();
            assertEquals(View.INVISIBLE, badge(main.get()).getVisibility());
        }
    }

    /**
     * bob applies to ann's group, ann refuses with a reason, bob reads the refusal and applies
     * again; once the group is taken down, tapping the refusal only shows one "群不存在" toast.
     */
    @Test
    public void g6JoinRequestIsRefusedByTheOwnerAndTheApplicantMayApplyAgain() {
        int gid = approvedGroup().getGid();
        ChatGroupsTest.logIn(server, bob);
        // Signed in as bob, a ret of 0 means the server accepted the request.
        assertEquals(0, ChatGroupsTest.call(JSONObject.class, (api, cb) -> api.reportGroup(gid, "想一起读书", cb)).getIntValue("ret"));

        ChatGroupsTest.logIn(server, ann);
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<GroupInformActivity> informs = informs(main.get())) {
            RecyclerView list = informs.get().findViewById(R.id.rv_content);
            Ui.until(() -> list.getAdapter().getItemCount() == 2); // the approval, bob's request
            assertTrue(Ui.texts(informs.get()).contains("读书会  bob申请入群：想一起读书"));
            // The row at position 0 is the one that opens the check screen for bob's request.
            Publishing.clickItem(list, 0);
            try (ActivityController<AddGroupCheckActivity> check = Ui.followForResult(informs.get(), AddGroupCheckActivity.class)) {
                ((EditText) check.get().findViewById(R.id.et_reason)).setText("人满了");
                // Refusing sends the reason typed above; the screen finishes once the server
                // answers.
                Ui.tap(check.get().findViewById(R.id.btn_refuse));
                Ui.until(() -> check.get().isFinishing());
                // Hands the finished check screen's result back to the informs screen, which
                // updates the request's row.
                Ui.deliver(informs.get(), check.get());
            }
            // Lays the list out again so the updated row is read and not the stale one.
            layOut(list);
            assertTrue(Ui.texts(list).contains("读书会  已拒绝"));
        }

        ChatGroupsTest.logIn(server, bob);
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<GroupInformActivity> informs = informs(main.get())) {
            RecyclerView list = informs.get().findViewById(R.id.rv_content);
            // bob has one notice only, the refusal carrying ann's reason.
            Ui.until(() -> list.getAdapter().getItemCount() == 1);
            assertTrue(Ui.texts(informs.get()).contains("读书会  入群申请被拒绝：人满了"));
            Publishing.clickItem(list, 0);
            // The tap starts the apply screen only after an asynchronous step, so the test waits
            // for it to be started before following it.
            Ui.until(() -> shadowOf(informs.get()).peekNextStartedActivity() != null);
            try (ActivityController<ApplyAddGroupActivity> apply = Ui.follow(informs.get(), ApplyAddGroupActivity.class)) {
                assertTrue(Ui.texts(apply.get()).contains("申请加入「读书会」，需群主同意"));
                Ui.tap(apply.get().findViewById(R.id.btn_apply));
                Ui.until(() -> apply.get().isFinishing());
                assertEquals("申请已发送", ShadowToast.getTextOfLatestToast());
            }

            ChatEndpoints.review(server.state, gid, false, "违规"); // taken down by the moderators since
            // Counts toasts so far, so the wait below and the final check look only at toasts
            // after the next tap.
            int toasts = ShadowToast.shownToastCount();
            Publishing.clickItem(list, 0);
            Ui.until(() -> ShadowToast.shownToastCount() > toasts);
            // Gives any second toast time to show before counting.
            Ui.idleFor(100);
            assertEquals("群不存在", ShadowToast.getTextOfLatestToast());
            assertEquals("the refusal is told once", toasts + 1, ShadowToast.shownToastCount());
        }
    }

    /**
     * Native graphics so the QR card can be drawn and saved as a real image file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void g7TheGroupsImagesShowTheGroupCardOnceSavedAsAnImage() throws Exception {
        // An approved group makes the chat tab's only row open ChatActivity.
        approvedGroup();
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<ChatActivity> chat = GroupAvatarTest.firstRow(main.get(), ChatActivity.class)) {
            // Waits for the group's details to load; the member line shows them ready.
            Ui.until(() -> Ui.texts(chat.get()).contains("群成员（1人）"));
            Ui.tap(chat.get().findViewById(R.id.tv_group_images));
            try (ActivityController<ImageGridActivity> grid = Ui.follow(chat.get(), ImageGridActivity.class)) {
                // No images yet, since the card has not been saved.
                assertTrue(Ui.texts(grid.get()).contains("暂无图片"));
            }
            Ui.tap(chat.get().findViewById(R.id.tv_group_qrcode));
            try (ActivityController<GroupQrCodeActivity> qr = Ui.follow(chat.get(), GroupQrCodeActivity.class)) {
                // The QR screen gives no visible sign that its code is ready, so the test polls
                // its private qrLoaded flag by reflection before saving.
                Field loaded = GroupQrCodeActivity.class.getDeclaredField("qrLoaded");
                loaded.setAccessible(true);
                Ui.until(() -> {
                    try {
                        return loaded.getBoolean(qr.get());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                });
                assertTrue(Ui.texts(qr.get()).contains("一起读书"));
                // Saving writes the card into the image folder that the group's image grid lists.
                Ui.tap(qr.get().findViewById(R.id.tv_save));
            }
            Ui.tap(chat.get().findViewById(R.id.tv_group_images));
            try (ActivityController<ImageGridActivity> grid = Ui.follow(chat.get(), ImageGridActivity.class)) {
                Ui.until(() -> Ui.texts(grid.get()).stream().anyMatch(name -> name.startsWith("QR_CODE"))); // the card just saved
            }
        }
        // Exactly one file, the saved card, non-empty and named with the QR_CODE prefix.
        File[] saved = new File(AppConstants.SAVE_IMAGE_PATH).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("QR_CODE") && saved[0].length() > 0);
        // The first broadcast sent is the media scan for the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }

    /**
     * Twelve meets between ann and bob: the list shows 11 items on its first page, 13 after
     * loading the next page, and 1 after clearing, when the empty hint shows.
     */
    @Test
    public void g8MeetListPagesAndClears() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Each meet is added straight into the server state with its own text, numbered 1 to
            // 12.
            ChatEndpoints.meet(server.state, ann, bob, "第" + i + "次遇见");
        }
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            clickMenu(main.get(), R.string.chat_menu_friend);
            try (ActivityController<ChatFriendActivity> friends = Ui.follow(main.get(), ChatFriendActivity.class)) {
                RecyclerView list = friends.get().findViewById(R.id.recyclerView);
                Ui.until(() -> list.getAdapter().getItemCount() == 11);
                layOut(list);
                // The newest meet, the twelfth, is among the first page's rows.
                assertTrue(Ui.texts(list).contains("bob  第12次遇见"));
                // scrolled to the end: the next page comes after the last id
                Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
                Method state = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
                // Robolectric does not scroll, so the private dispatch methods are called by
                // reflection: a one-pixel scroll, then the idle state, is what the list's scroll
                // listener takes as reaching the end.
                scrolled.setAccessible(true);
                state.setAccessible(true);
                scrolled.invoke(list, 0, 1);
                state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
                Ui.until(() -> list.getAdapter().getItemCount() == 13);

                Ui.tap(friends.get().findViewById(R.id.tv_clear));
                // Clearing asks for confirmation first; only the OK button sends it.
                Ui.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton());
                Ui.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals(1, list.getAdapter().getItemCount());
                assertTrue(Ui.texts(friends.get()).contains("加照片，填资料，寻找有缘人哦～"));
            }
        }
        // The server keeps no meets for ann after the clear: listing after id 0 returns none.
        assertEquals(0, ChatGroupsTest.call(ChatFriendEntity.class, (api, cb) -> api.listMoreAfterId(0, cb)).getData().size());
    }

    /**
     * Two forms from the chat menu: the chat room form checks its name before saving, and the
     * address form opens the address picker.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void g9ChatRoomFormAndAddressForm() {
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            clickMenu(main.get(), R.string.chat_menu_chat_room);
            try (ActivityController<NewChatRoomActivity> room = Ui.follow(main.get(), NewChatRoomActivity.class)) {
                // The save control is found by its text "保存" in the decor view.
                View save = Drawer.withText(room.get().getWindow().getDecorView(), "保存");
                Ui.tap(save);
                // With no name the save stops at a toast.
                assertEquals("请填写群名称", ShadowToast.getTextOfLatestToast());
                ((EditText) room.get().findViewById(R.id.edit_chat_room_name)).setText("夜聊");
                Ui.tap(save);
                // With a name, saving still ends in a toast that only the server can create
                // groups.
                assertEquals("只有服务器才能创建群", ShadowToast.getTextOfLatestToast());
            }
            clickMenu(main.get(), R.string.chat_menu_group_address);
            try (ActivityController<NewGroupAddressActivity> address = Ui.follow(main.get(), NewGroupAddressActivity.class)) {
                Ui.tap(address.get().findViewById(R.id.tv_address));
                // Tapping the address field starts PickAddressActivity; only the started intent is
                // checked.
                assertEquals(PickAddressActivity.class.getName(), shadowOf(address.get()).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
