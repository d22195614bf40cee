package com.privomex.form.activity.photo;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 扫一扫
 */
public class CaptureActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_capture;
    }
}
