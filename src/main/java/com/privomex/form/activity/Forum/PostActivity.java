package com.privomex.form.activity.Forum;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 帖子详情
 */
public class PostActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_post;
    }
}
