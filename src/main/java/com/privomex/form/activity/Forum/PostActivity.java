/*
 * Thread detail screen built by SimpleActivity; when opened with a "tid" extra by a logged-in
 * user, it also inserts a browsing history row holding the user id and thread id.
 */
package com.privomex.form.activity.Forum;

import android.os.Bundle;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.ViewHistoryItemEntity;
import com.privomex.form.util.UserManager;

/**
 * 帖子详情（extra tid）；登录时打开一次记一条浏览记录
 */
public class PostActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_post;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Base setup runs first, before the history row is written.
        super.initData(savedInstanceState);
        String tid = getIntent().getStringExtra("tid");
        if (tid != null && UserManager.getInstance().isLogin()) {
            ViewHistoryItemEntity history = new ViewHistoryItemEntity();
            history.setUid(UserManager.getInstance().getUid());
            history.setTid(tid);
            // Every open inserts a new row, so opening the same tid twice gives two rows.
            DaoManager.getViewHistoryDao().insert(history);
        }
    }
}
