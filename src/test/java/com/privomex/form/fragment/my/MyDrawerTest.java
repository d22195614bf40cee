/*
 * Tests the "My" drawer opened from the main screen: its header and counts for a logged-in user,
 * the screen each entry opens, the module adapters that InfoFlowAdapter2 builds from module JSON,
 * and a new user's login followed by signature and nickname edits. Server state is set up through
 * ProfileSupport and the stub server's State before the activity is built, so the drawer loads
 * that state on first show. The main screen is kept in a field so tearDown can close it whichever
 * way a test ends. open spaces taps apart and returns the started screen's class name, leaving the
 * intent in place for Ui.follow to start.
 */
package com.privomex.form.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.LoginActivityTest;
import com.privomex.form.activity.My.PersonDetailActivity;
import com.privomex.form.activity.My.SignatureActivity;
import com.privomex.form.activity.My.wallet.MyWalletDetailActivity;
import com.privomex.form.activity.WebviewActivity;
import com.privomex.form.activity.infoflow.UserHeaderAdapter;
import com.privomex.form.entity.infoflowmodule.base.ModuleDataEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleItemEntity;
import com.privomex.form.fragment.adapter.InfoFlowAdapter2;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.privomex.form.server.ProfileSupport;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Drawer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AppUtils;
import com.privomex.form.wedgit.dialog.NicknameDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A2 the "My" drawer from the tab avatar, F3 its modules through InfoFlowAdapter2, and the profile as a new user edits it. */
@RunWith(RobolectricTestRunner.class)
public class MyDrawerTest {
    private StubServer server;
    /**
     * Set by openDrawer or directly by a test; null when a test never built the main screen, which
     * tearDown checks before closing.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.close();
        }
        // Runs after the screen is closed so that work still queued finishes before the next test
        // starts.
        Ui.idleFor(1000);
    }

    /** The main screen with the drawer open, once it shows the header's line. */
    private MainTabActivity openDrawer(String headerText) {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        Drawer.open(main.get(), headerText);
        return main.get();
    }

    /** Taps an entry (its row holds the text) and gives the screen it starts (left for Ui.follow). */
    private static String open(Activity a, java.util.function.Supplier<View> row) {
        // Called and followed by a 600 ms idle before each tap, so consecutive open calls in one
        // test are spaced apart in time.
        AppUtils.isFastClick();
        Ui.idleFor(600);
        // Cleared so the intent peeked below can only come from this tap and not from an earlier
        // one.
        shadowOf(a).clearNextStartedActivities();
        Ui.tap(row.get());
        Intent next = shadowOf(a).peekNextStartedActivity();
        // Null when the tap started no activity, so a failed assertion shows null rather than an
        // unrelated screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void avatarInTheForumTabOpensTheDrawerAndATouchBesideItClosesIt() {
        State.User ann = ProfileSupport.login(server, "ann");
        // Set on the server before the drawer opens so the drawer's first load carries the
        // signature.
        ann.profile.put("sign", "你好");
        MainTabActivity a = openDrawer("ann");
        assertTrue(Ui.texts(a.findViewById(R.id.ll_left_tab)).contains("你好"));
        // The forum tab's avatar lies beside the open drawer; tapping it must hide the drawer.
        Ui.tap(a.getFragmentByIndex(1).getView().findViewById(R.id.sdv_icon));
        assertFalse(a.findViewById(R.id.ll_left_tab).isShown());
    }

