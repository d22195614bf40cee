/*
 * Robolectric tests of the forum tab's module feed, its paging, retry and sub-tab feeds, the
 * discovery tab, and the ordered thread lists of the forum home screen. The tests drive the real
 * activities against StubServer and inspect RecyclerView adapters by view type. threadRows counts
 * thread rows and pageCalls counts the recorded infoflow/tab requests for one page, so paging is
 * checked both on screen and by the requests the server saw. Started activities are read from the
 * shadow's next started intent. Every asynchronous load is awaited with Ui.until on a condition
 * before the test asserts anything.
 */
package com.privomex.form.fragment.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.fastjson.JSONObject;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.Forum.ForumHomeActivity;
import com.privomex.form.activity.weather.SearchCityActivity;
import com.privomex.form.activity.Forum.ForumSearchActivity;
import com.privomex.form.activity.Forum.PostActivity;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.LoginActivityTest;
import com.privomex.form.activity.VLayoutDisplayActivity;
import com.privomex.form.activity.photo.CaptureActivity;
import com.privomex.form.fragment.discover.DiscoveryFragment;
import com.privomex.form.server.FeedEndpoints;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Feeds;
import com.privomex.form.support.Ui;
import com.privomex.form.wedgit.QFSwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** F1–F6 the forum, home and discovery feeds; FR1 ordered thread lists. */
@RunWith(RobolectricTestRunner.class)
public class ForumFeedTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Fetched before each test so that pageCalls and the call checks read this server's
        // recorded requests.
        server = StubServer.ensureStarted();
    }

    /**
     * Walks every adapter position, not just the attached views. It counts the view types 111, 112
     * and 113, which the first test maps to the three thread-row adapters, so rows that have
     * scrolled off screen still count.
     */
    private static int threadRows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int t = list.getAdapter().getItemViewType(i);
            n += t == 111 || t == 112 || t == 113 ? 1 : 0;
        }
        return n;
    }

    private long pageCalls(int page) {
        // Counts every recorded infoflow/tab call whose page parameter matches, including failed
        // and repeated ones. The retry test relies on this to see two requests for page 2.
        return server.calls.stream().filter(c -> c.path.equals("infoflow/tab") && c.params.getIntValue("page") == page).count();
    }

    @Test
    public void forumTabRendersModulesPagesRefreshesAndFollowsDirects() {
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            Ui.tap(a.findViewById(R.id.ll_forum));
            Ui.until(() -> a.getFragmentByIndex(1).getView() != null);
            ForumFragment forum = (ForumFragment) a.getFragmentByIndex(1);
            RecyclerView list = forum.getView().findViewById(R.id.recyclerView);
            // The first page yields 11 thread rows; the end of the list then brings page 2, which
            // adds 10 more, for 21.
            Ui.until(() -> threadRows(list) == 11);

            // each module type of the site's list is drawn by its delegate
            Map<Integer, String> delegates = new HashMap<>();
            DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
            // The last adapter position is left out of the map. A type seen at several positions
            // keeps the class of the last delegate found for it.
            for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                delegates.put(adapter.getItemViewType(i), adapter.findAdapterByPosition(i).second.getClass().getSimpleName());
            }
            String[][] expected = {{"131", "InfoFlowSearchAdapter"}, {"201", "IconEntranceDelegate"}, {"206", "RollNoticeDelegate"}, {"207", "InfoFlowWeatherAdapter"},
                    {"114", "BannerAdapter"}, {"205", "InfoFlowTxtEntranceAdapter"}, {"202", "PictureSlipDelegate"},
                    {"214", "SectionRecommendDelegate"}, {"215", "GoodsDelegate"}, {"122", "FriendRecommendDelegate"},
                    {"1151", "SpecialHeaderDelegate"}, {"1152", "SpecialFooterDelegate"}, {"213", "PaiHotInfoFlowAdapter"},
                    {"1013", "ForumTabAdapter"}, {"111", "ListInfoFlowAdapter"}, {"112", "OneImageInfoFlowAdapter"}, {"113", "InfoFlowListAdapter"}};
            for (String[] e : expected) {
                // The expected type string is the failure message, and the delegate's simple class
                // name is the value compared.
                assertEquals(e[0], e[1], delegates.get(Integer.parseInt(e[0])));
            }

            // the end of the list brings page 2
            Feeds.scrollToEnd(list);
            Ui.until(() -> threadRows(list) == 21);
            // Exactly one page-2 request shows that reaching the end loaded the next page once
            // rather than repeatedly.
            assertEquals(1, pageCalls(2));

            // a module item and a thread row open what their direct names
            Ui.tap(Feeds.item(list, 131));
            assertEquals(ForumSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            RecyclerView icons = Feeds.item(list, 201).findViewById(R.id.recyclerView);
            Ui.until(() -> icons.getChildCount() == 4);
            Ui.tap(icons.getChildAt(0));
            assertEquals(ForumHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            Ui.tap(Feeds.item(list, 207).findViewById(R.id.ll_weather));
            assertEquals(SearchCityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            TextView title = Feeds.item(list, 112).findViewById(R.id.tv_title);
            // The title's grandparent is the row's clickable container, so the tap opens the
            // thread rather than just the text.
            Ui.tap((android.view.View) title.getParent().getParent());
            android.content.Intent thread = shadowOf(a).getNextStartedActivity();
            assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
            // The title shown for the row is built from the same tid that the started intent
            // carries, which ties the opened thread to the tapped row.
            assertEquals("帖子 " + thread.getStringExtra("tid"), title.getText().toString());

            // pull to refresh starts again from page 1
            long firstPages = pageCalls(1);
            Feeds.pullToRefresh((QFSwipeRefreshLayout) forum.getView().findViewById(R.id.swiperefreshlayout));
            // Both conditions are needed: a new page-1 request alone could be seen before the old
            // rows are replaced, so the count of 11 confirms the list started over.
            Ui.until(() -> pageCalls(1) > firstPages && threadRows(list) == 11);
            // Tapping the search module again after the refresh checks that the rebuilt module
            // still opens its screen.
            Ui.tap(Feeds.item(list, 131));
            assertEquals(ForumSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The forum tab, tapped, with its first page in. */
    private static RecyclerView forumFeed(MainTabActivity a) {
        Ui.tap(a.findViewById(R.id.ll_forum));
        Ui.until(() -> a.getFragmentByIndex(1).getView() != null);
        RecyclerView list = a.getFragmentByIndex(1).getView().findViewById(R.id.recyclerView);
        // Returns only once the first page is in, so callers can scroll or tap without racing the
        // initial load.
        Ui.until(() -> threadRows(list) == 11);
        return list;
    }

    @Test
    public void aPageThatFailsToLoadIsLoadedAgainFromTheFootersRetry() {
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            RecyclerView list = forumFeed(c.get());
            JSONObject broken = new JSONObject();
            broken.put("dateline", "unreadable"); // the server fails on it
            // The broken thread is added to the server's feed, so the next page request fails and
            // the footer's retry view appears.
            FeedEndpoints.feed(server.state).threads.add(broken);
            Feeds.scrollToEnd(list);
            Ui.until(() -> list.findViewById(R.id.tv_footer_again) != null && list.findViewById(R.id.tv_footer_again).isShown());
            // Removed before the retry tap, so the second page-2 request succeeds and the list
            // reaches 21 rows.
            FeedEndpoints.feed(server.state).threads.remove(broken);
            Ui.tap(list.findViewById(R.id.tv_footer_again));
            Ui.until(() -> threadRows(list) == 21);
            // Two page-2 requests: the one that failed and the retry.
            assertEquals(2, pageCalls(2));
        }
    }

    @Test
    public void subTabLoadsItsOwnBoardFeed() {
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            RecyclerView list = forumFeed(c.get());
            android.view.ViewGroup tabs = Feeds.item(list, 1013).findViewById(R.id.tabLayout);
            // The tab at child index 2 is expected to request the feed with tabid 2.
            Ui.tap(tabs.getChildAt(2));
            Ui.until(() -> server.calls.stream().anyMatch(x -> x.path.equals("infoflow/tab") && x.params.getIntValue("tabid") == 2));
            // board 2 holds the 13 odd threads: the first page shows 10 of them after the head modules
            Ui.until(() -> threadRows(list) == 11);
        }
    }

    @Test
    public void discoveryTabLiftsItsLoadingCoverAndItsIconsOpenTheirScreens() {
        // The camera permission is granted before the activity starts, and the scan tap later is
        // expected to start CaptureActivity directly.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        server.state.addUser("ann", "secret1");
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            RecyclerView list = Feeds.discovery(a);
            DiscoveryFragment discovery = (DiscoveryFragment) a.getFragmentByIndex(4);
            // The loading cover is taken as the second child of the discovery fragment's root
            // view.
            View cover = ((ViewGroup) discovery.getView()).getChildAt(1);
            assertTrue(Feeds.types(list).containsAll(Arrays.asList(131, 201, 214)));
            // The cover must be gone before any tap, because while it is shown it lies over the
            // feed.
            Ui.until(() -> cover.getVisibility() == View.GONE);

            // a finger's taps reach the tab, not the loading cover
            Ui.tap(discovery.getView().findViewById(R.id.scan_btn));
            assertEquals(CaptureActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            // logging in (a guest's like on a pai card asks for it) reloads the tab under the cover, which goes again once the modules are in
            long before = Feeds.calls(server, "discover/modules");
            Ui.tap(Feeds.item(list, 121).findViewById(R.id.ll_zan_operation));
            try (ActivityController<LoginActivity> login = Ui.follow(a, LoginActivity.class)) {
                LoginActivityTest.logIn(login.get(), "ann", "secret1");
                Ui.until(() -> Feeds.calls(server, "discover/modules") > before);
            }
            // After the reload, both the cover's removal and the icon entrance module are awaited,
            // because the cover comes back while the tab reloads.
            Ui.until(() -> cover.getVisibility() == View.GONE && Feeds.types(list).contains(201));
            RecyclerView icons = Feeds.item(list, 201).findViewById(R.id.recyclerView);
            Ui.until(() -> icons.getChildCount() == 4);
            // The fourth icon opens VLayoutDisplayActivity, whose feed is loaded through
            // module/typed_feed with type 1.
            Ui.tap(icons.getChildAt(3));
            try (ActivityController<VLayoutDisplayActivity> modules = Ui.follow(a, VLayoutDisplayActivity.class)) {
                RecyclerView feed = modules.get().findViewById(R.id.recyclerView);
                Ui.until(() -> Feeds.types(feed).containsAll(Arrays.asList(206, 121)));
                assertTrue(server.calls.stream().anyMatch(x -> x.path.equals("module/typed_feed") && x.params.getIntValue("type") == 1));
            }

            long again = Feeds.calls(server, "discover/modules");
            Feeds.pullToRefresh((QFSwipeRefreshLayout) discovery.getView().findViewById(R.id.swiperefreshlayout));
            Ui.until(() -> Feeds.calls(server, "discover/modules") > again);
            // A short idle after the refresh request lets the rebuilt rows settle before the
            // search module is tapped.
            Ui.idleFor(100);
            Ui.tap(Feeds.item(list, 131));
            assertEquals(ForumSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The forum tab's first icon entrance, as a user taps it: the forum home it opens. */
    private static ActivityController<ForumHomeActivity> fromIconEntrance(MainTabActivity main) {
        Ui.tap(main.findViewById(R.id.ll_forum));
        Ui.until(() -> main.getFragmentByIndex(1).getView() != null);
        RecyclerView list = main.getFragmentByIndex(1).getView().findViewById(R.id.recyclerView);
        // Waiting for type 201 is enough here, since only the icon entrance is needed, not the
        // full first page of threads.
        Ui.until(() -> Feeds.types(list).contains(201));
        RecyclerView icons = Feeds.item(list, 201).findViewById(R.id.recyclerView);
        Ui.until(() -> icons.getChildCount() == 4);
        Ui.tap(icons.getChildAt(0));
        return Ui.follow(main, ForumHomeActivity.class);
    }

    @Test
    public void orderedListsLoadTheirOrderAndPage() {
        try (ActivityController<MainTabActivity> m = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<ForumHomeActivity> c = fromIconEntrance(m.get())) {
            ForumHomeActivity a = c.get();
            ViewPager pager = a.findViewById(R.id.viewpager);
            // Waits until the pager has a page and its first list holds 11 items, which means the
            // first page of threads has loaded.
            Ui.until(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.rv_content)).getAdapter().getItemCount() == 11);
            RecyclerView hot = pager.getChildAt(0).findViewById(R.id.rv_content);
            // Scrolling to the top and waiting for the holder at position 0 ensures the first row
            // is bound before its author text is read.
            hot.scrollToPosition(0);
            Ui.until(() -> hot.findViewHolderForAdapterPosition(0) != null);
            // 24 h hot: the most viewed thread (97 views) first
            String top = ((TextView) hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_author)).getText().toString();
            assertTrue(top, top.endsWith("97 浏览"));
            Feeds.scrollToEnd(hot);
            // Reaching the end of the hot list loads the next page, taking it from 11 to 21 items.
            Ui.until(() -> hot.getAdapter().getItemCount() == 21);

            // Only the "lastpost" request is awaited. The "hits" page-2 and "dateline" requests
            // are expected to have been made already, by the scrolling above and by the pager's
            // earlier pages.
            pager.setCurrentItem(2);
            Ui.until(() -> server.calls.stream().anyMatch(x -> x.path.equals("forum/ordered") && "lastpost".equals(x.params.getString("order"))));
            assertTrue(server.calls.stream().anyMatch(x -> x.path.equals("forum/ordered") && "hits".equals(x.params.getString("order")) && x.params.getIntValue("page") == 2));
            assertTrue(server.calls.stream().anyMatch(x -> x.path.equals("forum/ordered") && "dateline".equals(x.params.getString("order"))));
        }
    }
}
