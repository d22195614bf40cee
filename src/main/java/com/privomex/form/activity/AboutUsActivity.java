/*
 * About-us page that only supplies its toolbar title string resource to SimpleActivity.
 */
package com.privomex.form.activity;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_about_us;
    }
}
