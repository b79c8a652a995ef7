/*
 * Builds a tab strip of work categories fetched from the server, with one WorkTypeFragment per
 * category filtered by that category's id, and adds a row that opens the receive-time settings
 * screen. The category request runs once from onActivityCreated. The tab container is created and
 * placed in ll_container as a child fragment only after a successful, non-empty response, so until
 * then, or after a failure, the container stays empty.
 */
package com.garsabex.decoration_worker.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.fragment.BravivioBaseFragment;
import com.bravivio.android.base.fragment.BravivioHeadTabFragment;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab5.MasterSetingTimeActivity;
import com.garsabex.decoration_worker.entity.WorkTypeEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class Tab5Fragment extends BravivioBaseFragment {
    private Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab5, null);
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
        // The toolbar is padded for the immersive status bar right after it is bound, before the
        // category request starts.
        ImmersionBar.with(this).titleBar(toolbar).init();
    }

    private void initData() {
        showData();
    }

    private void initListener() {
        findViewById(R.id.ll_receive_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_receive_time:
                getActivity(MasterSetingTimeActivity.class).startActivity();
                break;
        }
    }

    private void showData() {
        RequestServer.showCategory(new SimpleHttpCallBack<List<WorkTypeEntity>>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, List<WorkTypeEntity> workTypeEntities) {
                super.onCallBackEntity(isSuccess, msg, workTypeEntities);
                // A failed call, a null list and an empty list are all treated alike: no tab
                // container is built.
                if (isSuccess && workTypeEntities != null && workTypeEntities.size() > 0) {
                    BravivioHeadTabFragment bravivioHeadTabFragment = new BravivioHeadTabFragment();
                    bravivioHeadTabFragment.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
                    bravivioHeadTabFragment.setTextSelectColor(getResources().getColor(R.color.colorPrimary));
                    // With four or fewer categories the tabs share the width equally, e.g. three
                    // categories each get a third; with five or more the container's default
                    // spacing is kept.
                    if (workTypeEntities.size() <= 4) {
                        bravivioHeadTabFragment.setTabSpaceEqual(true);
                    }
                    for (WorkTypeEntity entity : workTypeEntities) {
                        WorkTypeFragment fragment = new WorkTypeFragment();
                        // The id is stored under EXTRA_WORK_TYPE_ID, the key WorkTypeFragment
                        // reads from its arguments, where a missing value comes back as 0.
                        fragment.getExtras().putInt(WorkTypeFragment.EXTRA_WORK_TYPE_ID,entity.getScreenId());
                        // Tabs appear in the order the server returned the categories, each titled
                        // by its screen name.
                        bravivioHeadTabFragment.addItem(entity.getScreenName(), fragment);
                    }
                    // Put in once per call, from inside the response; replace drops a container
                    // that an earlier call or a restore left.
                    getChildFragmentManager().beginTransaction().replace(R.id.ll_container, bravivioHeadTabFragment).commit();
                }
            }
        });
    }


}
