/*
 * End-to-end Robolectric tests of the group screens against an in-process stub server. Each test
 * prepares groups through the app's own api layer, sets their review outcome directly in the
 * server state, drives the screens through taps and text, and then checks what the server stored.
 * Before each test, setUp gets the server, adds ann and saves her session; after each test, the
 * chat client logs out and the main looper is drained. The static logIn, call and commit helpers
 * are also used by GroupAvatarTest.
 */
package com.privomex.form.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.privomex.form.server.UploadEndpoints;
import com.privomex.form.support.Publishing;
import com.privomex.form.util.AppUtils;
import com.privomex.form.wedgit.dialog.AvatarSourceDialog;
import org.robolectric.annotation.GraphicsMode;
import java.io.File;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.chat.GroupListEntity;
import com.privomex.form.server.ChatEndpoints;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.wedgit.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

/** G1–G9: groups under review, members, notice, join requests, the meet list and the chat menu screens. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupsTest {
    private StubServer server;
    private State.User ann;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        ann = server.state.addUser("ann", "secret1");
        logIn(server, ann);
    }

    @After
    public void tearDown() {
        // Draining the looper runs callbacks queued by the logout before the next test starts.
        EMClient.getInstance().logout(true, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the user in as a saved session, the way the app finds one at its start. */
    static void logIn(StubServer server, State.User u) {
        // Clears every saved user first, so the app finds exactly this one as its session.
        DaoManager.getUserDao().deleteAll();
        UserDataEntity d = new UserDataEntity();
        d.setUid(u.uid);
        d.setUsername(u.username);
        // The token comes from the stub server's own login, so api calls made by the app are
        // accepted as this user.
        d.setToken(server.state.login(u));
        d.setIm_password(u.imPassword);
        DaoManager.getInstance().saveUser(d);
    }

    /** Sends a call through the app's api layer and waits for the answer, read as the given entity. */
    static <T> T call(Class<T> type, BiConsumer<ServiceApi<Object>, ResponseCallback<Object>> send) {
        // An AtomicReference lets the polling loop read the answer whatever thread the callback
        // runs on, and Ui.until waits until it is set.
        AtomicReference<Object> answer = new AtomicReference<>();
        send.accept(new ServiceApi<>(), new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                answer.set(response);
            }
        });
        Ui.until(() -> answer.get() != null);
        // The api layer hands back a fastjson JSONObject, which is converted here into the
        // requested entity type.
        return ((JSONObject) answer.get()).toJavaObject(type);
    }

    private int createGroup(String name) {
        // Asserts ret 0, then takes the new group's gid from the last entry on the first page of
        // the list.
        BaseResultEntity r = call(BaseResultEntity.class, (api, cb) -> api.createGroup(name, "http://localhost:18631/cover.jpg", "一起读书", cb));
        assertEquals(0, r.getRet());
        return lastGroup().getGid();
    }

    private GroupListEntity.GroupData lastGroup() {
        GroupListEntity list = call(GroupListEntity.class, (api, cb) -> api.listGroupsPage(1, cb));
        // Assumes the newest group is last on page 1; an empty page would throw here.
        return list.getData().get(list.getData().size() - 1);
    }

    /** Taps 提交 once the screen takes a tap again (one soon after the last is dropped), runs the upload it starts and waits for it to close. */
    static void commit(GroupEditInfoActivity a) {
        // Polls in 100 ms steps while the app still reports a fast click, then waits another 500
        // ms before tapping.
        while (AppUtils.isFastClick()) {
            Ui.idleFor(100);
        }
        Ui.idleFor(500);
        Ui.tap(a.findViewById(R.id.btn_commit));
        // Runs the service the tap started, so its upload and server call finish before the wait
        // for the screen to close.
        Publishing.runStartedService(a);
        Ui.until(a::isFinishing);
    }

    private static ConfirmDialog dialog() {
        // Returns the newest dialog of any kind, cast to ConfirmDialog; callers use it right after
        // a tap that opens one.
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a photo from the album for the screen's avatar and crops it; gives the photo. */
    private static File pickAvatar(Activity screen) {
        // Writes a 40 by 30 photo named group.jpg for the album to offer, then opens the avatar
        // source dialog and chooses the album.
        File photo = Publishing.photo("group.jpg", 40, 30, 0);
        Ui.tap(screen.findViewById(R.id.simpleDraweeView));
        Ui.tap(((AvatarSourceDialog) ShadowDialog.getLatestDialog()).getAlbumButton());
        Publishing.pickFirstPhotoAndCrop(screen);
        return photo;
    }

    private String uploadedCover() {
        // Takes the first uploaded file's key in the upload store's iteration order, which names
        // the cover only when that store holds a single file.
        return "http://localhost:" + StubServer.PORT + "/qiniu/file?key=" + UploadEndpoints.of(server.state).files.keySet().iterator().next();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void g1NewGroupWithNameDescriptionAndAvatarReachesTheServerUnderReview() {
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            ChatScreensTest.clickMenu(main.get(), R.string.chat_menu_new_group);
            try (ActivityController<NewGroupActivity> c = Ui.follow(main.get(), NewGroupActivity.class)) {
                NewGroupActivity a = c.get();
                ((EditText) a.findViewById(R.id.et_group_name)).setText("读书会");
                ((EditText) a.findViewById(R.id.et_group_description)).setText("一起读书");
                Ui.tap(a.findViewById(R.id.btn_commit));
                // Submitting without an avatar is refused with a toast, and the screen stays open.
                assertEquals("请选择群头像", ShadowToast.getTextOfLatestToast());
                pickAvatar(a);
                Ui.tap(a.findViewById(R.id.btn_commit));
                Publishing.runStartedService(a);
                Ui.until(a::isFinishing);
            }
        }
        // Reads the single stored group. Status 3 is neither 1 nor 2, which ChatFragment shows as
        // pending.
        ChatEndpoints.Group g = ChatEndpoints.groups(server.state).values().iterator().next();
        assertEquals(3, g.status);
        assertEquals("读书会", g.name);
        assertEquals("一起读书", g.desc);
        assertEquals(uploadedCover(), g.cover);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void g2RejectedGroupIsRenamedAndResubmittedThenAbandoned() {
        int gid = createGroup("读书会");
        // Marks the group rejected with a reason, and the review screen is then waited on to show
        // that reason.
        ChatEndpoints.review(server.state, gid, false, "群头像不清晰");
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            try (ActivityController<GroupsPendActivity> c = GroupAvatarTest.firstRow(main.get(), GroupsPendActivity.class)) {
                // Rejected status 2 gives the group name plus the 未通过 label that
                // ChatFragment.showRows builds.
                assertEquals("读书会（未通过）", ((ListView) main.get().findViewById(R.id.lv_conversation)).getAdapter().getItem(0));
                GroupsPendActivity a = c.get();
                Ui.until(() -> Ui.texts(a).contains("群头像不清晰"));
                Ui.tap(a.findViewById(R.id.ll_group_name));
                try (ActivityController<GroupNameActivity> n = Ui.followForResult(a, GroupNameActivity.class)) {
                    ((EditText) n.get().findViewById(R.id.et_group_name)).setText("读书小组");
                    Ui.tap(n.get().findViewById(R.id.btn_sure));
                    // Hands the name screen's result back to the review screen, which then shows
                    // the new name.
                    Ui.deliver(a, n.get());
                }
                assertTrue(Ui.texts(a).contains("读书小组"));
                pickAvatar(a);
                Ui.tap(a.findViewById(R.id.btn_recommit));
                // Recommitting asks for confirmation first.
                Ui.tap(dialog().getConfirmButton());
                Publishing.runStartedService(a);
                Ui.until(a::isFinishing);
            }
        }
        ChatEndpoints.Group g = ChatEndpoints.groups(server.state).get(gid);
        assertEquals(3, g.status);
        assertEquals("读书小组", g.name);
        assertEquals(uploadedCover(), g.cover);

        // under review again: it may only be abandoned
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<GroupsPendActivity> c = GroupAvatarTest.firstRow(main.get(), GroupsPendActivity.class)) {
            Ui.until(() -> Ui.texts(c.get()).contains("群组正在审核中，请耐心等待"));
            // Under review, the name row is disabled, so abandoning is the only action left.
            assertFalse(c.get().findViewById(R.id.ll_group_name).isEnabled());
            Ui.tap(c.get().findViewById(R.id.btn_recreate));
            Ui.tap(dialog().getConfirmButton());
            Ui.until(c.get()::isFinishing);
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        }
        // Abandoning deletes the group on the server.
        assertTrue(ChatEndpoints.groups(server.state).isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void g3OwnerEditsTheGroupInfoFromTheGroupChat() {
        int gid = createGroup("读书会");
        // Approved status 1 makes the tab row open the group chat instead of the review screen.
        ChatEndpoints.review(server.state, gid, true, "");
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<ChatActivity> chat = GroupAvatarTest.firstRow(main.get(), ChatActivity.class)) {
            Ui.until(() -> Ui.texts(chat.get()).contains("编辑资料"));
            Ui.tap(chat.get().findViewById(R.id.tv_group_edit));
            try (ActivityController<GroupEditInfoActivity> c = Ui.follow(chat.get(), GroupEditInfoActivity.class)) {
                GroupEditInfoActivity a = c.get();
                assertEquals("读书会", ((EditText) a.findViewById(R.id.et_group_name)).getText().toString());
                ((EditText) a.findViewById(R.id.et_group_name)).setText("读书会·周末");
                pickAvatar(a);
                commit(a);
            }
            chat.pause().resume(); // back in the group chat: its title is the new name
            Ui.until(() -> "读书会·周末".equals(((TextView) chat.get().findViewById(R.id.tv_toolbar_title)).getText().toString()));
        }
        GroupListEntity.GroupData g = lastGroup();
        assertEquals("读书会·周末", g.getName());
        assertEquals(uploadedCover(), g.getCover());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void g4G5NewUserSetsUpAGroupFromTheChatTab() {
        // bob and cat exist so that the add screen has exactly these two candidates, since ann is
        // already a member.
        server.state.addUser("bob", "pw");
        server.state.addUser("cat", "pw");
        int gid = createGroup("读书会");
        ChatEndpoints.review(server.state, gid, true, "");

        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            try (ActivityController<ChatActivity> chat = GroupAvatarTest.firstRow(main.get(), ChatActivity.class)) {
                assertEquals("读书会", ((ListView) main.get().findViewById(R.id.lv_conversation)).getAdapter().getItem(0));
                ChatActivity a = chat.get();
                Ui.until(() -> Ui.texts(a).contains("群成员（1人）"));
                assertTrue(Ui.texts(a).contains("群公告：暂无群公告"));

                // G5: add bob and cat, remove bob
                Ui.tap(a.findViewById(R.id.tv_group_members));
                try (ActivityController<GroupMembersActivity> members = Ui.follow(a, GroupMembersActivity.class)) {
                    RecyclerView grid = members.get().findViewById(R.id.listview);
                    Ui.until(() -> grid.getAdapter().getItemCount() == 5); // search, ann, +, -, footer
                    Publishing.clickItem(grid, 2);
                    try (ActivityController<GroupMemberAddActivity> add = Ui.follow(members.get(), GroupMemberAddActivity.class)) {
                        ListView list = add.get().findViewById(R.id.listview);
                        Ui.until(() -> list.getAdapter().getCount() == 2);
                        for (int i = 0; i < 2; i++) {
                            Ui.tapRow(list, i);
                        }
                        Ui.tap(add.get().findViewById(R.id.tv_add));
                        Ui.until(() -> add.get().isFinishing());
                    }
                    // Two more members make 5 + 2 = 7 items.
                    Ui.until(() -> grid.getAdapter().getItemCount() == 7);
                    // With seven items (search, ann, bob, cat, +, -, footer), index 5 is the minus
                    // item that opens member deletion.
                    Publishing.clickItem(grid, 5);
                    try (ActivityController<GroupMemberDeleteActivity> del = Ui.follow(members.get(), GroupMemberDeleteActivity.class)) {
                        ListView list = del.get().findViewById(R.id.listview);
                        // There are two removable members, bob and cat; the owner ann is not
                        // listed.
                        Ui.until(() -> list.getAdapter().getCount() == 2);
                        // Row 0 is bob, as the confirmation text below shows.
                        Ui.tapRow(list, 0);
                        Ui.tap(del.get().findViewById(R.id.tv_add));
                        assertEquals("确定要删除群成员bob？", ((android.widget.TextView) dialog().findViewById(R.id.tv_dialog_content)).getText().toString());
                        Ui.tap(dialog().getPositiveButton());
                        Ui.until(() -> del.get().isFinishing());
                    }
                    // One member removed leaves 7 - 1 = 6 items.
                    Ui.until(() -> grid.getAdapter().getItemCount() == 6);
                }

                // G4: the notice is saved and shown
                chat.pause().resume();
                // The header now counts ann and cat.
                Ui.until(() -> Ui.texts(a).contains("群成员（2人）"));
                Ui.tap(a.findViewById(R.id.tv_group_notice));
                try (ActivityController<GroupAnnouncementEditActivity> notice = Ui.follow(a, GroupAnnouncementEditActivity.class)) {
                    ((EditText) notice.get().findViewById(R.id.et_notice)).setText("周六下午三点读书");
                    // going back asks each time while the edit is kept
                    for (int i = 0; i < 2; i++) {
                        Ui.tap(notice.get().findViewById(R.id.rl_finish));
                        assertTrue(Ui.dialogShows("退出此次编辑？"));
                        Ui.tap(dialog().getConfirmButton());
                    }
                    // Confirming the exit prompt twice still leaves the screen open with the edit
                    // kept.
                    assertFalse(notice.get().isFinishing());
                    Ui.tap(notice.get().findViewById(R.id.btn_commit));
                    Ui.tap(dialog().getConfirmButton());
                    Ui.until(() -> notice.get().isFinishing());
                    assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
                }
            }
        }
        // reopened from the chat tab: all of it shows
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<ChatActivity> chat = GroupAvatarTest.firstRow(main.get(), ChatActivity.class)) {
            // A fresh main screen and group chat read the saved member count and notice back from
            // the server.
            Ui.until(() -> Ui.texts(chat.get()).contains("群成员（2人）"));
            assertTrue(Ui.texts(chat.get()).contains("群公告：周六下午三点读书"));
            Ui.tap(chat.get().findViewById(R.id.tv_group_members));
            try (ActivityController<GroupMembersActivity> members = Ui.follow(chat.get(), GroupMembersActivity.class)) {
                RecyclerView grid = members.get().findViewById(R.id.listview);
                Ui.until(() -> grid.getAdapter().getItemCount() == 6);
                RecyclerView found = members.get().findViewById(R.id.recyclerView);
                EditText search = members.get().findViewById(R.id.edit_contacts_name);
                View bar = members.get().findViewById(R.id.ll_search_contacts);
                assertEquals(View.GONE, bar.getVisibility());
                Publishing.clickItem(grid, 0); // 搜索群成员
                assertEquals(View.VISIBLE, bar.getVisibility());
                search.setText("ca");
                // Advances the main looper 600 ms before polling, so any work the search posted
                // with a delay can run.
                Ui.idleFor(600);
                // Only cat matches ca.
                Ui.until(() -> found.getAdapter().getItemCount() == 1);
                search.setText("zed");
                Ui.idleFor(600);
                // zed matches no member.
                Ui.until(() -> Ui.texts(members.get()).contains("没有搜索结果"));
                Ui.tap(members.get().findViewById(R.id.cancel));
                // Cancel hides the search bar again.
                assertEquals(View.GONE, bar.getVisibility());
            }
        }
    }
}
