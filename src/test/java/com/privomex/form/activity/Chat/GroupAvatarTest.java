/*
 * Robolectric tests of group avatars taken with the camera, plus one test of the chat tab when the
 * app is left before its group list arrives. They reuse ChatGroupsTest's login, api call and
 * commit helpers. setUp logs ann in and grants the camera and record-audio permissions. group()
 * creates a group through the api and reads its id back from the server state. firstRow opens the
 * chat tab and follows its one row, and ChatGroupsTest uses it too.
 */
package com.privomex.form.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.My.CropImageActivity;
import com.privomex.form.activity.publish.camera.CameraActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.publish.edit.photo.PublishEditPhotoActivity;
import com.privomex.form.server.ChatEndpoints;
import com.privomex.form.server.StubServer;
import com.privomex.form.server.UploadEndpoints;
import com.privomex.form.support.Publishing;
import com.privomex.form.support.Ui;
import com.privomex.form.wedgit.ConfirmDialog;
import com.privomex.form.wedgit.dialog.AvatarSourceDialog;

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

/** G1–G3 group avatars: one taken with the camera replaces the group's cover; an abandoned group's cover is not reused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupAvatarTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        ChatGroupsTest.logIn(server, server.state.addUser("ann", "secret1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        EMClient.getInstance().logout(true, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A group of ann's with a cover, under review on the server. */
    private int group() {
        // The answer is discarded. The gid is read from the server state, whose first key is this
        // group only when no other group exists.
        ChatGroupsTest.call(Object.class, (api, cb) -> api.createGroup("读书会", "http://localhost:18631/cover.jpg", "一起读书", cb));
        return ChatEndpoints.groups(server.state).keySet().iterator().next();
    }

    @Test
    public void leavingTheAppBeforeTheGroupListArrivesIsQuiet() throws InterruptedException {
        group();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        Ui.tap(main.get().findViewById(R.id.ll_chat));
        // The one row is ann's group, still under review.
        Ui.until(() -> ((ListView) main.get().findViewById(R.id.lv_conversation)).getCount() == 1);
        String path = com.privomex.form.http.url.ApiUrls2.LIST_GROUPS_PAGE;
        // Counts the list requests already made, so the wait below sees the one sent by this
        // resume.
        long before = server.calls.stream().filter(x -> x.path.equals(path)).count();
        main.pause().resume().close(); // back to the app, and out of it before its list arrives
        // Waits until the server has received the request that the resume sent.
        Ui.until(() -> server.calls.stream().filter(x -> x.path.equals(path)).count() > before);
        Thread.sleep(300); // the answer reaches the main looper
        // Idling then runs the late answer's callback on a fragment that is no longer added. The
        // test passes if nothing throws, which relies on ChatFragment ignoring answers once it is
        // not added.
        Ui.idleFor(100);
    }

    /** The chat tab's only conversation row, tapped: the screen it opens. */
    static <T extends Activity> ActivityController<T> firstRow(MainTabActivity main, Class<T> screen) {
        Ui.tap(main.findViewById(R.id.ll_chat));
        // Waits until the list exists and exactly one row is laid out before tapping row 0.
        Ui.until(() -> main.findViewById(R.id.lv_conversation) != null
                && ((ListView) main.findViewById(R.id.lv_conversation)).getChildCount() == 1);
        Ui.tapRow(main.findViewById(R.id.lv_conversation), 0);
        return Ui.follow(main, screen);
    }

    /** Takes the screen's avatar with the camera: the photo taken is what the crop screen gets, and is cropped. */
    private static void takeAvatar(Activity screen) {
        Ui.tap(screen.findViewById(R.id.simpleDraweeView));
        Ui.tap(((AvatarSourceDialog) ShadowDialog.getLatestDialog()).getCameraButton());
        String photo;
        // The camera screen's record button takes the photo, the edit screen's next step returns
        // it to the camera, and the camera's result carries the path as photo_path.
        try (ActivityController<CameraActivity> camera = Ui.followForResult(screen, CameraActivity.class)) {
            Ui.tap(camera.get().findViewById(R.id.recordButton));
            try (ActivityController<PublishEditPhotoActivity> edit = Ui.followForResult(camera.get(), PublishEditPhotoActivity.class)) {
                Ui.tap(edit.get().findViewById(R.id.imv_next_step));
                Ui.deliver(camera.get(), edit.get());
            }
            photo = shadowOf(camera.get()).getResultIntent().getStringExtra("photo_path");
            Ui.deliver(screen, camera.get());
        }
        try (ActivityController<CropImageActivity> crop = Ui.followForResult(screen, CropImageActivity.class)) {
            // The crop screen must receive exactly the path the camera reported.
            assertEquals(photo, crop.get().getIntent().getStringExtra("path"));
            Ui.tap(crop.get().findViewById(R.id.btn_crop));
            Ui.deliver(screen, crop.get());
        }
    }

    private String uploadedCover() {
        return "http://localhost:" + StubServer.PORT + "/qiniu/file?key=" + UploadEndpoints.of(server.state).files.keySet().iterator().next();
    }

    @Test
    public void g2ARejectedGroupIsResubmittedWithAnAvatarTakenWithTheCamera() {
        int gid = group();
        ChatEndpoints.review(server.state, gid, false, "群头像不清晰");
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<GroupsPendActivity> c = firstRow(main.get(), GroupsPendActivity.class)) {
            GroupsPendActivity a = c.get();
            Ui.until(() -> Ui.texts(a).contains("群头像不清晰"));
            Ui.tap(a.findViewById(R.id.simpleDraweeView));
            Ui.tap(((AvatarSourceDialog) ShadowDialog.getLatestDialog()).getAlbumButton());
            try (ActivityController<PhotoActivity> album = Ui.followForResult(a, PhotoActivity.class)) {
                // Leaving the album with nothing picked returns a result that the review screen
                // must tolerate before the camera is used.
                album.get().onBackPressed(); // nothing picked
                Ui.deliver(a, album.get());
            }
            takeAvatar(a);
            Ui.tap(a.findViewById(R.id.btn_recommit));
            Ui.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton());
            Publishing.runStartedService(a);
            Ui.until(a::isFinishing);
        }
        // The recommitted cover is the URL of the camera photo's upload.
        assertEquals(uploadedCover(), ChatEndpoints.groups(server.state).get(gid).cover);
    }

    @Test
    public void g3TheGroupsAvatarIsTakenWithTheCamera() {
        int gid = group();
        ChatEndpoints.review(server.state, gid, true, "");
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<ChatActivity> chat = firstRow(main.get(), ChatActivity.class)) {
            Ui.until(() -> Ui.texts(chat.get()).contains("编辑资料"));
            Ui.tap(chat.get().findViewById(R.id.tv_group_edit));
            try (ActivityController<GroupEditInfoActivity> c = Ui.follow(chat.get(), GroupEditInfoActivity.class)) {
                GroupEditInfoActivity a = c.get();
                takeAvatar(a);
                ChatGroupsTest.commit(a);
            }
        }
        assertEquals(uploadedCover(), ChatEndpoints.groups(server.state).get(gid).cover);
    }

    @Test
    public void g1AfterAbandoningAGroupUnderReviewANewGroupAsksForItsOwnAvatar() {
        group();
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            try (ActivityController<GroupsPendActivity> c = firstRow(main.get(), GroupsPendActivity.class)) {
                Ui.until(() -> Ui.texts(c.get()).contains("群组正在审核中，请耐心等待"));
                // Abandons the group under review, which deletes it on the server.
                Ui.tap(c.get().findViewById(R.id.btn_recreate));
                Ui.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton());
                Ui.until(c.get()::isFinishing);
            }
            ChatScreensTest.clickMenu(main.get(), R.string.chat_menu_new_group);
            try (ActivityController<NewGroupActivity> c = Ui.follow(main.get(), NewGroupActivity.class)) {
                ((EditText) c.get().findViewById(R.id.et_group_name)).setText("新读书会");
                ((EditText) c.get().findViewById(R.id.et_group_description)).setText("周末读书");
                Ui.tap(c.get().findViewById(R.id.btn_commit));
                // Without an avatar of its own the new group is refused and no upload service
                // starts, so the abandoned group's cover is not reused.
                assertEquals("请选择群头像", ShadowToast.getTextOfLatestToast());
                assertTrue(shadowOf(c.get()).getNextStartedService() == null);
            }
        }
    }
}
