/*
 * Posts a pai with one photo after the stub has issued a new login for the same user, so the app's
 * saved token no longer works and the upload fails. The post then lands in the published-drafts
 * store. The test confirms the dialog that leads to the draft box, writes the fresh token into the
 * saved user, and sends the draft again from MyDraftActivity. After the resend the draft list is
 * empty and the stub feed holds the post with one image.
 */
package com.privomex.form.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.My.MyDraftActivity;
import com.privomex.form.activity.Pai.PaiPublishActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.server.FeedEndpoints;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.service.CityRepository;
import com.privomex.form.support.Publishing;
import com.privomex.form.support.Ui;
import com.privomex.form.wedgit.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** U1's failure path: a pai post that cannot be sent goes to the draft box, which sends it again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraftTest {

    @Test
    public void failedPaiPostGoesToTheDraftBoxAndIsSentAgainFromIt() {
        StubServer server = StubServer.ensureStarted();
        // Logs a user in; the returned user is needed later to sign in again on the stub.
        State.User u = Publishing.login(server);
        // Adds a 30x20 photo so the album grid has a picture to select.
        Publishing.photo("e.jpg", 30, 20, 0);
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            Publishing.publishList(main.get(), R.id.tv_publish_photo);
            try (ActivityController<PhotoActivity> photos = Ui.follow(main.get(), PhotoActivity.class)) {
                // Item 1 is chosen because item 0 of the grid opens the camera, as CameraTest
                // shows.
                Publishing.clickItem(photos.get().findViewById(R.id.rv_photo), 1);
                Ui.tap(photos.get().findViewById(R.id.tv_finish));
                try (ActivityController<PaiPublishActivity> pai = Ui.follow(photos.get(), PaiPublishActivity.class)) {
                    ((EditText) pai.get().findViewById(R.id.et_content)).setText("傍晚的湖");
                    Ui.tap(pai.get().findViewById(R.id.btn_publish));
                    // Done after publish is tapped but before the service runs, so the service
                    // uploads with the stale token.
                    String fresh = server.state.login(u); // signed in again elsewhere: the saved token no longer works
                    Publishing.runStartedService(pai.get());
                    // Idles inside the check so queued work keeps running while the test waits for
                    // exactly one published draft.
                    Ui.until(() -> {
                        Ui.idleFor(200);
                        return CityRepository.getPublishedDrafts().size() == 1;
                    });
                    // The failure shows a confirm dialog, and confirming it opens the draft box.
                    ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
                    assertTrue(dialog.isShowing());
                    Ui.tap(dialog.getConfirmView());
                    // Only the first stored user gets the fresh token, which lets the resend pass
                    // the stub's token check.
                    UserDataEntity user = DaoManager.getUserDao().loadAll().get(0);
                    user.setToken(fresh);
                    DaoManager.getInstance().saveUser(user);
                    try (ActivityController<MyDraftActivity> drafts = Ui.follow(pai.get(), MyDraftActivity.class)) {
                        LinearLayout list = drafts.get().findViewById(R.id.ll_drafts);
                        assertEquals(1, list.getChildCount());
                        // A draft row shows a type tag followed by the post text.
                        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("[拍拍] 傍晚的湖"));
                        Ui.tap(list.getChildAt(0));
                        Publishing.runStartedService(drafts.get());
                        // A successful resend removes the draft row.
                        assertEquals(0, list.getChildCount());
                    }
                }
            }
        }
        FeedEndpoints.FeedState feed = FeedEndpoints.feed(server.state);
        // Four pais means one new post, read at index 3.
        Ui.until(() -> feed.pais.size() == 4);
        assertEquals(1, feed.pais.get(3).post.getJSONArray("images").size());
        Ui.idleFor(100);
    }
}
