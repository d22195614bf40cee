package com.privomex.form.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.privomex.form.R;
import com.privomex.form.activity.My.CropImageActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.util.AppUtils;
import com.privomex.form.wedgit.dialog.PublishListDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Helpers of the publishing tests: a logged-in user, photos in the gallery, the upload service run as started. */
public final class Publishing {
    private Publishing() {
    }

    /**
     * Always the user "ann" with the same password; the token is saved locally so the app sends it
     * with its requests.
     */
    public static State.User login(StubServer server) {
        State.User u = server.state.addUser("ann", "secret1");
        UserDataEntity d = new UserDataEntity();
        d.setUid(u.uid);
        d.setUsername("ann");
        d.setToken(server.state.login(u));
        DaoManager.getInstance().saveUser(d);
        return u;
    }

    /** A JPEG of the given size in the camera folder, taken {@code age} seconds ago. */
    public static File photo(String name, int width, int height, int age) {
        File f = jpeg(new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), name), width, height);
        // Age in seconds to milliseconds, e.g. age 5 gives 5000 ms before now; the 1000L keeps the
        // product in long.
        f.setLastModified(System.currentTimeMillis() - age * 1000L);
        return f;
    }

    public static File jpeg(File f, int width, int height) {
        // Creates the folder if needed; the result is ignored.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank bitmap at quality 90: only the file's size and presence matter to the
            // callers.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** In the album the screen opened for its avatar, picks the first photo and crops it. */
    public static void pickFirstPhotoAndCrop(Activity screen) {
        try (ActivityController<PhotoActivity> album = Ui.followForResult(screen, PhotoActivity.class)) {
            clickItem(album.get().findViewById(R.id.rv_photo), 0);
            Ui.tap(album.get().findViewById(R.id.tv_finish));
            // The result is handed over before the album controller closes. Only then does the
            // screen start the crop screen awaited below.
            Ui.deliver(screen, album.get());
        }
        try (ActivityController<CropImageActivity> crop = Ui.followForResult(screen, CropImageActivity.class)) {
            Ui.tap(crop.get().findViewById(R.id.btn_crop));
            Ui.deliver(screen, crop.get());
        }
    }

    /** Runs the service the activity started last, as Android would. */
    public static void runStartedService(Activity from) {
        // getNextStartedService removes the intent it returns, so each call sees the next started
        // service.
        Intent intent = shadowOf(from).getNextStartedService();
        // A null intent is checked before its component is read.
        if (intent == null || !intent.getComponent().getClassName().equals(UpLoadService.class.getName())) {
            throw new AssertionError("UpLoadService not started: " + intent);
        }
        Robolectric.buildIntentService(UpLoadService.class, intent).create().handleIntent().destroy();
    }

    /** Opens the centre button's publish list on the main screen and clicks one of its entries. */
    public static void publishList(AppCompatActivity main, int entryId) {
        // AppUtils.isFastClick keeps its last click across tests (whose clocks start alike): move past its window
        while (AppUtils.isFastClick()) {
            Ui.idleFor(100);
        }
        // Further looper time before the tap on the centre button.
        Ui.idleFor(500);
        Ui.tap(main.findViewById(R.id.imv_tab_3));
        // The dialog is found by its tag, the class's simple name; its view is created after it is
        // added, so that is awaited separately.
        Ui.until(() -> main.getSupportFragmentManager().findFragmentByTag(PublishListDialog.class.getSimpleName()) != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PublishListDialog.class.getSimpleName());
        Ui.until(() -> dialog.getView() != null);
        Ui.tap(dialog.getView().findViewById(entryId));
        // Lets the work posted by the click run.
        Ui.idleFor(100);
    }

    /** Taps the grid item at the adapter position, once the grid has scrolled to it and laid it out. */
    public static void clickItem(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        Ui.until(() -> grid.findViewHolderForAdapterPosition(position) != null);
        Ui.tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }
}
