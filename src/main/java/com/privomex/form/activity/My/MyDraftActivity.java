package com.privomex.form.activity.My;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

public class MyDraftActivity extends SimpleActivity {
    @Override
    protected int getTitleId() {
        return R.string.title_photo;
    }
}