    @Test
    public void myModulesRenderAndEachEntryOpensItsScreen() {
        State.User ann = ProfileSupport.login(server, "ann");
        ann.profile.put("gold", 30);
        // bob liking ann gives her one like, which the drawer shows as "1" next to its label.
        ProfileSupport.like(server, server.state.addUser("bob", "pw1234"), ann);
        MainTabActivity a = openDrawer("ann");
        View drawer = a.findViewById(R.id.ll_left_tab);
        assertTrue(Ui.texts(drawer).containsAll(List.of("30", "金币", "1", "喜欢我的", "每日签到", "我的")));
        // ann has no signature, so the drawer falls back to the empty-signature tip string.
        assertEquals(a.getString(R.string.empty_signature_tip), ((TextView) drawer.findViewById(R.id.tv_sign)).getText().toString());

        // The entry is found by its text, and its parent row is what takes the click.
        assertEquals(PersonDetailActivity.class.getName(), open(a, () -> (View) Drawer.withText(drawer, "我的资料").getParent()));
        assertEquals(MyWalletDetailActivity.class.getName(), open(a, () -> drawer.findViewById(R.id.ll_item1)));
        // With a user logged in, cl_root opens the profile; the new-user test checks that the same
        // view starts login for a guest.
        assertEquals(PersonDetailActivity.class.getName(), open(a, () -> drawer.findViewById(R.id.cl_root)));
        assertEquals(WebviewActivity.class.getName(), open(a, () -> drawer.findViewById(R.id.fl_signed)));
    }

    @Test
    public void eachModuleTypeGetsItsDelegateAndTheUserModulesUpdate() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        Context c = main.get();
        VirtualLayoutManager lm = new VirtualLayoutManager(c);
        // Built directly rather than through the drawer, so the test controls exactly which
        // modules it receives.
        InfoFlowAdapter2 adapter = new InfoFlowAdapter2(c, new RecyclerView.RecycledViewPool(), lm, true);
        String items = "{\"items\":[{\"title\":\"t\",\"direct\":\"\"}]}";
        // Ten head modules and an empty feed: the two modules with a line value each get a
        // DividerAdapter after their own, and 122 gets a header delegate before its main delegate,
        // which is how ten modules become the thirteen adapters below.
        String json = "{\"head\":[{\"type\":101,\"line\":1,\"data\":{\"type\":1,\"items\":[{\"image\":\"\"}]}},"
                + "{\"type\":122,\"data\":{}},{\"type\":111,\"line\":2,\"data\":{}},{\"type\":113,\"data\":{}},"
                + "{\"type\":201,\"data\":" + items + "},{\"type\":209,\"data\":" + items + "},{\"type\":208,\"data\":" + items + "},"
                + "{\"type\":132,\"data\":{\"username\":\"ann\"}},{\"type\":133,\"data\":{\"items\":[]}},{\"type\":204,\"data\":{}}],\"feed\":[]}";
        adapter.updateModules(JSON.parseObject(json, ModuleDataEntity.DataEntity.class));
        List<String> delegates = new ArrayList<>();
        for (int i = 0; i < adapter.getAdaptersCount(); i++) {
            delegates.add(adapter.findAdapterByIndex(i).getClass().getSimpleName());
        }
        assertEquals(List.of("ViewPagerAdAdapter", "DividerAdapter", "FriendRecommendHeaderDelegate", "FriendRecommendDelegate",
                "ListInfoFlowAdapter", "DividerAdapter", "InfoFlowListItemAdapter", "IconEntranceListAdapter", "IconEntranceAdapter",
                "UserEntranceAdapter", "UserHeaderAdapter", "UserAssetAdapter", "PictureSlipAdapter"), delegates);

