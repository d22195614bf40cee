/*
 * Blacklist screen built on SimpleActivity; this class supplies only the title string.
 */
package com.privomex.form.activity.My;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 黑名单
 */
public class BlackListActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.settings_title_black_list;
    }
}
