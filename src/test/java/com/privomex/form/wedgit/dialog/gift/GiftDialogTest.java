/*
 * Opens the gift dialog from the first pai card in the discovery feed, with a full MainTabActivity
 * against the in-process server, and checks how a gift is paid. setUp adds both accounts and
 * stores the sender as the app's user with a server-issued token. It then registers on the bus so
 * GiftRecord events land in records, builds the activity and waits for settings. tearDown closes
 * the activity before unregistering. open taps the card's gift button, waits for the dialog and
 * its gift list, and selects a gift by label. Gold is set and read directly on the sender's
 * server-side profile.
 */
package com.privomex.form.wedgit.dialog.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.My.wallet.MyWalletDetailActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.gift.GiftRecord;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Feeds;
import com.privomex.form.support.Ui;
import com.privomex.form.util.SettingManager;
import com.privomex.form.wedgit.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** W7: a gift, shown with its picture, from a pai card in the discovery feed is paid from the sender's gold; too little gold shows the not-enough-gold dialog (ret 815). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftDialogTest {
    private StubServer server;
    private State.User ann;
    private State.User bob;
    /**
     * Activity built fresh in each setUp and closed in tearDown.
     */
    private ActivityController<MainTabActivity> main;
    /**
     * GiftRecord events from the bus; new and empty for every test instance.
     */
    private final List<GiftRecord> records = new ArrayList<>();

    public void onEvent(GiftRecord record) {
        records.add(record);
    }

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        bob = server.state.addUser("bob", "secret2"); // uid 1: the author of the feed's first pai post
        ann = server.state.addUser("ann", "secret1");
        UserDataEntity d = new UserDataEntity();
        d.setUid(ann.uid);
        d.setUsername("ann");
        // The token comes from the server state's login for this account, so the app starts logged
        // in as the sender.
        d.setToken(server.state.login(ann));
        DaoManager.getInstance().saveUser(d);
        MyApplication.getBus().register(this);
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Tests begin only after the app's settings have been loaded.
        Ui.until(() -> SettingManager.getInstance().getSetting() != null);
    }

    @After
    public void tearDown() {
        // The activity is closed before unregistering, while this instance is still subscribed.
        main.close();
        MyApplication.getBus().unregister(this);
    }

    /** Opens the gift dialog from the gift button of bob's pai post in the discovery tab and picks the named gift. */
    private GiftDialog open(String gift) {
        MainTabActivity a = main.get();
        Ui.tap(Feeds.item(Feeds.discovery(a), 121).findViewById(R.id.tv_gift));
        Ui.until(() -> a.getSupportFragmentManager().findFragmentByTag("GiftDialog") != null);
        GiftDialog dialog = (GiftDialog) a.getSupportFragmentManager().findFragmentByTag("GiftDialog");
        // The gift list fills after the dialog attaches. The wait also requires GiftManager to
        // hold a selection before the named gift is tapped.
        Ui.until(() -> dialog.getView() != null && find(dialog.getView(), gift) != null && GiftManager.getInstance().getSelectedGift() != null);
        Ui.tap(find(dialog.getView(), gift));
        // GiftManager is a singleton the dialog shares, so the tap's effect is read from it.
        assertEquals(gift, GiftManager.getInstance().getSelectedGift().getName());
        return dialog;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Returns the label's parent, the gift's cell, so callers can find the cover inside it
            // and taps land on the whole cell.
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void withEnoughGoldTheGiftIsSentAndTheGoldFalls() {
        ann.profile.put("gold", 30);
        GiftDialog dialog = open("咖啡");
        // tv_rest shows the sender's gold as set on the server, 30.
        assertEquals("30", ((TextView) dialog.getView().findViewById(R.id.tv_rest)).getText().toString());
        // the gift shows its picture, which the dialog loads from the gift's cover
        View cover = find(dialog.getView(), "咖啡").findViewById(R.id.sdv_gift_cover);
        // Offscreen bitmap sized to the cover view, used to test whether the picture has been
        // drawn.
        Bitmap drawn = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
        Ui.until(() -> {
            Ui.idleFor(16);
            // Clearing before each draw keeps an earlier frame from counting.
            drawn.eraseColor(Color.TRANSPARENT);
            cover.draw(new Canvas(drawn));
            // An opaque center pixel means the loaded image now fills the cover.
            return Color.alpha(drawn.getPixel(cover.getWidth() / 2, cover.getHeight() / 2)) == 255;
        });
        Ui.tap(dialog.getView().findViewById(R.id.rl_add));
        Ui.tap(dialog.getView().findViewById(R.id.rl_add));
        Ui.tap(dialog.getView().findViewById(R.id.rl_reduce));
        // Starting from 1: add, add, reduce gives 1 → 2 → 3 → 2.
        assertEquals("2", ((TextView) dialog.getView().findViewById(R.id.tv_gift_num)).getText().toString());

        Ui.tap(dialog.getView().findViewById(R.id.btn_give));
        Ui.until(() -> !records.isEmpty());
        // Gold falls from 30 to 20 for two gifts, so each costs 5.
        assertEquals(20, ann.profile.getIntValue("gold"));
        StubServer.Call sent = server.calls.stream().filter(c -> c.path.equals("gift/send")).findFirst().get();
        // The send request carries type 2, target_id 1 for the post and the author's uid as
        // recipient.
        assertEquals(List.of(2, 1, bob.uid), List.of(sent.num("type"), sent.num("target_id"), sent.num("to_uid")));
        assertEquals(1, records.get(0).getGiftId());
        // The order id is "G" followed by digits.
        assertTrue(records.get(0).getOrderId(), records.get(0).getOrderId().matches("G\\d+"));
        assertEquals("咖啡", records.get(0).getDisplay().getGiftName());
        assertEquals(2, records.get(0).getDisplay().getGiftCount());
        // The gift dialog is dismissed once the gift is sent, and the floating display dialog
        // takes its place.
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("GiftDialog"));
        Ui.until(() -> main.get().getSupportFragmentManager().findFragmentByTag("GiftDisplayDialog") != null);
        // the floating gift goes away after a few seconds
        Ui.idleFor(3500);
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("GiftDisplayDialog"));
    }

    @Test
    public void withTooLittleGoldTheNotEnoughGoldDialogOffersToBuy() {
        ann.profile.put("gold", 30);
        GiftDialog dialog = open("跑车");
        // Toast count before sending, to show the refusal adds no toast.
        int toasts = ShadowToast.shownToastCount();
        Ui.tap(dialog.getView().findViewById(R.id.btn_give));
        Ui.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // A short idle gives any late toast time to appear before counting.
        Ui.idleFor(100);
        assertEquals("the dialog tells the refusal, no toast repeats it", toasts, ShadowToast.shownToastCount());
        ConfirmDialog notEnough = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(notEnough.isShowing());
        assertTrue(Ui.texts(notEnough.getWindow().getDecorView()).contains("您的金币不足，可以通过以下方式获取哦~"));
        assertEquals(30, ann.profile.getIntValue("gold"));
        // The refusal leaves gold at 30 and the gift dialog open.
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("GiftDialog"));

        assertEquals("去购买", notEnough.getCancelButton().getText().toString());
        // The cancel button, labelled as a buy action, opens the wallet detail screen.
        Ui.tap(notEnough.getCancelButton());
        assertEquals(MyWalletDetailActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