        // Index 10 is the adapter for module 132: positions 0 to 9 hold the first ten adapters of
        // the list above.
        UserHeaderAdapter header = (UserHeaderAdapter) adapter.findAdapterByIndex(10);
        ModuleItemEntity update = JSON.parseObject("{\"type\":132,\"data\":{\"username\":\"安妮\"}}", ModuleItemEntity.class);
        // The update carries only a type-132 module; the header adapter already in the list must
        // show its new username when rebound.
        adapter.updateUserModule(update);
        // A fresh holder is created and bound by hand, since this adapter is not attached to a
        // RecyclerView.
        RecyclerView.ViewHolder holder = header.onCreateViewHolder(new android.widget.FrameLayout(c), 132);
        header.onBindViewHolder(holder, 0);
        assertEquals("安妮", ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void newUserLogsInFromTheDrawerAndSetsSignatureAndNickname() {
        State.User ann = server.state.addUser("ann", "secret1");
        // The header text waited for is the login prompt, as no user is logged in yet; a0 gives
        // the application context for the string lookup before any activity exists.
        MainTabActivity a = openDrawer(a0().getString(R.string.click_for_login));
        View drawer = a.findViewById(R.id.ll_left_tab);
        assertEquals(LoginActivity.class.getName(), open(a, () -> drawer.findViewById(R.id.cl_root)));
        try (ActivityController<LoginActivity> login = Ui.follow(a, LoginActivity.class)) {
            LoginActivityTest.logIn(login.get(), "ann", "secret1");
            // Waiting for the login screen to finish ensures the drawer's reload is triggered
            // before its text is checked.
            Ui.until(login.get()::isFinishing);
        }
        Ui.until(() -> Ui.texts(drawer).contains("ann"));

        Ui.tap(drawer.findViewById(R.id.fl_info));
        try (ActivityController<PersonDetailActivity> c = Ui.follow(a, PersonDetailActivity.class)) {
            PersonDetailActivity p = c.get();
            Ui.until(() -> ((TextView) p.findViewById(R.id.tv_username)).getText().length() > 0);
            // A new account starts at level 1 on the stub server.
            assertEquals("1", ((TextView) p.findViewById(R.id.tv_level)).getText().toString());
            Ui.tap(p.findViewById(R.id.signature_view));
            try (ActivityController<SignatureActivity> s = Ui.follow(p, SignatureActivity.class)) {
                ((EditText) s.get().findViewById(R.id.edit_signature)).setText("爱生活");
                Ui.tap(s.get().findViewById(R.id.btn_save));
                // Saving closes the signature screen; its finishing means the save request was
                // answered.
                Ui.until(s.get()::isFinishing);
            }
            // Idles before the nickname tap so it comes well after the previous tap on this
            // screen.
            Ui.idleFor(600);
            Ui.tap(p.findViewById(R.id.nickname_view));
            // The nickname row opens a NicknameDialog, taken from Robolectric's record of the
            // latest shown dialog.
            NicknameDialog dialog = (NicknameDialog) ShadowDialog.getLatestDialog();
            dialog.getEditText().setText("小安");
            Ui.tap(dialog.getConfirmButton());
            Ui.until(() -> "小安".equals(((TextView) p.findViewById(R.id.tv_nickname)).getText().toString()));
        }
        // The drawer must pick up both edits once the profile screen is left.
        Ui.until(() -> Ui.texts(drawer).containsAll(List.of("小安", "爱生活")));
        // Goes through open for the spacing and cleared intents, and ignores its return value
        // since Ui.follow takes the started screen.
        open(a, () -> drawer.findViewById(R.id.fl_info));
        try (ActivityController<PersonDetailActivity> c = Ui.follow(a, PersonDetailActivity.class)) {
            PersonDetailActivity p = c.get();
            Ui.until(() -> ((TextView) p.findViewById(R.id.tv_username)).getText().length() > 0);
            // A second profile screen reloads from the server, so these values show the edits were
            // stored and not just shown.
            assertEquals("爱生活", ((TextView) p.findViewById(R.id.tv_signature)).getText().toString());
            assertEquals("小安", ((TextView) p.findViewById(R.id.tv_nickname)).getText().toString());
            Ui.idleFor(600);
            Ui.tap(p.findViewById(R.id.nickname_view));
            NicknameDialog dialog = (NicknameDialog) ShadowDialog.getLatestDialog();
            dialog.getEditText().setText("");
            Ui.tap(dialog.getConfirmButton());
            // An empty nickname is refused with a toast.
            assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        }
        // The server still holds the earlier nickname, so the refused empty one was never sent as
        // a change.
        assertEquals("小安", ann.profile.getString("nickname"));
        assertEquals("爱生活", ann.profile.getString("sign"));
    }

    private static android.content.Context a0() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
