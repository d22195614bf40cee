/*
 * Drawer fragment that fetches the server's module data into an InfoFlowAdapter2 on a
 * VirtualLayoutManager, plus fixed wallet and settings buttons. loadModules is the only fetch. It
 * runs on the initial data load, on each onDrawerOpened call, and on every signature, nickname,
 * avatar, login-state or refresh event from the app bus. Bus registration happens in initData and
 * is undone in onDestroy, so events arrive only between those two calls.
 */
package com.privomex.form.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.SettingActivity;
import com.privomex.form.activity.My.wallet.MyWalletDetailActivity;
import com.privomex.form.api.UserApi2;
import com.privomex.form.base.BaseFragment;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.infoflowmodule.base.ModuleDataEntity;
import com.privomex.form.event.AvatarChangedEvent;
import com.privomex.form.event.LoginStateEvent;
import com.privomex.form.event.NicknameChangedEvent;
import com.privomex.form.event.RefreshEvent;
import com.privomex.form.event.SignatureChangedEvent;
import com.privomex.form.fragment.adapter.InfoFlowAdapter2;

/**
 * “我的”侧滑抽屉：服务端下发的“我的”模块（用户头部、资产、入口）由 InfoFlowAdapter2 显示；
 * 打开抽屉和资料变化时重新加载
 */
public class MyDrawerFragment extends BaseFragment {
    /**
     * One request object reused for every reload; it is created with the fragment, so it exists
     * before the views do.
     */
    private final UserApi2<ModuleDataEntity> modulesRequest = new UserApi2<>();
    private VirtualLayoutManager layoutManager;
    private InfoFlowAdapter2 adapter;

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
        RecyclerView list = getView().findViewById(R.id.rv_my);
        layoutManager = new VirtualLayoutManager(context);
        list.setLayoutManager(layoutManager);
        // One pool is given to both the RecyclerView and the adapter, so they share the same
        // recycled view holders.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        list.setRecycledViewPool(pool);
        adapter = new InfoFlowAdapter2(context, pool, layoutManager, true);
        list.setAdapter(adapter);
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
        MyApplication.getBus().register(this);
        loadModules();
    }

    private void loadModules() {
        modulesRequest.getUserInfo(new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                // A non-zero ret or null data leaves the modules on screen as they are, and a null
                // adapter means initViews has not run yet. On success the modules are replaced and
                // the message tip is refreshed through the layout manager.
                if (adapter != null && response.getRet() == 0 && response.getData() != null) {
                    adapter.updateModules(response.getData());
                    adapter.refreshMsgTip(layoutManager);
                }
            }
        });
    }

    public void onDrawerOpened() {
        loadModules();
    }

    /**
     * Closing does nothing; only opening triggers a reload.
     */
    public void onDrawerClosed() {
    }

    /**
     * Each profile-change event reloads all modules from the server rather than updating a single
     * view.
     */
    public void onEvent(SignatureChangedEvent e) {
        loadModules();
    }

    public void onEvent(NicknameChangedEvent e) {
        loadModules();
    }

    public void onEvent(AvatarChangedEvent e) {
        loadModules();
    }

    public void onEvent(LoginStateEvent e) {
        loadModules();
    }

    public void onEvent(RefreshEvent e) {
        loadModules();
    }

    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
