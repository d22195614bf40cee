/*
 * Activity showing only a toolbar over the shared activity_simple layout; a subclass supplies just
 * the title string resource.
 */
package com.privomex.form.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.privomex.form.R;

/**
 * 只有标题栏的页面
 */
public abstract class SimpleActivity extends BaseActivity {

    protected abstract int getTitleId();

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The content view must be set first, or findViewById cannot find the toolbar.
        setContentView(R.layout.activity_simple);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(getTitleId()));
    }
}
