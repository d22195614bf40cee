/*
 * Tests the wallet screens under Robolectric against the stub server, for a signed-in user who
 * starts with 30 gold. setUp also registers the test on the app bus, so each DescriptorInfo that
 * the payment screen posts is collected in payResults, and assertions read the last one. Each test
 * opens the wallet through openWallet and reaches sub-screens with click. Server records are
 * seeded with WalletEndpoints.record before the wallet loads. tearDown closes the main screen,
 * unregisters from the bus, resets PayActivity's static test answer and idles, so no state leaks
 * into the next test.
 */
package com.privomex.form.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.My.RedPacketListActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.fragment.packet.RedPacketShareFragment;
import com.privomex.form.profile.DescriptorInfo;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.server.WalletEndpoints;
import com.privomex.form.support.Drawer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** W1 wallet, W2 recharge, W3 buy gold, W4 gift records, W5 asset and bill details, P14 red-packet records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StubServer server;
    /**
     * Kept in a field so tearDown can close the main screen even when an assertion fails mid-test.
     */
    private ActivityController<MainTabActivity> main;
    private State.User ann;
    /**
     * Filled in arrival order by onEvent. Tests read only the last entry.
     */
    private final List<DescriptorInfo> payResults = new ArrayList<>();

    /**
     * The bus delivers posted DescriptorInfo events here while the test is registered. The method
     * is public and takes the event type as its one parameter.
     */
    public void onEvent(DescriptorInfo result) {
        payResults.add(result);
    }

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        ann = server.state.addUser("ann", "secret1");
        // The wallet summary shows this value as "30".
        ann.profile.put("gold", 30);
        UserDataEntity d = new UserDataEntity();
        d.setUid(ann.uid);
        d.setUsername("ann");
        d.setToken(server.state.login(ann));
        DaoManager.getInstance().saveUser(d);
        // Registered before any screen opens, so no payment result posted during a test is missed.
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.close();
        }
        MyApplication.getBus().unregister(this);
        // The paid answer is static. A test that set it to true would otherwise make later
        // recharges close as paid.
        PayActivity.answerPaidForTest(false);
        Ui.idleFor(1000);
    }

    /** The wallet as the user opens it: "My" drawer, wallet entry (the main screen stays below); waits for the summary. */
    private ActivityController<MyWalletDetailActivity> openWallet() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        Ui.tap(Drawer.open(main.get(), "ann").findViewById(R.id.tv_my_wallet));
        ActivityController<MyWalletDetailActivity> c = Ui.follow(main.get(), MyWalletDetailActivity.class);
        // A filled gold field shows the summary has arrived from the server.
        Ui.until(() -> ((TextView) c.get().findViewById(R.id.tv_gold)).getText().length() > 0);
        return c;
    }

    /** Clicks past the fast-click guard, whose last-click time is static and may equal this test's clock. */
    static <T extends Activity> ActivityController<T> click(Activity from, int id, Class<T> next) {
        AppUtils.isFastClick();
        Ui.idleFor(600);
        Ui.tap(from.findViewById(id));
        return Ui.follow(from, next);
    }

    private static List<String> rows(Activity a) {
        Ui.idleFor(100);
        return Ui.texts(a);
    }

    @Test
    public void walletShowsBalanceGoldAndTheBindPhoneTip() {
        try (ActivityController<MyWalletDetailActivity> c = openWallet()) {
            Activity a = c.get();
            // A user with no recharges shows a balance of two decimals, "0.00".
            assertEquals("0.00", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());
            assertEquals("30", ((TextView) a.findViewById(R.id.tv_gold)).getText().toString());
            assertEquals("金币", ((TextView) a.findViewById(R.id.tv_gold_title)).getText().toString());
            assertTrue(((TextView) a.findViewById(R.id.tv_tips)).getText().toString().contains("绑定手机号"));
            assertEquals(View.VISIBLE, a.findViewById(R.id.btn_withdrawal).getVisibility());
            // Only the opening of the withdrawal screen is checked. It is closed at once.
            click(a, R.id.btn_withdrawal, MyWalletWithdrawalActivity.class).close();
        }
    }

    @Test
    public void rechargeBelowTheMinimumIsRefusedAndAnOrderStaysUnpaid() {
        try (ActivityController<MyWalletDetailActivity> w = openWallet();
             ActivityController<MyWalletRechargeActivity> c = click(w.get(), R.id.btn_recharge, MyWalletRechargeActivity.class)) {
            Activity a = c.get();
            ((EditText) a.findViewById(R.id.et_recharge)).setText("0.5");
            Ui.tap(a.findViewById(R.id.btn_next));
            assertTrue(ShadowToast.showedToast("提示：单次充值不得低于1.0元"));
            // getNextStartedActivity takes the next started intent off the queue. null proves no
            // payment screen was launched.
            assertNull(shadowOf(a).getNextStartedActivity());

            ((EditText) a.findViewById(R.id.et_recharge)).setText("10");
            Ui.tap(a.findViewById(R.id.btn_next));
            Ui.until(() -> shadowOf(a).peekNextStartedActivity() != null);
            // peek leaves the intent in place for Ui.follow. The pay_info extra defaults to 0, so
            // a positive value means the server returned an order id.
            int order = shadowOf(a).peekNextStartedActivity().getIntExtra("pay_info", 0);
            assertTrue(order > 0);
            try (ActivityController<PayActivity> pay = Ui.follow(a, PayActivity.class)) {
                assertTrue(Ui.texts(pay.get()).contains("未支付：支付服务不可用"));
                assertEquals(PayActivity.UNPAID, payResults.get(payResults.size() - 1).getRank());
                // An unpaid result leaves the recharge screen open, unlike the paid case below.
                assertFalse(a.isFinishing());
            }
            // the wallet reloads on the payment result: the balance is unchanged
            Ui.until(() -> "0.00".equals(((TextView) w.get().findViewById(R.id.tv_balance)).getText().toString()));
        }
    }

    @Test
    public void aPaidAnswerClosesTheRechargeScreen() {
        // Set before the flow starts, so PayActivity answers paid and both it and the recharge
        // screen finish.
        PayActivity.answerPaidForTest(true);
        try (ActivityController<MyWalletDetailActivity> w = openWallet();
             ActivityController<MyWalletRechargeActivity> c = click(w.get(), R.id.btn_recharge, MyWalletRechargeActivity.class)) {
            ((EditText) c.get().findViewById(R.id.et_recharge)).setText("20");
            Ui.tap(c.get().findViewById(R.id.btn_next));
            Ui.until(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
            try (ActivityController<PayActivity> pay = Ui.follow(c.get(), PayActivity.class)) {
                assertTrue(pay.get().isFinishing());
                assertTrue(c.get().isFinishing());
            }
        }
    }

    @Test
    public void buyingGoldShowsThePriceAndMakesAnUnpaidOrder() {
        try (ActivityController<MyWalletDetailActivity> w = openWallet();
             ActivityController<MyWalletPurchaseActivity> c = click(w.get(), R.id.btn_purchase, MyWalletPurchaseActivity.class)) {
            Activity a = c.get();
            assertEquals("1元=10金币", ((TextView) a.findViewById(R.id.tv_gold)).getText().toString());
            ((EditText) a.findViewById(R.id.et_num)).setText("25");
            // At 1元=10金币, 25 gold costs 25 / 10 = 2.5, shown with two decimals as "2.50元".
            assertEquals("2.50元", ((TextView) a.findViewById(R.id.tv_money)).getText().toString());
            // The same fast-click bypass as in click, written inline because this tap starts no
            // screen through click.
            AppUtils.isFastClick();
            Ui.idleFor(600);
            Ui.tap(a.findViewById(R.id.btn_next));
            Ui.until(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertTrue(shadowOf(a).peekNextStartedActivity().getIntExtra("pay_info", 0) > 0);
            try (ActivityController<PayActivity> pay = Ui.follow(a, PayActivity.class)) {
                assertEquals(PayActivity.UNPAID, payResults.get(payResults.size() - 1).getRank());
            }
        }
    }

    @Test
    public void giftRecordsListWhatWasReceivedAndSent() {
        // Both records are seeded before the wallet opens, so the gift list loads them on its
        // first request.
        WalletEndpoints.record(server.state, ann, 4, "收到bob的 鲜花×2", "+2");
        WalletEndpoints.record(server.state, ann, 5, "送给bob 咖啡×1", "-5");
        try (ActivityController<MyWalletDetailActivity> w = openWallet();
             ActivityController<MyGiftDetailActivity> c = click(w.get(), R.id.tv_gift_detail, MyGiftDetailActivity.class)) {
            Ui.until(() -> Ui.texts(c.get()).contains("收到bob的 鲜花×2"));
            assertTrue(Ui.texts(c.get()).contains("送给bob 咖啡×1"));
        }
    }

    @Test
    public void assetDetailListsBalanceAndGoldRecordsAndOpensABill() {
        // a recharge order that stays unpaid is the balance record
        server.calls.clear();
        try (ActivityController<MyWalletDetailActivity> w = openWallet()) {
            try (ActivityController<MyWalletRechargeActivity> r = click(w.get(), R.id.btn_recharge, MyWalletRechargeActivity.class)) {
                ((EditText) r.get().findViewById(R.id.et_recharge)).setText("10");
                Ui.tap(r.get().findViewById(R.id.btn_next));
                Ui.until(() -> shadowOf(r.get()).peekNextStartedActivity() != null);
                // The payment intent is consumed and never followed, so the order stays unpaid and
                // shows up as the pending balance record.
                shadowOf(r.get()).getNextStartedActivity();
            }
            WalletEndpoints.record(server.state, ann, 1, "送出礼物 鲜花×1", "-1");
            try (ActivityController<MyAssetDetailActivity> c = click(w.get(), R.id.tv_asset_detail, MyAssetDetailActivity.class)) {
                Activity a = c.get();
                // The balance tab shows first: the recharge's "+10.00" is present and the gold
                // record stays hidden until btn_gold is tapped.
                Ui.until(() -> Ui.texts(a).contains("+10.00"));
                assertFalse(Ui.texts(a).contains("送出礼物 鲜花×1"));
                Ui.tap(a.findViewById(R.id.btn_gold));
                Ui.until(() -> Ui.texts(a).contains("送出礼物 鲜花×1"));
                Ui.tap(a.findViewById(R.id.btn_balance));
                Ui.until(() -> Ui.texts(a).contains("充值"));

                // Both tabs may hold a list. firstShownList skips the list under a non-visible
                // container, so position 0 belongs to the balance tab on screen.
                RecyclerView list = firstShownList(a.getWindow().getDecorView());
                Ui.tap(list.findViewHolderForAdapterPosition(0).itemView);
                Ui.until(() -> shadowOf(a).peekNextStartedActivity() != null);
                try (ActivityController<MyAssetBalanceDetailActivity> bill = Ui.follow(a, MyAssetBalanceDetailActivity.class)) {
                    Ui.until(() -> Ui.texts(bill.get()).contains("+10.00"));
                    List<String> texts = rows(bill.get());
                    assertTrue(texts.contains("待支付"));
                    assertTrue(texts.contains("应付10.00元，订单未支付"));
                    // An unpaid bill shows 待支付 and the amount owed, and hides the payment-number
                    // row.
                    assertEquals(View.GONE, bill.get().findViewById(R.id.ll_pay_number).getVisibility());
                }
            }
            try (ActivityController<MyRewardDetailActivity> c = click(w.get(), R.id.tv_reward_detail, MyRewardDetailActivity.class)) {
                // With no reward records, the screen shows its empty-state text.
                Ui.until(() -> Ui.texts(c.get()).contains("还没有任何记录哦～"));
            }
        }
    }

    /**
     * Depth-first search, returning the first RecyclerView in child order. Any view that is not
     * VISIBLE, whether INVISIBLE or GONE, returns null at once, so nothing beneath a hidden
     * container is considered.
     */
    private static RecyclerView firstShownList(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstShownList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void redPacketRecordsOpenOnTheCashTab() {
        WalletEndpoints.record(server.state, ann, 7, "现金红包 来自bob", "+1.00");
        WalletEndpoints.record(server.state, ann, 6, "活动红包 新人礼", "+0.50");
        try (ActivityController<MyWalletDetailActivity> w = openWallet();
             ActivityController<RedPacketListActivity> c = click(w.get(), R.id.cl_red_packet_record, RedPacketListActivity.class)) {
            ViewPager pager = c.get().findViewById(R.id.vp_content);
            // The list opens on page index 1, titled 现金红包, rather than on page 0.
            assertEquals(1, pager.getCurrentItem());
            assertEquals("现金红包", pager.getAdapter().getPageTitle(1));
            Ui.until(() -> Ui.texts(c.get()).contains("现金红包 来自bob") && Ui.texts(c.get()).contains("活动红包 新人礼"));
            // Every fragment must hold exactly one of the two records. A RedPacketShareFragment
            // must show only the cash packet, and any other fragment only the activity packet.
            for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
                List<String> texts = Ui.texts(f.getView());
                boolean cash = f instanceof RedPacketShareFragment;
                assertTrue(texts.contains(cash ? "现金红包 来自bob" : "活动红包 新人礼"));
                assertFalse(texts.contains(cash ? "活动红包 新人礼" : "现金红包 来自bob"));
            }
        }
    }
}
