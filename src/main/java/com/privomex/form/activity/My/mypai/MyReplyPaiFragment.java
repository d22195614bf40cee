/*
 * Fragment whose only shown behavior is giving BaseFragment its layout resource through
 * getLayoutId; it also declares a swipe-refresh layout field and a list view field.
 */
package com.privomex.form.activity.My.mypai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.privomex.form.R;
import com.privomex.form.base.BaseFragment;

/**
 * 我回复的动态
 */
public class MyReplyPaiFragment extends BaseFragment {
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_pai;
    }
}
