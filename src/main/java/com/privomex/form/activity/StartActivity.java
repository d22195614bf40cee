package com.privomex.form.activity;

import android.content.Intent;
import android.os.Bundle;

import com.privomex.form.MainTabActivity;
import com.privomex.form.base.BaseActivity;

/**
 * 启动页：直接进入首页
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }
}
