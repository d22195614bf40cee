/*
 * Base for list sub-pages with the same LoadingView overlay as the feed base. onViewCreated runs
 * initView and initData, then tries the lazy load. tryLazyLoad calls onLazyLoad at most once: the
 * first time the view exists and the hint is true, whichever of onViewCreated or
 * setUserVisibleHint comes last.
 */
package com.privomex.form.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privomex.form.wedgit.LoadingView;

/**
 * 列表子页面的基类：布局上盖一层 LoadingView，视图建好后 initView()、initData()，
 * 第一次对用户可见时 onLazyLoad()；onReload() 重新显示加载中，子类随后重新请求。
 */
public abstract class BaseFragment3 extends BaseFragment {
    protected LoadingView loadingView;
    private boolean lazyLoaded;

    protected void initView() {
    }

    protected abstract void onLazyLoad();

    public void onReload() {
        if (loadingView != null) loadingView.showLoading(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.addView(content);
        loadingView = new LoadingView(inflater.getContext());
        frame.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The hook is initView rather than BaseFragment's initViews, because super.onViewCreated
        // is not called here.
        initView();
        initData();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) tryLazyLoad();
    }

    private void tryLazyLoad() {
        // getView is null when the hint arrives before the view is built; onViewCreated then
        // retries.
        if (!lazyLoaded && getView() != null && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }
}
