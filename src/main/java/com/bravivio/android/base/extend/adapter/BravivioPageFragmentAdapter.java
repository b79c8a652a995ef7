package com.bravivio.android.base.extend.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages over a live list of fragments; page titles come from setTitles. */
public class BravivioPageFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public BravivioPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The list this adapter pages over; add to it before setAdapter. */
    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        // Keeps the caller's list itself, so the caller's later changes reach the adapter.
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only while no fragment is attached for the position;
        // after that it reuses the one it tagged.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count is read live from the list, so additions appear after notifyDataSetChanged.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the title list get a null title, an empty tab label.
        return position < titles.size() ? titles.get(position) : null;
    }
}
