/*
 * Wallet record list that asks the shared loading in WalletRecordFragment for record type 1.
 */
package com.privomex.form.fragment.my;

/**
 * 金币明细
 */
public class GoldFragment extends WalletRecordFragment {

    @Override
    protected int recordType() {
        return 1;
    }
}
