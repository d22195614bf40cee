/*
 * Wallet record list that asks the shared loading in WalletRecordFragment for record type 5.
 */
package com.privomex.form.fragment.my;

/**
 * 我送出的礼物
 */
public class MySentGiftFragment extends WalletRecordFragment {

    @Override
    protected int recordType() {
        return 5;
    }
}
