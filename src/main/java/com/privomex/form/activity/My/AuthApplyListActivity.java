package com.privomex.form.activity.My;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 认证中心
 */
public class AuthApplyListActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.settings_title_auth;
    }
}
