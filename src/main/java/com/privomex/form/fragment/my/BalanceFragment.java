/*
 * Wallet record list that asks the shared loading in WalletRecordFragment for record type 0.
 */
package com.privomex.form.fragment.my;

/**
 * 余额明细
 */
public class BalanceFragment extends WalletRecordFragment {

    @Override
    protected int recordType() {
        return 0;
    }
}
