/*
 * Robolectric tests of the camera flows, run signed in with camera and audio permissions granted.
 * The first test opens the camera from the photo picker, discards one captured photo and confirms
 * a second. It then follows the result back to the picker's selection and on to the pai publish
 * screen. The second test records video in sections and is first told the clip is too short; after
 * another section it sets a filter and a cover, publishes with text and checks the stub feed and
 * upload store. Results pass between screens through Ui.followForResult and Ui.deliver, and
 * tearDown clears the static selected-image list.
 */
package com.privomex.form.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Pai.PaiPublishActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.publish.camera.CameraActivity;
import com.privomex.form.activity.publish.edit.photo.PublishEditPhotoActivity;
import com.privomex.form.activity.publish.edit.video.PublishEditVideoActivity;
import com.privomex.form.server.FeedEndpoints;
import com.privomex.form.server.UploadEndpoints;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Publishing;
import com.privomex.form.support.Ui;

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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/** PB1 camera, PB2 photo confirm or discard, PB3 recorded-video editing (and U1's video post). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    /**
     * Stub backend; its state holds the feed and the uploaded files checked at the end.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        Publishing.login(server);
        // Both permissions are granted before any camera screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // The selected-image list is static state on MyApplication, outside any activity, so it is
        // cleared to keep one test's picks from reaching the next.
        MyApplication.removemSeletedImg();
        Ui.idleFor(100);
    }

    /** The publish list's 发图片 entry: the photo picker it opens. */
    private static ActivityController<PhotoActivity> photoPicker(MainTabActivity main) {
        Publishing.publishList(main, R.id.tv_publish_photo);
        return Ui.follow(main, PhotoActivity.class);
    }

    @Test
    public void aDiscardedPhotoIsDeletedAndAConfirmedOneIsReturnedToTheCaller() {
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<PhotoActivity> photos = photoPicker(main.get())) {
            // Item 0 of the photo grid opens the camera rather than selecting a photo, as the
            // CameraActivity followed next shows.
            Publishing.clickItem(photos.get().findViewById(R.id.rv_photo), 0);
            try (ActivityController<CameraActivity> camera = Ui.followForResult(photos.get(), CameraActivity.class)) {
                // One tap on the record button takes a photo and opens the photo confirm screen.
                Ui.tap(camera.get().findViewById(R.id.recordButton));
                try (ActivityController<PublishEditPhotoActivity> edit = Ui.followForResult(camera.get(), PublishEditPhotoActivity.class)) {
                    // Path of the captured file, checked to exist before the discard and to vanish
                    // after it.
                    File discarded = new File(edit.get().getIntent().getStringExtra("edit_photo_path"));
                    assertTrue(discarded.isFile());
                    Ui.tap(edit.get().findViewById(R.id.imv_back));
                    assertTrue(edit.get().isFinishing());
                    Ui.until(() -> !discarded.exists());
                    // Takes the first started-for-result intent off the queue, so the next
                    // followForResult finds the second capture.
                    shadowOf(camera.get()).getNextStartedActivityForResult();
                }
                Ui.tap(camera.get().findViewById(R.id.recordButton));
                try (ActivityController<PublishEditPhotoActivity> edit = Ui.followForResult(camera.get(), PublishEditPhotoActivity.class)) {
                    Ui.tap(edit.get().findViewById(R.id.imv_next_step));
                    // Hands the confirm screen's result back to the camera, which then sets its
                    // own result with the photo path.
                    Ui.deliver(camera.get(), edit.get());
                }
                String path = shadowOf(camera.get()).getResultIntent().getStringExtra("photo_path");
                // The confirmed photo must be a real file kept under the DCIM Camera folder.
                assertTrue(path, new File(path).isFile() && path.contains("/DCIM/Camera/"));
                Ui.deliver(photos.get(), camera.get());
                // Once delivered to the picker, the photo becomes the first entry of the shared
                // selection.
                assertEquals(path, MyApplication.getmSeletedImg().get(0));
            }
            // With the selection filled, the picker moves on to the pai publish screen.
            assertEquals(PaiPublishActivity.class.getName(), shadowOf(photos.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void videoRecordedInSectionsIsEditedAndPublishedAsAPaiPost() {
        String videoPath;
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            Publishing.publishList(main.get(), R.id.tv_publish_video);
            try (ActivityController<CameraActivity> camera = Ui.follow(main.get(), CameraActivity.class)) {
                CameraActivity c = camera.get();
                Ui.tap(c.findViewById(R.id.recordButton));
                Ui.idleFor(2000);
                Ui.tap(c.findViewById(R.id.recordButton));
                // A single section of about two seconds is too short on its own, so next only
                // raises a toast and the camera stays open.
                Ui.tap(c.findViewById(R.id.imv_next_step));
                assertEquals("时间太短，再拍一会吧~", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                // A second section adds to the first, and together they pass the length check.
                Ui.tap(c.findViewById(R.id.recordButton));
                Ui.idleFor(2000);
                Ui.tap(c.findViewById(R.id.recordButton));
                Ui.tap(c.findViewById(R.id.imv_next_step));
                try (ActivityController<PublishEditVideoActivity> edit = Ui.followForResult(c, PublishEditVideoActivity.class)) {
                    PublishEditVideoActivity e = edit.get();
                    assertTrue(new File(e.getIntent().getStringExtra("video_origin_path")).isFile());
                    Ui.tap(e.findViewById(R.id.ll_filter));
                    Dialog filters = ShadowDialog.getLatestDialog();
                    // Child 1 of the filter strip is the one whose description reads candy.
                    Ui.tap(((LinearLayout) filters.findViewById(R.id.ll_filters)).getChildAt(1));
                    assertEquals("candy", ((TextView) e.findViewById(R.id.tv_filter_desc)).getText().toString());
                    filters.dismiss();
                    // Waits for the cover entry to show again after the filter dialog closes.
                    Ui.until(() -> e.findViewById(R.id.ll_cover).isShown());
                    Ui.tap(e.findViewById(R.id.ll_cover));
                    ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_cover)).setProgress(50);
                    ShadowDialog.getLatestDialog().dismiss();
                    Ui.until(() -> e.findViewById(R.id.btn_next_step).isShown());
                    Ui.tap(e.findViewById(R.id.btn_next_step));
                    Ui.deliver(c, e);
                }
                // The camera, not the edit screen, starts the publish screen, passing the video
                // and cover paths as extras.
                Intent pai = shadowOf(c).peekNextStartedActivity();
                videoPath = pai.getStringExtra("VIDEO_PATH");
                assertTrue(new File(pai.getStringExtra("COVER_PATH")).isFile());
                // Registers a 72x128 frame for the video path so that reading a frame from it
                // works under Robolectric.
                ShadowMediaMetadataRetriever.addFrame(videoPath, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
                try (ActivityController<PaiPublishActivity> publish = Ui.follow(c, PaiPublishActivity.class)) {
                    ((EditText) publish.get().findViewById(R.id.et_content)).setText("山顶的风");
                    Ui.tap(publish.get().findViewById(R.id.btn_publish));
                    // Runs the upload service that publishing started.
                    Publishing.runStartedService(publish.get());
                }
            }
        }
        FeedEndpoints.FeedState feed = FeedEndpoints.feed(server.state);
        // Four pais means the stub feed gained one post, which index 3 then reads.
        Ui.until(() -> feed.pais.size() == 4);
        JSONObject post = feed.pais.get(3).post;
        assertEquals("山顶的风", post.getString("textViewContent"));
        assertNotNull(post.getString("video"));
        assertEquals(1, post.getJSONArray("images").size());
        assertFalse(new File(videoPath).getName().contains("comp"));
        // Two files in the stub's upload store for this single post.
        assertEquals(2, UploadEndpoints.of(server.state).files.size());
    }
}
