/*
 * Screen that shows the order number from the pay_info extra and a paid or unpaid result. It posts
 * that result on the application bus as a DescriptorInfo: the rank holds PAID or UNPAID, and the
 * version holds the order text, so a receiver can tell which order the result is for.
 */
package com.privomex.form.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.profile.DescriptorInfo;

/**
 * 支付：计费服务的替身（真实的支付 SDK 拿不到）。订单总是未支付；
 * 结果以 DescriptorInfo 通知（9000 已支付，4000 未支付）。
 * pay_info 为订单号：充值、购买金币是 int，礼物订单是 String。
 */
public class PayActivity extends BaseActivity {

    public static final int PAID = 9000;
    public static final int UNPAID = 4000;

    /**
     * Static, so every instance shares it until it is changed. It starts false, so the result is
     * UNPAID unless answerPaidForTest(true) ran first.
     */
    private static boolean paidForTest;

    /** 只给测试用：让替身答已支付 */
    static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_pay);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.pay_title));
        Object payInfo = getIntent().getExtras() == null ? null : getIntent().getExtras().get("pay_info");
        // String.valueOf turns both int and String order numbers into text. With no extras, or no
        // pay_info, the order is empty.
        String order = payInfo == null ? "" : String.valueOf(payInfo);
        ((TextView) findViewById(R.id.tv_pay_order)).setText(getString(R.string.pay_order, order));

        boolean paid = paidForTest;
        ((TextView) findViewById(R.id.tv_pay_result)).setText(paid ? R.string.pay_paid : R.string.pay_unpaid);
        DescriptorInfo result = new DescriptorInfo();
        result.setRank(paid ? PAID : UNPAID);
        result.setVersion(order);
        MyApplication.getBus().post(result);
        // The screen closes only after a paid result; an unpaid result leaves it open showing the
        // unpaid text.
        if (paid) {
            finish();
        }
    }
}
