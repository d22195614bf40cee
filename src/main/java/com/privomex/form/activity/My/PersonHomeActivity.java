package com.privomex.form.activity.My;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 个人主页
 */
public class PersonHomeActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_person_home;
    }
}
