/*
 * Activity whose only shown code gives SimpleActivity its title string resource through
 * getTitleId.
 */
package com.privomex.form.activity.Pai;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 动态详情
 */
public class PaiDetailActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_pai_detail;
    }
}
