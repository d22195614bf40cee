/*
 * Supplies only the title resource id to SimpleActivity for the send red packet page.
 */
package com.privomex.form.activity.redpacket;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 发红包
 */
public class SendRedPacketActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_send_red_packet;
    }
}
