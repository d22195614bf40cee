package com.privomex.form.fragment.my;

import android.os.Bundle;

import com.privomex.form.R;
import com.privomex.form.base.BaseFragment;

/**
 * “我的”侧滑抽屉
 */
public class MyDrawerFragment extends BaseFragment {

    public static MyDrawerFragment newInstance(Bundle args) {
        MyDrawerFragment fragment = new MyDrawerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_drawer;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    public void onDrawerOpened() {
    }

    public void onDrawerClosed() {
    }
}
