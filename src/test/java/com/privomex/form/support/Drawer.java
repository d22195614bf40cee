package com.privomex.form.support;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.util.AppUtils;

import org.robolectric.android.controller.ActivityController;

/** The "My" drawer as a user opens it (the forum tab's avatar), and the screens its entries start. */
public final class Drawer {
    private Drawer() {
    }

    /** Opens the drawer on the main screen; it is open once its header shows the text. Gives the drawer. */
    public static View open(MainTabActivity a, String headerText) {
        Ui.tap(a.findViewById(R.id.ll_forum));
        // First the tab's view must exist, then its loading cover must be gone; until then the
        // cover takes the tap on the avatar.
        Ui.until(() -> a.getFragmentByIndex(1).getView() != null);
        Ui.until(() -> Ui.uncovered(a.getFragmentByIndex(1).getView()));
        View avatar = a.getFragmentByIndex(1).getView().findViewById(R.id.sdv_icon);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        View drawer = a.findViewById(R.id.ll_left_tab);
        // the drawer loads its modules when it starts and again when it opens, and each answer rebinds its rows:
        // a row is tapped once the list has been still for a moment since the opening or its last answer
        RecyclerView.Adapter<?> modules = ((RecyclerView) drawer.findViewById(R.id.rv_my)).getAdapter();
        // An array so the anonymous observer can update a value the lambda below reads.
        long[] changed = {0};
        RecyclerView.AdapterDataObserver watch = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = System.currentTimeMillis();
            }
        };
        modules.registerAdapterDataObserver(watch);
        // Counted from just before the opening, so a list that never changes still waits 500 ms
        // after the tap.
        changed[0] = System.currentTimeMillis();
        Ui.tap(avatar);
        // Wall-clock time: Ui.until sleeps between checks, so 500 ms of real time must pass with
        // no onChanged.
        Ui.until(() -> Ui.texts(drawer).contains(headerText) && modules.getItemCount() > 0 && System.currentTimeMillis() - changed[0] > 500);
        // Removed so the observer doesn't outlive this call on the adapter.
        modules.unregisterAdapterDataObserver(watch);
        return drawer;
    }

    /** Taps the open drawer's entry whose row holds this text and brings up the screen it starts. */
    public static <T extends Activity> ActivityController<T> entry(MainTabActivity a, String title, Class<T> screen) {
        // As in Publishing.publishList, a click is recorded now and 600 ms of looper time pass
        // before the real tap.
        AppUtils.isFastClick();
        Ui.idleFor(600);
        // The text's parent is the row that gets tapped.
        Ui.tap((View) withText(a.findViewById(R.id.ll_left_tab), title).getParent());
        return Ui.follow(a, screen);
    }

    /**
     * Depth-first; the first TextView shown (it and all its ancestors visible) with exactly this
     * text, or null if there is none.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
