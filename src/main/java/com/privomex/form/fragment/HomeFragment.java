/*
 * Hosts the home tab: it sets the title, adds a ForumFragment to the content container once, and
 * listens on the app bus. A click_back event pops one child back-stack entry, but only while the
 * child fragment manager has entries, which is what shouldHandleBack reports.
 */
package com.privomex.form.fragment;

import android.widget.TextView;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.base.BaseFragment;
import com.privomex.form.event.ClickActionEvent;
import com.privomex.form.fragment.forum.ForumFragment;

/**
 * 首页选项卡：标题栏和首页内容（首页信息流 ForumFragment；子页面栈，返回键先退出子页面）
 */
public class HomeFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        ((TextView) getView().findViewById(R.id.tv_home_title)).setText(R.string.app_name);
    }

    @Override
    protected void initData() {
        MyApplication.getBus().register(this);
        // Skipped when a fragment already fills the container, such as after state restore, so the
        // feed is not added twice.
        if (getChildFragmentManager().findFragmentById(R.id.fl_home_content) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_home_content, ForumFragment.newInstance(null)).commit();
        }
    }

    /**
     * @return 首页内有打开的子页面时由首页处理返回键
     */
    public boolean shouldHandleBack() {
        return isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    public void onEvent(ClickActionEvent event) {
        if ("click_back".equals(event.getAction()) && shouldHandleBack()) {
            getChildFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
