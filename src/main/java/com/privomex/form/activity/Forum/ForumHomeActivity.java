/*
 * Shows three forum thread lists in a swipeable pager with a tab strip. Each page is a fragment
 * picked by position and given the matching ORDERS value as its "SELECT_ORDER" argument, so the
 * fragment knows which sort to use. Tab titles come from the forum_home_orders string array, read
 * by the same position, and the page count comes from ORDERS.
 */
package com.privomex.form.activity.Forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.fragment.forum.Forum24HotFragment;
import com.privomex.form.fragment.forum.ForumLatestPublishFragment;
import com.privomex.form.fragment.forum.ForumLatestReplyFragment;
import com.privomex.form.wedgit.PagerSlidingTabStrip;

/**
 * 论坛首页：24 小时热门 / 最新发表 / 最新回复 三个按排序的帖子列表
 */
public class ForumHomeActivity extends BaseActivity {
    /**
     * Sort keys indexed by page position (0 hot, 1 latest published, 2 latest reply); getItem and
     * getCount both depend on this order and length.
     */
    static final String[] ORDERS = {"hits", "dateline", "lastpost"};

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_home);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_forum_home));
        final String[] titles = getResources().getStringArray(R.array.forum_home_orders);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position past 1 gets the latest reply fragment; getCount keeps positions
                // within 0 to 2.
                Fragment fragment = position == 0 ? new Forum24HotFragment()
                        : position == 1 ? new ForumLatestPublishFragment() : new ForumLatestReplyFragment();
                Bundle args = new Bundle();
                args.putString("SELECT_ORDER", ORDERS[position]);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return ORDERS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexed by the same position as ORDERS, so the string array needs at least three
                // entries or this throws.
                return titles[position];
            }
        });
        ((PagerSlidingTabStrip) findViewById(R.id.tabStrip)).setViewPager(pager);
    }
}
