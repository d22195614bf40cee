package com.privomex.form.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.privomex.form.MyApplication;
import com.privomex.form.common.AppConstants;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.event.publish.AvatarUploadResultEvent;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.server.UploadEndpoints;
import com.privomex.form.support.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** U1: the upload service for each type its callers start, against the stand-in server's Qiniu-shaped upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpLoadServiceTest {
    private StubServer server;
    private final List<Object> events = new ArrayList<>();

    public void onEvent(AvatarUploadResultEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        State.User u = server.state.addUser("ann", "secret1");
        UserDataEntity d = new UserDataEntity();
        d.setUid(u.uid);
        d.setUsername("ann");
        d.setToken(server.state.login(u));
        DaoManager.getInstance().saveUser(d);
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        MyApplication.getBus().unregister(this);
    }

    static File jpeg(String path, int w, int h) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static void run(Intent intent) {
        Robolectric.buildIntentService(UpLoadService.class, intent).create().handleIntent().destroy();
    }

    @Test
    public void avatarIsStoredUnderItsKeyWithItsSize() throws Exception {
        File avatar = jpeg(AppConstants.AVATAR_PATH, 64, 48);
        run(new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class).putExtra("type", 4).putExtra("from_type", "type_detail"));
        Ui.until(() -> !events.isEmpty());
        AvatarUploadResultEvent e = (AvatarUploadResultEvent) events.get(0);
        assertTrue(e.isSuccess());
        assertEquals("type_detail", e.getFromType());
        assertEquals(64, e.getWidth());
        assertEquals(48, e.getHeight());
        assertTrue(e.getImageUrl(), e.getImageUrl().matches("\\d{8}_1_\\d+\\.jpg"));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), UploadEndpoints.of(server.state).files.get(e.getImageUrl()));
    }
}
