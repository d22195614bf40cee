/*
 * Reuses WalletRecordFragment unchanged except that recordType() reports 7, so the inherited
 * record list works with that type value.
 */
package com.privomex.form.fragment.packet;

import com.privomex.form.fragment.my.WalletRecordFragment;

/**
 * 现金红包
 */
public class RedPacketShareFragment extends WalletRecordFragment {

    public static RedPacketShareFragment newInstance() {
        return new RedPacketShareFragment();
    }

    @Override
    protected int recordType() {
        return 7;
    }
}
