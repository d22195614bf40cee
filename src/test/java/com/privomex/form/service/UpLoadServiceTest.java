/*
 * Drives the upload IntentService for each upload type the tests pass and checks two things: the
 * events it posts on the application bus, and what the in-process server recorded. setUp logs in
 * and registers this instance on the bus, so the public onEvent methods collect every posted
 * result into events. tearDown unregisters it. run passes an intent through the service's whole
 * lifecycle on the test thread. Results that arrive later are awaited with Ui.until. Server-side
 * files, attachments, threads and groups are read back through the endpoint helpers and compared
 * with the local inputs.
 */
package com.privomex.form.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.privomex.form.MyApplication;
import com.privomex.form.common.AppConstants;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.forum.ForumImagePathEntity;
import com.privomex.form.entity.forum.Forum_PublishEntity;
import com.privomex.form.entity.pai.Pai_PublishEntity;
import com.privomex.form.entity.pai.PublishVideoEntity;
import com.privomex.form.chat.ChatStatus;
import com.privomex.form.entity.my.AudioInfoEntity;
import com.privomex.form.event.publish.AvatarUploadResultEvent;
import com.privomex.form.profile.UserProfileInfo;
import com.privomex.form.server.ChatEndpoints;
import com.privomex.form.server.FeedEndpoints;
import com.privomex.form.server.StubServer;
import com.privomex.form.server.UploadEndpoints;
import com.privomex.form.support.Publishing;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** U1: the upload service for each type its callers start, against the stand-in server's Qiniu-shaped upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpLoadServiceTest {
    /**
     * Server handle set in setUp; assertions read its state and its recorded calls.
     */
    private StubServer server;
    /**
     * Bus events in arrival order. JUnit builds a new instance for each test method, so the list
     * starts empty every time, and index 0 is the first result the service posted.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Subscriber methods, one per event class the service posts. They only record, so all checks
     * stay on the test thread.
     */
    public void onEvent(AvatarUploadResultEvent e) {
        events.add(e);
    }

    public void onEvent(UserProfileInfo e) {
        events.add(e);
    }

    public void onEvent(ChatStatus e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        Publishing.login(server);
        // Without this registration the onEvent methods receive nothing and events never becomes
        // non-empty.
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this finished instance from collecting events posted during later
        // tests.
        MyApplication.getBus().unregister(this);
    }

    private static void run(Intent intent) {
        // create, handleIntent and destroy run the IntentService once, handing the intent to
        // onHandleIntent on the calling thread.
        Robolectric.buildIntentService(UpLoadService.class, intent).create().handleIntent().destroy();
    }

    private static Intent upload(int type) {
        // The service branches on the int extra "type". Each test adds the extras its branch
        // reads, such as from_type, upload_entity_id or the group fields.
        return new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class).putExtra("type", type);
    }

    @Test
    public void avatarIsStoredUnderItsKeyWithItsSize() throws Exception {
        // Writes a 64 by 48 JPEG at the fixed avatar path, since the intent carries no file path.
        // The reported width and height can then be checked against known values.
        File avatar = Publishing.jpeg(new File(AppConstants.AVATAR_PATH), 64, 48);
        run(upload(4).putExtra("from_type", "type_detail"));
        Ui.until(() -> !events.isEmpty());
        AvatarUploadResultEvent e = (AvatarUploadResultEvent) events.get(0);
        assertTrue(e.isSuccess());
        assertEquals("type_detail", e.getFromType());
        assertEquals(64, e.getWidth());
        assertEquals(48, e.getHeight());
        // The reported URL is the bare upload key, not a full address. It must match this pattern
        // whole and is then used directly as a key into the server's files map.
        assertTrue(e.getImageUrl(), e.getImageUrl().matches("\\d{8}_1_\\d+\\.jpg"));
        // Byte equality shows the stored body is the file itself, not a re-encoded copy.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), UploadEndpoints.of(server.state).files.get(e.getImageUrl()));
    }

    @Test
    public void voiceIntroIsStoredAndReportedWithItsLength() throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.amr");
        // A short AMR header is enough content: only the bytes are compared, not the audio.
        Files.write(voice.toPath(), "#!AMR\n".getBytes("US-ASCII"));
        // The service takes the voice path and its length from AppConfig, not from the intent, so
        // both are set before run.
        AppConfig.getInstance().setAudioPath(voice.getPath());
        AppConfig.getInstance().setAudioTime(7);
        run(upload(6));
        Ui.until(() -> !events.isEmpty());
        AudioInfoEntity audio = ((UserProfileInfo) events.get(0)).getAudioInfo();
        // A successful voice upload reports type 15; the failure test expects 19 on the same event
        // class.
        assertEquals(15, ((UserProfileInfo) events.get(0)).getType());
        // The 7 set in AppConfig passes through unchanged as attach_time.
        assertEquals(7, audio.getAttach_time());
        assertTrue(audio.getUrl(), audio.getUrl().endsWith(".amr"));
        assertArrayEquals(Files.readAllBytes(voice.toPath()), UploadEndpoints.of(server.state).files.get(audio.getUrl()));
    }

    @Test
    public void aVoiceIntroThatCannotBeUploadedIsReportedAsAFailure() {
        // Points at a file that is never created, so there is nothing to read and upload.
        AppConfig.getInstance().setAudioPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.amr").getPath());
        run(upload(6));
        Ui.until(() -> !events.isEmpty());
        assertEquals(19, ((UserProfileInfo) events.get(0)).getType());
        // An empty file store shows the failure was reported without anything reaching the server.
        assertTrue(UploadEndpoints.of(server.state).files.isEmpty());
    }

    @Test
    public void aForumDraftWhosePicturesAreUploadedAlreadyIsPublishedWithThem() {
        Forum_PublishEntity forum = new Forum_PublishEntity();
        forum.setForumTitle("山路");
        forum.setForumContent("两张照片");
        long id = DaoManager.getForumPublishDao().insert(forum); // no board yet: the server refuses it
        List<ForumImagePathEntity> images = new ArrayList<>();
        // Each picture is linked to the draft through the row id that insert returned.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ForumImagePathEntity image = new ForumImagePathEntity();
            image.setForumPublishId(id);
            image.setLocalImagePath(Publishing.photo(name, 30, 20, 0).getPath());
            images.add(image);
        }
        DaoManager.getForumImagePathDao().insertInTx(images);
        run(upload(2).putExtra("upload_entity_id", id));
        // The first run must give the second picture an aid and still attempt thread/publish,
        // which the server refuses without a board.
        Ui.until(() -> images.get(1).getAid() != null && server.calls.stream().anyMatch(c -> c.path.equals("thread/publish")));
        // With a board set and saved, the second run's publish is accepted and adds one thread.
        forum.setFid(1);
        DaoManager.getForumPublishDao().update(forum);
        // The thread count is taken before the second run so exactly one new thread can be
        // awaited.
        int threads = FeedEndpoints.feed(server.state).threads.size();
        run(upload(2).putExtra("upload_entity_id", id));
        Ui.until(() -> FeedEndpoints.feed(server.state).threads.size() == threads + 1);
        // Two attachments, not four, show the second run reuses the aids from the first instead of
        // uploading the pictures again.
        assertEquals(2, UploadEndpoints.of(server.state).attachments.size());
    }

    @Test
    public void aVideoPaiPostWhoseFrameCannotBeReadIsMarkedFailed() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Four bytes are no playable video, so no frame can be read from it.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        Pai_PublishEntity pai = new Pai_PublishEntity();
        pai.setContent("山顶的风");
        // The post starts in state 2; the test waits for the service to set it to 4.
        pai.setState(2);
        PublishVideoEntity clip = new PublishVideoEntity();
        clip.setUrl(video.getPath());
        // insert returns the video row's id, which the post stores as its video reference.
        pai.setVideo(DaoManager.getPublishVideoDao().insert(clip));
        long id = DaoManager.getPaiPublishDao().insert(pai);
        run(upload(3).putExtra("upload_entity_id", id).putExtra("upload_video_path", video.getPath()));
        // The wait is the assertion: the test passes only once the stored post reaches state 4.
        Ui.until(() -> DaoManager.getPaiPublishDao().load(id).getState() == 4);
    }

    @Test
    public void groupAvatarIsUploadedAndTheGroupCreated() {
        File cover = Publishing.photo("group.jpg", 30, 30, 0);
        // Type 15 reads the group's name, cover path and description from extras.
        run(upload(15).putExtra("name", "山友会").putExtra("cover", cover.getPath()).putExtra("desc", "周末一起爬山"));
        Ui.until(() -> !events.isEmpty());
        assertTrue(((ChatStatus) events.get(0)).isEnabled());
        UploadEndpoints.UploadState st = UploadEndpoints.of(server.state);
        // Reads the first group in the server's map as the one just created.
        ChatEndpoints.Group group = ChatEndpoints.groups(server.state).values().iterator().next();
        assertEquals("山友会", group.name);
        // The created group is expected to have status 3.
        assertEquals(3, group.status);
        String key = st.files.keySet().iterator().next();
        // The group's cover must end with the first stored file's key, tying the group to the
        // uploaded picture.
        assertTrue(group.cover.endsWith(key));
    }
}
