/*
 * Radar page that only supplies its toolbar title string resource to SimpleActivity.
 */
package com.privomex.form.activity.Chat;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 雷达
 */
public class RadarActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_radar;
    }
}
