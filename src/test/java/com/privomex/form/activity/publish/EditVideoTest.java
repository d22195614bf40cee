/*
 * Places a small file named clip.mp4 in the DCIM Camera folder and tells the Robolectric media
 * shadows it lasts 8000 ms. It also gives thumbnails a 96x54 bitmap, then picks the file from the
 * camera screen's album. The video editor commits, and the test checks the intent that opens the
 * publish screen. The video path must lie under the video crop folder and hold the same bytes as
 * the source, and the width and height must match the 96x54 thumbnail. It also checks that the
 * picker finishes.
 */
package com.privomex.form.activity.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.Pai.PaiPublishActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.publish.camera.CameraActivity;
import com.privomex.form.activity.video.EditVideoActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Publishing;
import com.privomex.form.support.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.nio.file.Files;

/** PB4: a gallery video picked for a pai post is trimmed and reaches the publish screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditVideoTest {

    @Test
    public void trimmedGalleryVideoReachesThePaiPublishScreen() throws Exception {
        Publishing.login(StubServer.ensureStarted());
        File video = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), "clip.mp4");
        video.getParentFile().mkdirs();
        // A few fixed bytes are enough for the file to exist, and the cropped copy is later
        // compared to them byte for byte.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Duration is registered for the path because the shadow retriever reports only metadata
        // it was given.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 54, Bitmap.Config.ARGB_8888));
        // Granted so the camera screen opens without a permission step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            Publishing.publishList(main.get(), R.id.tv_publish_video);
            try (ActivityController<CameraActivity> camera = Ui.follow(main.get(), CameraActivity.class)) {
                // The album entry on the camera screen opens the picker for a result.
                Ui.tap(camera.get().findViewById(R.id.ll_album));
                try (ActivityController<PhotoActivity> photos = Ui.followForResult(camera.get(), PhotoActivity.class)) {
                    // Picking a video goes straight to the editor instead of returning to the
                    // camera.
                    Publishing.clickItem(photos.get().findViewById(R.id.rv_photo), 0);
                    try (ActivityController<EditVideoActivity> edit = Ui.follow(photos.get(), EditVideoActivity.class)) {
                        // The commit button gets its listener only once the editor is ready, so a
                        // tap before that would do nothing.
                        Ui.until(() -> edit.get().findViewById(R.id.btn_commit).hasOnClickListeners());
                        Ui.tap(edit.get().findViewById(R.id.btn_commit));
                        Ui.until(() -> edit.get().isFinishing());
                        // The editor, not the camera, starts the publish screen.
                        Intent pai = shadowOf(edit.get()).getNextStartedActivity();
                        assertEquals(PaiPublishActivity.class.getName(), pai.getComponent().getClassName());
                        File cropped = new File(pai.getStringExtra("VIDEO_PATH"));
                        assertTrue(cropped.getPath().startsWith(AppConstants.VIDEO_CROP_DIR));
                        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(cropped.toPath()));
                        assertEquals(96, pai.getIntExtra("width", 0));
                        assertEquals(54, pai.getIntExtra("height", 0));
                    }
                    // The picker closes too once the editor has handed off.
                    assertTrue(photos.get().isFinishing());
                }
            }
        }
    }
}
