/*
 * Shows two tabs of red packet lists, pairing a tab strip with a ViewPager whose adapter hands out
 * one cached fragment per tab. initData inflates the layout and binds the views before setupViews
 * runs, so the toolbar, tab strip and pager exist when they are configured. An int extra named
 * "type" picks the opening tab: 0 or absent opens the first tab, and any other value opens the
 * second.
 */
package com.privomex.form.activity.My;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.fragment.packet.RedPacketActivitiesFragment;
import com.privomex.form.fragment.packet.RedPacketShareFragment;
import com.privomex.form.wedgit.PagerSlidingTabStrip;

/**
 * description: 红包列表
 */

public class RedPacketListActivity extends BaseActivity {



    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Created once in setupViews; it also holds the two fragment instances between calls to
     * getItem.
     */
    private RedPacketPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_packet_list);
        // Binding has to follow setContentView because the fields are looked up in the inflated
        // layout, and setupViews then uses those fields.
        ButterKnife.bind(this);
        setSlidrCanBack();

        setupViews();
    }


    private void setupViews() {
        //初始化tool bar
        setupToolbar(toolbar, context.getResources().getString(R.string.red_packet_list));
        int type = 0;
        if(getIntent() != null){
            // A missing extra gives 0, which leaves the pager on the first tab.
            type = getIntent().getIntExtra("type",0);
        }
        pagerAdapter = new RedPacketPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both pages alive while the user swipes between
        // them.
        vpContent.setOffscreenPageLimit(2);
        tabLayout.setViewPager(vpContent);
        if (type!=0){
            // For example, type 3 opens the second tab, and type 0 leaves the first.
            vpContent.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Page count comes from the two-entry title array; getItem creates each fragment lazily and
     * returns the same instance on later calls for that position.
     */
    class RedPacketPagerAdapter extends FragmentStatePagerAdapter{

        private String[] pageTitles = new String[]{"活动红包", "现金红包"};
        RedPacketActivitiesFragment activitiesFragment;
        RedPacketShareFragment shareFragment;

        public RedPacketPagerAdapter(FragmentManager fm){
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                // The default label shares case 0, so any position other than 1 returns the first
                // fragment.
                default:
                case 0:
                    if (activitiesFragment == null) {
                        activitiesFragment = RedPacketActivitiesFragment.newInstance();
                    }
                    return activitiesFragment;
                case 1:
                    if (shareFragment == null) {
                        shareFragment = RedPacketShareFragment.newInstance();
                    }
                    return shareFragment;
            }
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // After the superclass has handled the page, the fragment is also removed through its
            // own fragment manager in a separate transaction.
            Fragment ft = (Fragment) object;
            FragmentTransaction ftAdd = ft.getFragmentManager().beginTransaction();
            ftAdd.remove(ft);
            ftAdd.commit();
        }

        @Override
        public int getCount() {
            // With the two titles this returns 2.
            return pageTitles == null ? 0 : pageTitles.length;
        }

    }
}
