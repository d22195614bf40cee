package com.privomex.form.support;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

/** Feed test helpers: item types of a list, the view of one item, a user's scroll to the end and pull to refresh. */
public final class Feeds {
    private Feeds() {
    }

    /**
     * As Publishing.login, for any name: the saved token makes the app's requests come from this
     * user. Returns the server's uid.
     */
    public static int loggedIn(StubServer server, String name) {
        State.User u = server.state.addUser(name, "secret1");
        UserDataEntity d = new UserDataEntity();
        d.setUid(u.uid);
        d.setUsername(name);
        d.setToken(server.state.login(u));
        DaoManager.getInstance().saveUser(d);
        return u.uid;
    }

    /** The discovery tab of the main screen, once its pai cards (121) are in: its list. */
    public static RecyclerView discovery(MainTabActivity a) {
        Ui.tap(a.findViewById(R.id.ll_discovery));
        Ui.until(() -> a.getFragmentByIndex(4).getView() != null);
        RecyclerView list = a.getFragmentByIndex(4).getView().findViewById(R.id.recyclerView);
        Ui.until(() -> types(list).contains(121));
        return list;
    }

    public static Set<Integer> types(RecyclerView list) {
        // Keeps first-seen order, so the failure message in item lists the types as they appear in
        // the list.
        Set<Integer> types = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    /** Scrolls the item of the given view type into sight and returns its view. */
    public static View item(final RecyclerView list, int type) {
        int position = -1;
        // The first position of that type; the loop ends once one is found.
        for (int i = 0; i < list.getAdapter().getItemCount() && position < 0; i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                position = i;
            }
        }
        if (position < 0) {
            throw new AssertionError("no item of type " + type + " in " + types(list));
        }
        final int p = position;
        list.scrollToPosition(p);
        // scrollToPosition only asks for a layout; the holder exists once the looper has run it.
        Ui.until(() -> list.findViewHolderForAdapterPosition(p) != null);
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    /** Scrolls to the last item and lets the list come to rest, as a user's fling to the end. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Ui.until(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        try {
            // setScrollState is private. It tells the scroll listeners only when the state
            // changes, so going to SETTLING first makes the switch to IDLE reach them.
            // scrollToPosition alone passes through neither state.
            Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            state.setAccessible(true);
            state.invoke(list, RecyclerView.SCROLL_STATE_SETTLING);
            state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pull-down gesture's end: the layout's refresh listener runs; returns once the reload has come back. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // The refresh listener is kept in a private field; there is no public getter.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // setRefreshing(true) does not call the listener itself. It is set first so the wait
            // below has a refreshing state to see cleared.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Returns once the app turns refreshing off, which ends the reload.
        Ui.until(() -> !layout.isRefreshing());
    }

    public static long calls(StubServer server, String path) {
        return server.calls.stream().filter(c -> c.path.equals(path)).count();
    }
}
