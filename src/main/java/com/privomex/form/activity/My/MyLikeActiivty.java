/*
 * Shows a three-tab pager of the user's likes, built once in initData. The layout is set and the
 * views are looked up, then a LikeFragmentAdapter given the tab titles backs a PaiViewPager that
 * the TabLayout mirrors. A page-change listener records the selected tab in currentPage. The close
 * icon and the back key both just finish the activity. The ButterKnife unbinder obtained in
 * initData is released in onDestroy.
 */
package com.privomex.form.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privomex.form.R;
import com.privomex.form.activity.My.adapter.LikeFragmentAdapter;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.wedgit.PaiViewPager;

public class MyLikeActiivty extends BaseActivity {

    private TabLayout tabLayout;
    private PaiViewPager viewPager;
    private Toolbar toolBar;
    private ImageView finishButton;
    private LikeFragmentAdapter likeAdapter;
    private Unbinder unbinder;

    /**
     * Tab captions in display order. The adapter receives this array, and after setupWithViewPager
     * the tabs take their labels from the adapter.
     */
    private final String[] tabTitles = {
            "喜欢我的","我喜欢的","相互喜欢"
    };

    private int currentPage = 0;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like);
        unbinder = ButterKnife.bind(this);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (PaiViewPager) findViewById(R.id.viewpager);
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        finishButton = (ImageView) findViewById(R.id.iv_finish);

        // Zero insets remove the toolbar's default start and end padding, so the custom header
        // reaches both edges.
        toolBar.setContentInsetsAbsolute(0,0);
        setSlidrCanBack();

        // With three tabs, a limit of 3 keeps every page alive while the user swipes between them.
        viewPager.setOffscreenPageLimit(3);
        likeAdapter = new LikeFragmentAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(likeAdapter);
        // Must come after setAdapter, because the tabs are built from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the ButterKnife.bind call in initData and runs after the base class has done
        // its own teardown.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
