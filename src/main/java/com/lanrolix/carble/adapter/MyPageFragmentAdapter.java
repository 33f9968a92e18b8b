/*
 * Feeds a caller-supplied list of fragments to a pager, one page per list element, in list order.
 */
package com.lanrolix.carble.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，一页一个Fragment
 */
public class MyPageFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public MyPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, and getItem and getCount read it directly, so valid
        // positions run from 0 to size - 1.
        this.mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
