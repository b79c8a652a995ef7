/*
 * Builds in code a vertical layout with a TabLayout above a ViewPager, both driven by the titles
 * and pages lists that addItem fills. The setters and addItem only store values, so they must run
 * before onCreateView. The adapter is handed these same lists.
 */
package com.bravivio.android.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravivio.android.base.extend.adapter.BravivioPageFragmentAdapter;

import java.util.ArrayList;

/** A tab strip over a swipeable pager: one tab per addItem, in that order. */
public class BravivioHeadTabFragment extends Fragment {

    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<Fragment> pages = new ArrayList<>();
    /**
     * ARGB colours: opaque dark grey for the indicator and the selected text; unselected text uses
     * 0xFF666666.
     */
    private int indicatorColor = 0xFF333333;
    private int textSelectColor = 0xFF333333;
    private boolean tabSpaceEqual;

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
    }

    /** true: the tabs share the width evenly; false: each tab keeps its width and the strip scrolls. */
    public void setTabSpaceEqual(boolean equal) {
        tabSpaceEqual = equal;
    }

    /**
     * Both lists grow together, keeping tab i paired with page i.
     */
    public void addItem(String title, Fragment page) {
        titles.add(title);
        pages.add(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        TabLayout tabs = new TabLayout(context);
        tabs.setBackgroundColor(0xFFFFFFFF);
        tabs.setSelectedTabIndicatorColor(indicatorColor);
        tabs.setTabTextColors(0xFF666666, textSelectColor);
        tabs.setTabMode(tabSpaceEqual ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager pager = new ViewPager(context);
        // FragmentPagerAdapter adds its pages to the container by the container's id, so a pager
        // built in code needs one.
        pager.setId(View.generateViewId());
        // Every page stays attached, so each keeps its view and list while another tab shows.
        pager.setOffscreenPageLimit(pages.size());
        BravivioPageFragmentAdapter adapter = new BravivioPageFragmentAdapter(getChildFragmentManager());
        adapter.setFragments(pages);
        adapter.setTitles(titles);
        pager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, labelled from getPageTitle.
        tabs.setupWithViewPager(pager);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the pager all the height left below the tabs.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }
}
