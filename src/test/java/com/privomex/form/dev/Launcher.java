/*
 * Launches the app as a user launch would and prints its first real screen. StartActivity is
 * built, and the activity it starts is read from its shadow; if that is the guide, the guide's
 * video is faked, played and tapped past. The activity reached is then built, the main looper is
 * idled for about two seconds so its loads can finish, and the texts of its visible views are
 * printed under its class name.
 */
package com.privomex.form.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.activity.StartActivity;
import com.privomex.form.activity.guide.GuideActivity;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Not a test: the host's part of the start. Starts the stand-in server, launches the launcher activity
 * (StartActivity), follows it into the screen it opens and prints the texts that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws InterruptedException {
        StubServer.ensureStarted();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            // the first launch shows the guide: tap through it as a user does (its video page, once the video has played)
            Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Uri video = Uri.parse("android.resource://" + guide.getPackageName() + "/2131623936");
            // Gives the video a 3000 ms duration so the shadow player can prepare and play it; the
            // 3500 ms idle below outlasts it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(guide, video), new ShadowMediaPlayer.MediaInfo(3000, 0));
            SurfaceView surface = guide.findViewById(R.id.surfaceview);
            // Robolectric creates no real surface, so each callback registered on the fake holder
            // is called by hand.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(1, false);
            Ui.idleFor(3500);
            // Once the video has finished, tapping the surface starts the next activity, which is
            // read from the guide's shadow.
            Ui.tap(surface);
            next = shadowOf(guide).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(classOf(next), next).setup().get();
        // A hundred rounds of idle plus a 20 ms sleep, about two seconds, give background threads
        // time to post their results back to the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("[" + main.getClass().getSimpleName() + "]");
        print(main.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the activity class named by the intent's component; a missing class ends the
            // run with an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the visible texts of the view tree. */
    private static void print(View view) {
        // An invisible view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
