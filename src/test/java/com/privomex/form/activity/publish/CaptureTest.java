/*
 * Encodes a link as a QR image, saves it as a PNG in the public Pictures folder, and opens the
 * scanner through the main tab's shortcut intent. The test picks that image from the album and
 * hands the picker's result back to the scanner. It then checks that the scanner opens the web
 * view with the encoded link as its url extra.
 */
package com.privomex.form.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.WebviewActivity;
import com.privomex.form.activity.photo.CaptureActivity;
import com.privomex.form.activity.photo.PhotoActivity;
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

import java.io.File;
import java.io.FileOutputStream;

/** The scanner: a QR code picked from the album opens what it points at. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {

    @Test
    public void qrCodeFromTheAlbumOpensItsLink() throws Exception {
        StubServer.ensureStarted();
        String link = "http://localhost:18631/web/pai/7";
        // ZXing encodes the link into a 200x200 matrix, and the loop copies it pixel by pixel,
        // with set bits black and the rest white.
        BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qr.png");
        // Creates the Pictures folder when storage lacks it; PNG is lossless, so the decoder sees
        // exactly the black and white pixels drawn above.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This shortcut extra makes MainTabActivity start CaptureActivity directly, as the follow
        // below expects.
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("shortcuts", 4);
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, shortcut).setup();
             ActivityController<CaptureActivity> capture = Ui.follow(main.get(), CaptureActivity.class)) {
            Ui.tap(capture.get().findViewById(R.id.tv_capture_album));
            try (ActivityController<PhotoActivity> photos = Ui.followForResult(capture.get(), PhotoActivity.class)) {
                // The QR image is item 0 of the album grid.
                Publishing.clickItem(photos.get().findViewById(R.id.rv_photo), 0);
                Ui.tap(photos.get().findViewById(R.id.tv_finish));
                // Delivering the picker's result lets the scanner decode the chosen file.
                Ui.deliver(capture.get(), photos.get());
            }
            Intent opened = shadowOf(capture.get()).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(link, opened.getStringExtra("url"));
        }
        // A short idle lets work still queued after the screens close run before the test ends.
        Ui.idleFor(100);
    }
}
