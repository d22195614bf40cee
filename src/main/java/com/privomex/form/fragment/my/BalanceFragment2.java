/*
 * Wallet record list that asks the shared loading in WalletRecordFragment for record type 2.
 */
package com.privomex.form.fragment.my;

/**
 * 余额奖励明细
 */
public class BalanceFragment2 extends WalletRecordFragment {

    @Override
    protected int recordType() {
        return 2;
    }
}
