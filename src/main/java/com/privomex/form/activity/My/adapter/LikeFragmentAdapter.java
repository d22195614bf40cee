/*
 * The titles array sets the page count and the labels. Every position except 2 gets a
 * LikeListFragment whose "type" argument equals that position, and position 2 gets
 * LikeEachOtherFragment.
 */
package com.privomex.form.activity.My.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privomex.form.fragment.my.LikeEachOtherFragment;
import com.privomex.form.fragment.my.LikeListFragment;

/**
 * 喜欢的三个选项卡：喜欢我的、我喜欢的（LikeListFragment type 0/1）、相互喜欢（LikeEachOtherFragment）
 */
public class LikeFragmentAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public LikeFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 2) {
            return new LikeEachOtherFragment();
        }
        Bundle args = new Bundle();
        // The position is passed as the type, so the first two titles must match types 0 and 1 in
        // that order.
        args.putInt("type", position);
        return LikeListFragment.newInstance(args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
