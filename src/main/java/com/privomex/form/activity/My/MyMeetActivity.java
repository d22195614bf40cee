/*
 * Hosts three LikeListFragment pages under a PagerSlidingTabStrip, after first sending signed-out
 * users to LoginActivity. initData checks the login state, then findViews and initTabs run in that
 * order. They build a TabPagerAdapter whose fragments differ only by the "type" argument 0, 1 or
 * 2, which matches the tab titles in order. Back and the toolbar lead out through finish.
 */
package com.privomex.form.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.fragment.my.LikeListFragment;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 我的喜欢
 */
public class MyMeetActivity extends BaseActivity {

    private Toolbar toolBar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_meet);
        setSlidrCanBack();

        // The return after finish ensures the views and tabs are never set up for a signed-out
        // user.
        if(!UserManager.getInstance().isLoggedIn()){
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        findViews();
        initTabs();

    }

    private void findViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
    }

    private void initTabs() {
        setupToolbar(toolBar, "喜欢");

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps each page within range while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // Must follow setAdapter, because the strip reads the page count and titles from the
        // pager's adapter.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class TabPagerAdapter extends FragmentPagerAdapter{

        /**
         * One title per fragment. getPageTitle indexes this array directly with the pager
         * position.
         */
        private String[] titles = new String[]{"喜欢我的", "我喜欢的", "互相喜欢"};
        private ArrayList<Fragment> fragments = new ArrayList<>();

        /**
         * Creates all three fragments up front, each with a fresh Bundle whose "type" equals its
         * position, so getItem can hand back stored instances.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);

            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            fragments.add(LikeListFragment.newInstance(bundle));

            Bundle bundle2 = new Bundle();
            bundle2.putInt("type", 1);
            fragments.add(LikeListFragment.newInstance(bundle2));

            Bundle bundle3 = new Bundle();
            bundle3.putInt("type", 2);
            fragments.add(LikeListFragment.newInstance(bundle3));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0, and any position other than 1 or 2, falls back to the first fragment.
            Fragment fragment = fragments.get(0);
            switch (position){
                case 1:
                    fragment = fragments.get(1);
                    break;
                case 2:
                    fragment = fragments.get(2);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;

            // After the superclass detaches the page, the fragment is also removed through its own
            // manager. A later instantiateItem then finds no fragment under that page's tag and
            // calls getItem, which returns the same stored instance.
            FragmentTransaction frgTransaction = fragment.getFragmentManager().beginTransaction();
            frgTransaction.remove(fragment).commit();
        }
    }
}
