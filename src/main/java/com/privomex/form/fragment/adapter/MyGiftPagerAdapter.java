/*
 * Supplies the two tabs of a gift pager, received gifts and then sent gifts, titled from titles,
 * whose length sets the page count. getItem builds a new fragment on each call. destroyItem first
 * runs the state adapter's own cleanup, then also removes the fragment through its FragmentManager
 * in a separate transaction.
 */
package com.privomex.form.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.privomex.form.base.BaseFragment;
import com.privomex.form.fragment.my.MyReceivedGiftFragment;
import com.privomex.form.fragment.my.MySentGiftFragment;

public class MyGiftPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles = new String[]{"我收到的","我送出的"};

    public MyGiftPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MyReceivedGiftFragment();
                break;
            case 1:
                fragment = new MySentGiftFragment();
                break;
            default:
                // Any position other than 0 or 1 falls back to the received-gifts fragment.
                fragment = new MyReceivedGiftFragment();
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
