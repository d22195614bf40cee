/*
 * Drives the screens of the "My" section under Robolectric against a stub server, with ann logged
 * in, and checks each change both on screen and in the stub's state. Most tests reach a screen
 * through one main screen that is built on first use, has its drawer opened once, and is shared by
 * fromDrawer and next. tearDown closes that screen. The test object registers on the app bus in
 * setUp and unregisters in tearDown, so onEvent gathers BgChangedEvent instances for the
 * background test. Helpers scroll a list to its end, read a row's checked mark and find a
 * fragment's view by type.
 */
package com.privomex.form.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.MainTabActivity;
import com.privomex.form.activity.Setting.SettingAccountActivity;
import com.privomex.form.activity.SettingActivity;
import com.privomex.form.util.AppUtils;
import org.robolectric.annotation.GraphicsMode;
import com.privomex.form.activity.My.mypai.PaiMessageActivity;
import com.privomex.form.event.BgChangedEvent;
import com.privomex.form.fragment.my.AuthApplyListFragment;
import com.privomex.form.fragment.my.AuthenticatedFragment;
import com.privomex.form.server.ProfileSupport;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Drawer;
import com.privomex.form.support.Ui;
import com.privomex.form.wedgit.ConfirmDialog;
import com.r0adkll.slidr.widget.SliderPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** P3 background, P5 likes, P6 pai messages, P9 privacy, P11 contacts, P12 certifications. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
    /**
     * setUp assigns the stub server and ann's account on it. Assertions read the stub's state and
     * ann's profile to confirm what the screens saved.
     */
    private StubServer server;
    private State.User ann;
    /**
     * onEvent fills this list. JUnit 4 builds a fresh test instance for each test, so the list
     * starts empty every time.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * This stays null until drawer() first runs. tearDown closes it only if it was built.
     */
    private ActivityController<MainTabActivity> main;

    /** The main screen with its "My" drawer open (once). */
    private MainTabActivity drawer() {
        // Building the screen and opening the drawer only once lets a test call fromDrawer several
        // times against the same drawer. The privacy and certification tests do this.
        if (main == null) {
            main = Robolectric.buildActivity(MainTabActivity.class).setup();
            Drawer.open(main.get(), "ann");
        }
        return main.get();
    }

    /** The drawer's entry with this title: the screen that opens. */
    private <T extends Activity> ActivityController<T> fromDrawer(String entry, Class<T> screen) {
        return Drawer.entry(drawer(), entry, screen);
    }

    /** The row with the id on a screen: the screen it opens. */
    private static <T extends Activity> ActivityController<T> next(Activity from, int row, Class<T> screen) {
        // Before each tap, this calls AppUtils.isFastDoubleClick and lets 600 ms of looper time
        // pass. Taps chained across screens, as on the settings, account and auth center path, are
        // then spaced apart rather than fired back to back.
        AppUtils.isFastDoubleClick();
        Ui.idleFor(600);
        Ui.tap(from.findViewById(row));
        return Ui.follow(from, screen);
    }

    @Before
    public void setUp() {
        // ann logs in before any activity is built, so every screen a test opens starts signed in
        // as her.
        server = StubServer.ensureStarted();
        ann = ProfileSupport.login(server, "ann");
        // Registering this instance is what routes BgChangedEvent to onEvent. tearDown undoes it
        // so that later test instances do not receive events from this one.
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.close();
        }
        MyApplication.getBus().unregister(this);
        Ui.idleFor(1000);
    }

    public void onEvent(BgChangedEvent e) {
        events.add(e);
    }

    /** Scrolls the list to its last row as a finger would, so its scroll listener sees the list settle there. */
    static void scrollToEnd(RecyclerView list) {
        // smoothScrollToPosition only starts an animated scroll. The loop that follows advances
        // sixty 16 ms steps, about 960 ms, so the scroll runs and the list's scroll listener sees
        // it settle on the last row.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 60; i++) {
            Ui.idleFor(16);
        }
    }

    private static boolean checked(TextView row) {
        // getCompoundDrawables returns the left, top, right and bottom drawables in that order.
        // Index 2 is the right-hand drawable, and a row counts as checked when one is set.
        return row.getCompoundDrawables()[2] != null;
    }

    @Test
    public void backgroundPickedFromTheGridIsSetOnTheServer() {
        // The grid holds 12 backgrounds, and the numbering is the index plus one. Tapping adapter
        // position 4 opens the change screen titled 5/12. Paging its viewpager to item 6 and
        // confirming stores cover 7 on the server.
        try (ActivityController<PersonBgActivity> c = fromDrawer("主页背景", PersonBgActivity.class)) {
            RecyclerView grid = c.get().findViewById(R.id.recyclerView);
            assertEquals(12, grid.getAdapter().getItemCount());
            Ui.tap(grid.findViewHolderForAdapterPosition(4).itemView);
            try (ActivityController<PersonBgChangeActivity> change = Ui.follow(c.get(), PersonBgChangeActivity.class)) {
                PersonBgChangeActivity a = change.get();
                assertEquals("5/12", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
                ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(6);
                Ui.tap(a.findViewById(R.id.rl_change));
                // The test waits for the change screen to finish after confirming, before either
                // controller closes and before the server value is read.
                Ui.until(a::isFinishing);
            }
        }
        assertEquals(7, ann.profile.getIntValue("cover"));
        // The bus delivered the change event during the flow, and onEvent stored it.
        assertTrue(events.get(0) instanceof BgChangedEvent);
    }

    @Test
    public void likeTabsListWhoLikesWhom() {
        // bob and ann like each other, ann also likes cat, and cat does not like ann.
        State.User bob = server.state.addUser("bob", "pw1234"), cat = server.state.addUser("cat", "pw1234");
        ProfileSupport.like(server, bob, ann);
        ProfileSupport.like(server, ann, bob);
        ProfileSupport.like(server, ann, cat);
        try (ActivityController<MyLikeActiivty> c = fromDrawer("喜欢", MyLikeActiivty.class)) {
            MyLikeActiivty a = c.get();
            // Each tab loads on its own, so the test waits for it by its text: tab 0 shows bob,
            // and tab 1 shows cat.
            Ui.until(() -> Ui.texts(a).contains("bob"));
            ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
            Ui.until(() -> Ui.texts(a).contains("cat"));
            ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
            // For tab 2 the test waits until the stub has recorded a meet/like/list call with type
            // 2. It then idles 100 ms so the reply is drawn before it asserts that bob is listed.
            Ui.until(() -> server.calls.stream().anyMatch(call -> call.path.equals("meet/like/list") && call.num("type") == 2));
            Ui.idleFor(100);
            assertTrue(Ui.texts(a).contains("bob"));
        }
        try (ActivityController<MyMeetActivity> c = fromDrawer("喜欢我的", MyMeetActivity.class)) {
            // Opened after the first screen has closed, the 喜欢我的 screen lists both bob and cat.
            Ui.until(() -> Ui.texts(c.get()).containsAll(List.of("bob", "cat")));
        }
    }

    @Test
    public void paiMessagesPageAndClearAndASwipeClosesThem() {
        // Twelve tips arrive, from user1 to user12. The first page shows 11 rows, and the newest
        // tip, number 12, is among them.
        for (int i = 1; i <= 12; i++) {
            ProfileSupport.tip(server, ann, "user" + i, "赞了你的动态 " + i);
        }
        try (ActivityController<PaiMessageActivity> c = fromDrawer("互动消息", PaiMessageActivity.class)) {
            PaiMessageActivity a = c.get();
            RecyclerView list = a.findViewById(R.id.recyclerView);
            Ui.until(() -> list.getAdapter().getItemCount() == 11);
            assertTrue(Ui.texts(a).contains("赞了你的动态 12"));
            scrollToEnd(list);
            // The first load gives 11 rows. After the end scroll the next load gives 13, which
            // fits all 12 tips plus one footer row.
            Ui.until(() -> list.getAdapter().getItemCount() == 13);

            Ui.tap(a.findViewById(R.id.rl_clear_msg));
            // The clear button opens a ConfirmDialog, which is read back as the latest shown
            // dialog.
            ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
            Ui.tap(dialog.getOkButton());
            // After confirming, a single row is left and the stub holds no tips for ann.
            Ui.until(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(0, ProfileSupport.tipCount(server, ann));

            // A13: a swipe from the left edge closes the screen
            ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
            // A SliderPanel from the slidr library sits as the decor view's first child, wraps the
            // content and receives the swipe.
            assertTrue(decor.getChildAt(0) instanceof SliderPanel);
            Ui.swipeRight(decor.getChildAt(0));
            Ui.until(a::isFinishing);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privacyChoicesAreSavedAndShownAgain() {
        try (ActivityController<SetPrivateInfoActivity> c = fromDrawer("隐私", SetPrivateInfoActivity.class)) {
            SetPrivateInfoActivity a = c.get();
            // The test waits for the loaded settings: tv_all_user being checked is the starting
            // state before any choice is made.
            Ui.until(() -> checked(a.findViewById(R.id.tv_all_user)));
            // each row says what its choice stands for
            assertTrue(Ui.texts(a).containsAll(List.of("黑名单", "谁可以看我的动态和资料", "仅自己", "允许查看的时间范围", "最近半年",
                    "交友资料：仅好友可见", "谁可以和我聊天", "不允许任何人")));
            // Each tap changes one choice and is waited on, so each change is applied before the
            // next tap.
            Ui.tap(a.findViewById(R.id.tv_self));
            Ui.until(() -> checked(a.findViewById(R.id.tv_self)));
            Ui.tap(a.findViewById(R.id.tv_half_year));
            Ui.until(() -> checked(a.findViewById(R.id.tv_half_year)));
            Ui.tap(a.findViewById(R.id.rl_friend_only));
            // Unlike the other rows, the friend-only row shows its choice by making
            // imv_check_friend visible, not with a right-hand drawable.
            Ui.until(() -> a.findViewById(R.id.imv_check_friend).getVisibility() == View.VISIBLE);
            Ui.tap(a.findViewById(R.id.tv_chat_none));
            Ui.until(() -> checked(a.findViewById(R.id.tv_chat_none)));
        }
        // The second visit reads the choices back. The first screen's controller has already
        // closed before this one is built.
        try (ActivityController<SetPrivateInfoActivity> c = fromDrawer("隐私", SetPrivateInfoActivity.class)) {
            SetPrivateInfoActivity a = c.get();
            Ui.until(() -> checked(a.findViewById(R.id.tv_self)));
            assertTrue(checked(a.findViewById(R.id.tv_half_year)));
            assertTrue(checked(a.findViewById(R.id.tv_chat_none)));
            assertFalse(checked(a.findViewById(R.id.tv_all_user)));
            Ui.tap(a.findViewById(R.id.tv_black_list));
            // The black-list tap is checked only through the class of the next started activity.
            // That screen is never built.
            assertEquals(BlackListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static View page(AuthApplyListActivity a, Class<?> type) {
        // Returns the view of the first attached fragment of the given type, or null if none is
        // attached.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certificationsListAndBadgeVisibilityToggles() {
        // grantAuth's arguments are passed as they stand. Afterwards 实名认证 appears on the
        // authenticated tab but not on the apply tab.
        ProfileSupport.grantAuth(server, ann, 1, 0);
        // The three screens open in order, each from the one before, through next(). The
        // try-with-resources block then closes them in reverse order.
        try (ActivityController<SettingActivity> settings = next(drawer(), R.id.tv_my_setting, SettingActivity.class);
             ActivityController<SettingAccountActivity> account = next(settings.get(), R.id.rl_setting_account, SettingAccountActivity.class);
             ActivityController<AuthApplyListActivity> c = next(account.get(), R.id.ll_auth_center, AuthApplyListActivity.class)) {
            AuthApplyListActivity a = c.get();
            Ui.until(() -> Ui.texts(page(a, AuthApplyListFragment.class)).contains("达人认证"));
            List<String> apply = Ui.texts(page(a, AuthApplyListFragment.class));
            assertTrue(apply.contains("认证通过后可在资料中展示"));
            assertFalse(apply.contains("实名认证"));
            ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1, false);
            View done = page(a, AuthenticatedFragment.class);
            Ui.until(() -> Ui.texts(done).containsAll(List.of("实名认证", "未展示")));
            // Tapping the first authenticated row switches its badge text from 未展示 to 已展示.
            Ui.tap(((RecyclerView) done.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(0).itemView);
            Ui.until(() -> Ui.texts(done).contains("已展示"));
        }
        // Reopening through the drawer's 认证 entry shows that the toggle was kept.
        try (ActivityController<AuthApplyListActivity> c = fromDrawer("认证", AuthApplyListActivity.class)) {
            Ui.until(() -> Ui.texts(page(c.get(), AuthenticatedFragment.class)).contains("已展示"));
        }
    }
}
