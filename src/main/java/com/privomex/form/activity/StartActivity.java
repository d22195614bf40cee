/*
 * Entry screen that picks the first screen to open, then closes itself. It saves the current
 * versionName under guide_version in AppConfig, so the guide shows once for each new version name.
 */
package com.privomex.form.activity;

import android.content.Intent;
import android.os.Bundle;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.guide.GuideActivity;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.AppConfig;

/**
 * 启动页：这个版本第一次打开时进引导页，否则直接进入首页
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String version = getString(R.string.versionName);
        // The stored value is compared with the current version name. Any difference, including
        // nothing stored yet, opens the guide.
        if (!version.equals(AppConfig.getInstance().getString("guide_version", ""))) {
            // The value is saved before the guide opens, so the next launch of the same version
            // goes straight to the main tabs.
            AppConfig.getInstance().putString("guide_version", version);
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        // Closes this screen so Back from the opened screen does not return here.
        finish();
    }
}
