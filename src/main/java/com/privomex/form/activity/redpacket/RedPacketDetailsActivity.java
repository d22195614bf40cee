/*
 * Supplies only the title resource id to SimpleActivity for the red packet details page.
 */
package com.privomex.form.activity.redpacket;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 红包详情
 */
public class RedPacketDetailsActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_red_packet_details;
    }
}
