/*
 * Supplies a view pager with fragments taken straight from a list by position, with the list size
 * as the page count.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tab screens' pages: one fragment per tab, in the order given.
 */
public class TapViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference; getItem and getCount read it each time they are called.
     */
    private List<Fragment> mFragments;

    public TapViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
