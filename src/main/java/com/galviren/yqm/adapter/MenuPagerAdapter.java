/*
 * Serves a fixed list of fragments as pager pages, with page n being the fragment at index n and
 * the count being the list size. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the page on
 * screen resumed.
 */
package com.galviren.yqm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, in list order.
 */
public class MenuPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;

    public MenuPagerAdapter(FragmentManager fm, List fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
