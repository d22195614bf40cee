/*
 * Search screen that relies on SimpleActivity for its layout and supplies only its toolbar title.
 */
package com.privomex.form.activity.Forum;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 搜索
 */
public class ForumSearchActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_forum_search;
    }
}
