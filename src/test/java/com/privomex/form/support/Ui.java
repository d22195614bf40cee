package com.privomex.form.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: wait for the stand-in server's answers on the main looper, find texts, follow started screens. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper (and its delayed tasks, a little at a time) until the condition holds. */
    public static void until(BooleanSupplier done) {
        // A 15 s wall-clock limit; the condition is checked after each pass of the looper.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idle() runs the tasks already due on the main looper, including answers other
            // threads posted there.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // Real sleep, so background threads such as the server's can make progress between
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more pass and check, so a condition met during the last sleep still holds. The
        // failure message carries the latest toast to show what the app said.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in 15 s (latest toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")",
                done.getAsBoolean());
    }

    /** Lets time pass on the main looper (delayed posts run). */
    public static void idleFor(long millis) {
        // Moves the main looper's clock forward by millis and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags from the left edge of the view to the right, as a user swipes a screen away. */
    public static void swipeRight(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // From x 2 to 282 in ten moves of 28 px, 10 ms apart; the finger lifts at 110 ms. Then 100
        // frames of 16 ms (1.6 s) let the screen settle.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 2 + i * 28, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, 282, y, 0));
        for (int i = 0; i < 100; i++) {
            idleFor(16);
        }
    }

    /** Drags a row of the list from its right edge to the left, as a user swipes it away. */
    public static void swipeLeft(View list, View row) {
        long t = android.os.SystemClock.uptimeMillis();
        // From 5 px inside the right edge to 0 in tenths, e.g. width 1080: x 1075, steps of 107.5
        // px. 60 frames (960 ms) let the row settle.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 5;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, 0, y, 0));
        for (int i = 0; i < 60; i++) {
            idleFor(16);
        }
    }

    /**
     * A finger's tap on the middle of the view, sent to its window as the screen would: whatever lies on top gets it.
     * The view is scrolled into sight first; one that is hidden, has no size or lies outside its window fails.
     */
    public static void tap(View view) {
        touch(view, 0);
    }

    /** A finger held on the middle of the view past the long-press time, as {@link #tap} otherwise. */
    public static void press(View view) {
        touch(view, android.view.ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touch(View view, long holdMillis) {
        assertTrue(view + " is not shown", view.isShown());
        // Scrolls the parents to bring the view into sight; one frame follows so the new positions
        // apply.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idleFor(16);
        assertTrue(view + " has no size a finger can hit", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates. The events go to the root, so whatever
        // view lies on top at that point gets them.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        assertTrue(view + " lies outside its window", x < root.getWidth() && y < root.getHeight() && x >= 0 && y >= 0);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        if (holdMillis > 0) {
            // Looper time passes while the finger is down, so a long-press callback can fire.
            idleFor(holdMillis);
        }
        // The up event is stamped 50 ms plus the hold after the down.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 + holdMillis, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click work posted on the finger's lift run.
        idleFor(100);
    }

    /** Whether no loading cover (a LoadingView, on top while a screen or tab waits for its answer) shows in the tree: until then it takes the taps. */
    public static boolean uncovered(View root) {
        // isShown is true only if the cover and all its ancestors are visible.
        if (root instanceof com.privomex.form.wedgit.LoadingView && root.isShown()) {
            return false;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (!uncovered(((ViewGroup) root).getChildAt(i))) return false;
            }
        }
        return true;
    }

    /** Taps the row the list shows for the item at the position; the list answers once the row's pressed state is over. */
    public static void tapRow(android.widget.ListView list, int position) {
        until(() -> {
            idleFor(16);
            // Each try also advances the looper 16 ms so the list can lay out. The child index is
            // the position less the first visible position.
            return list.getChildAt(position - list.getFirstVisiblePosition()) != null;
        });
        tap(list.getChildAt(position - list.getFirstVisiblePosition()));
        // The list acts once the row's pressed state has ended, so that much time passes here.
        idleFor(android.view.ViewConfiguration.getPressedStateDuration());
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE subtrees are skipped; ancestors above the given root are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Starts the activity the given one started last (asserting there is one) and brings it to resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), next != null);
        // The class name must match exactly; a subclass fails.
        assertTrue("started " + next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        // setup takes the screen through create, start and resume and makes it visible.
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Waits until the given screen started this one for a result, then starts it as called by that screen. */
    public static <T extends Activity> ActivityController<T> followForResult(Activity from, Class<T> screen) {
        // peek leaves the record in place; the wait ends once the latest for-result start is of
        // this screen.
        until(() -> shadowOf(from).peekNextStartedActivityForResult() != null
                && screen.getName().equals(shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertTrue(intent == shadowOf(from).getNextStartedActivity()); // taken, as follow takes its screen
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        // Without this, the started screen's getCallingActivity would not return the caller.
        shadowOf(c.get()).setCallingActivity(from.getComponentName());
        return c;
    }

    /** Hands the finished screen's result to the one that started it. */
    public static void deliver(Activity from, Activity finished) {
        // The finished screen must have called finish.
        assertTrue(finished.isFinishing());
        // Takes the for-result record peeked in followForResult; receiveResult matches its intent
        // to the request the caller made.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Whether the dialog shown last is showing and shows this text. */
    public static boolean dialogShows(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it must also be showing.
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }
}
