/*
 * Shows a two-page first-run guide in a ViewPager: page 0 is a centered welcome text built from
 * the app name, and page 1 is GuideSurfaceViewFragment. The layout is set in initData rather than
 * initLayout, after BaseActivity's loading view is turned off.
 */
package com.privomex.form.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;

/**
 * 首次打开的引导：欢迎页，向左滑到引导视频，视频播完点一下进入首页
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_guide);
        ((ViewPager) findViewById(R.id.vp_guide)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gets the video fragment.
                return position == 0 ? new WelcomePage() : new GuideSurfaceViewFragment();
            }

            @Override
            public int getCount() {
                // A fixed two pages, matching the two cases in getItem.
                return 2;
            }
        });
    }

    /**
     * Must be public static with a no-arg constructor so the fragment manager can recreate it
     * after a configuration change.
     */
    public static class WelcomePage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Built in code without a layout file, filling the page and centering the text.
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(getString(R.string.guide_welcome, getString(R.string.app_name)));
            return text;
        }
    }
}
