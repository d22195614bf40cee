/*
 * Reuses WalletRecordFragment unchanged except that recordType() reports 6, so the inherited
 * record list works with that type value.
 */
package com.privomex.form.fragment.packet;

import com.privomex.form.fragment.my.WalletRecordFragment;

/**
 * 活动红包
 */
public class RedPacketActivitiesFragment extends WalletRecordFragment {

    public static RedPacketActivitiesFragment newInstance() {
        return new RedPacketActivitiesFragment();
    }

    @Override
    protected int recordType() {
        return 6;
    }
}
