/*
 * Hosts the third tab: a ViewPager with a chat message page and a notice page, tied to a
 * SlidingTabLayout that shows their titles. The toolbar is set up first, then the adapter is
 * filled and attached.
 */
package com.garsabex.decoration_worker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravivio.android.base.extend.adapter.BravivioPageFragmentAdapter;
import com.bravivio.android.base.fragment.BravivioBaseFragment;
import com.garsabex.decoration_worker.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class Tab3Fragment extends BravivioBaseFragment {

    private Toolbar toolbar;
    /**
     * fragmentList and titles are paired by index, so a page and its title must be added in the
     * same order.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab3, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        toolbar = getView(R.id.toolbar);
        tabLayout = getView(R.id.tabLayout);
        viewPager = getView(R.id.viewPager);
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .init();
    }


    private void initData() {
        fragmentList.add(new ChatMsgFragment());
        fragmentList.add(new NoticeFragment());
        titles.add("消息");
        titles.add("通知");
        // The pages are held by the child fragment manager, so they follow this fragment's
        // lifecycle.
        BravivioPageFragmentAdapter adapter = new BravivioPageFragmentAdapter(getChildFragmentManager());
        adapter.setTitles(titles);
        adapter.setFragments(fragmentList);
        viewPager.setAdapter(adapter);
        // setViewPager comes after setAdapter because the tab layout reads the page titles from
        // the pager's adapter.
        tabLayout.setViewPager(viewPager);

    }

    private void initListener() {
    }


}
