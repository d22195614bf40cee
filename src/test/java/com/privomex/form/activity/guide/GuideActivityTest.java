/*
 * Checks the first launch from StartActivity into the guide and out to the main tab. An empty
 * guide_version sends StartActivity to GuideActivity. There the welcome text is shown and the
 * video surface stays disabled until playback ends. Robolectric's MediaPlayer shadow is given a
 * 3000 ms duration for the guide video's resource URI. The fake surface's callbacks are fired by
 * hand so the activity gets its surface. The clock then advances past that duration. A later
 * StartActivity goes straight to MainTabActivity.
 */
package com.privomex.form.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.StartActivity;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A12: the first launch shows the guide; its video played to the end, a tap opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void theFirstLaunchPlaysTheGuideVideoATapThenOpensTheMainScreen() {
        StubServer.ensureStarted();
        // Clearing guide_version makes this launch count as a first launch, so StartActivity opens
        // the guide.
        AppConfig.getInstance().putString("guide_version", "");
        try (ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
             ActivityController<GuideActivity> g = Ui.follow(start.get(), GuideActivity.class)) {
            GuideActivity a = g.get();
            Ui.idleFor(100);
            assertTrue(Ui.texts(a).contains(a.getString(R.string.guide_welcome, a.getString(R.string.app_name))));

            Uri video = Uri.parse("android.resource://" + a.getPackageName() + "/2131623936");
            // MediaInfo(3000, 0) gives the video a 3000 ms duration and no preparation delay,
            // which sets the timing checked below.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, video), new ShadowMediaPlayer.MediaInfo(3000, 0));
            SurfaceView surface = a.findViewById(R.id.surfaceview);
            // The fake surface holder does not create a surface by itself, so each registered
            // callback gets surfaceCreated here.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            ((ViewPager) a.findViewById(R.id.vp_guide)).setCurrentItem(1);
            // After 1000 ms of the 3000 ms video, the surface must still reject taps.
            Ui.idleFor(1000);
            assertFalse("a tap waits for the end of the video", surface.isEnabled());
            // 1000 + 2500 = 3500 ms passes the 3000 ms end, so the surface is enabled again.
            Ui.idleFor(2500);
            assertTrue(surface.isEnabled());
            Ui.tap(surface);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
        // The guide run changed what StartActivity reads, so a second launch starts
        // MainTabActivity directly.
        try (ActivityController<StartActivity> again = Robolectric.buildActivity(StartActivity.class).setup()) {
            assertEquals(MainTabActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
