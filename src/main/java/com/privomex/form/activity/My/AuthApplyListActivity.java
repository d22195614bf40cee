/*
 * Shows two tabs, certifications the user can apply for and those already granted, each backed by
 * a fragment chosen by pager position. TabLayout takes its labels from getPageTitle, and the
 * titles array sets the page count.
 */
package com.privomex.form.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.fragment.my.AuthApplyListFragment;
import com.privomex.form.fragment.my.AuthenticatedFragment;

/**
 * 认证：可申请的认证和已获得的认证两个选项卡
 */
public class AuthApplyListActivity extends BaseActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_apply_list);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.settings_title_auth));
        // The page count comes from this array, so a new tab needs a title here and a branch in
        // getItem.
        final String[] titles = {getString(R.string.auth_tab_apply), getString(R.string.auth_tab_done)};
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gets the granted list.
                return position == 0 ? new AuthApplyListFragment() : new AuthenticatedFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
