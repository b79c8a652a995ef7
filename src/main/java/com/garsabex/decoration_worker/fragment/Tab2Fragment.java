/*
 * Hosts the second tab: a header tab fragment with five pages. Each page is a JobOrderFragment,
 * and the pages differ only in their "type" extra, 0 to 4 in tab order. The toolbar is set up
 * first, then the tabs are built and placed in the container. initListener adds nothing.
 */
package com.garsabex.decoration_worker.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravivio.android.base.fragment.BravivioBaseFragment;
import com.bravivio.android.base.fragment.BravivioHeadTabFragment;
import com.garsabex.decoration_worker.R;
import com.gyf.immersionbar.ImmersionBar;

public class Tab2Fragment extends BravivioBaseFragment {

    private Toolbar toolbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab2, null);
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
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .init();
    }


    private void initData() {
        BravivioHeadTabFragment bravivioHeadTabFragment = new BravivioHeadTabFragment();
        // The tab indicator and the selected tab text both use the primary colour.
        bravivioHeadTabFragment.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        bravivioHeadTabFragment.setTextSelectColor(getResources().getColor(R.color.colorPrimary));

        // Each page's "type" equals its tab position. As the titles read, 0 is followed orders, 1
        // viewed orders, 2 confirmed orders, 3 agreed orders and 4 completed orders.
        JobOrderFragment jobOrderFragment = new JobOrderFragment();
        jobOrderFragment.getExtras().putInt("type", 0);
        bravivioHeadTabFragment.addItem("关注单", jobOrderFragment);

        JobOrderFragment jobOrderFragment1 = new JobOrderFragment();
        jobOrderFragment1.getExtras().putInt("type", 1);
        bravivioHeadTabFragment.addItem("查看的单", jobOrderFragment1);

        JobOrderFragment jobOrderFragment2 = new JobOrderFragment();
        jobOrderFragment2.getExtras().putInt("type", 2);
        bravivioHeadTabFragment.addItem("确认单", jobOrderFragment2);

        JobOrderFragment jobOrderFragment3 = new JobOrderFragment();
        jobOrderFragment3.getExtras().putInt("type", 3);
        bravivioHeadTabFragment.addItem("达成单", jobOrderFragment3);

        JobOrderFragment jobOrderFragment4 = new JobOrderFragment();
        jobOrderFragment4.getExtras().putInt("type", 4);
        bravivioHeadTabFragment.addItem("已完成", jobOrderFragment4);

        // The header fragment is put in with the child fragment manager so that it lives and dies
        // with this tab; replace drops one that the manager restored when the screen was made anew.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.ll_container, bravivioHeadTabFragment)
                .commit();


    }

    private void initListener() {
    }


}
