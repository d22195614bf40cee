/*
 * Wallet record list that asks the shared loading in WalletRecordFragment for record type 3.
 */
package com.privomex.form.fragment.my;

/**
 * 金币奖励明细
 */
public class GoldFragment2 extends WalletRecordFragment {

    @Override
    protected int recordType() {
        return 3;
    }
}
