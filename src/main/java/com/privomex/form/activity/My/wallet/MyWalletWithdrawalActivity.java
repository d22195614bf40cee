/*
 * Activity whose only shown code gives SimpleActivity its title string resource through
 * getTitleId.
 */
package com.privomex.form.activity.My.wallet;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 提现
 */
public class MyWalletWithdrawalActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_withdrawal;
    }
}
