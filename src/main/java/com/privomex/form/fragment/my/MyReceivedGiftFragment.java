/*
 * Wallet record list that asks the shared loading in WalletRecordFragment for record type 4.
 */
package com.privomex.form.fragment.my;

/**
 * 我收到的礼物
 */
public class MyReceivedGiftFragment extends WalletRecordFragment {

    @Override
    protected int recordType() {
        return 4;
    }
}
