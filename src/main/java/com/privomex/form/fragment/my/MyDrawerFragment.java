package com.privomex.form.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privomex.form.R;
import com.privomex.form.activity.SettingActivity;
import com.privomex.form.activity.My.wallet.MyWalletDetailActivity;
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
        // 我的钱包
        getView().findViewById(R.id.tv_my_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MyWalletDetailActivity.class));
            }
        });
        // 设置
        getView().findViewById(R.id.tv_my_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
    }

    public void onDrawerOpened() {
    }

    public void onDrawerClosed() {
    }
}
