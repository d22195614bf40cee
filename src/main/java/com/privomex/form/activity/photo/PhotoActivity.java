package com.privomex.form.activity.photo;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 相册
 */
public class PhotoActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_photo;
    }
}
