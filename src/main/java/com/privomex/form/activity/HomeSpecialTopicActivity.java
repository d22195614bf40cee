/*
 * Special topic screen whose layout comes from SimpleActivity; it only supplies its toolbar title.
 */
package com.privomex.form.activity;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 专题
 */
public class HomeSpecialTopicActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_special_topic;
    }
}
