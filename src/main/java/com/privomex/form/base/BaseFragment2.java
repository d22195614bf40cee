/*
 * Base for feed tabs. onCreateView wraps the inflated layout in a FrameLayout with a full-size
 * LoadingView on top and keeps the bare layout as rootView. onViewCreated replaces the parent's
 * hooks with onPrepare and then setupContent. onResume, setUserVisibleHint and onHiddenChanged all
 * go through checkVisible. checkVisible fires onFirstShow and lazyLoad once, and onPageVisible
 * each time the page becomes visible.
 */
package com.privomex.form.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privomex.form.wedgit.LoadingView;

/**
 * 信息流选项卡的基类：布局上盖一层 LoadingView；视图建好后 onPrepare()、setupContent()（默认即 initViews()），
 * 第一次显示时 onFirstShow()、lazyLoad()，每次显示 onPageVisible()。再次点选项卡回到顶部并刷新。
 */
public abstract class BaseFragment2 extends BaseFragment {
    protected LoadingView loadingView;
    private View rootView;
    private boolean firstShown;

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    /**
     * Returns 0 unless overridden, and getLayoutId passes this value straight to inflation, so
     * subclasses supply their layout here or override getLayoutId.
     */
    public int getLayoutResId() {
        return 0;
    }

    public void onPrepare() {
    }

    protected void setupContent() {
        initViews();
    }

    public void lazyLoad() {
    }

    public void onFirstShow() {
    }

    public void onPageVisible() {
    }

    public void scrollToTopAndRefresh() {
    }

    public void smoothScrollToTopAndRefresh() {
    }

    @Override
    public void onTabReselected() {
        scrollToTopAndRefresh();
    }

    /**
     * 布局 getLayoutId() 的根 View（不含 LoadingView）
     */
    public View getRootView() {
        return rootView;
    }

    public boolean isHome() {
        return isFirstTab;
    }

    public boolean isHomeTab() {
        return isFirstTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.addView(rootView);
        loadingView = new LoadingView(inflater.getContext());
        // Added after the content, so the LoadingView draws above it and covers the whole frame.
        frame.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frame;
    }

    // 不走 BaseFragment 的 initViews()/initData()，由 setupContent() 决定
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onPrepare();
        setupContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) checkVisible();
    }

    private void checkVisible() {
        // All four must hold: the view exists, the fragment is resumed, it is the visible pager
        // page, and it is not hidden. For example, a tab resumed off-screen in a ViewPager has a
        // false hint and stops here until the user swipes to it.
        if (rootView == null || !isResumed() || !getUserVisibleHint() || isHidden()) return;
        // firstShown is only ever set to true, so onFirstShow and lazyLoad run once per fragment
        // instance.
        if (!firstShown) {
            firstShown = true;
            onFirstShow();
            lazyLoad();
        }
        // Runs every time the page becomes visible, including the first, after lazyLoad.
        onPageVisible();
    }
}
