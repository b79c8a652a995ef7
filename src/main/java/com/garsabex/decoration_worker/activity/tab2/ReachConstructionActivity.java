/*
 * Shows a confirmation screen for one order, identified by the demand code passed in the starting
 * intent. Pressing the confirm button sends that code with the value 1 to
 * RequestServer.dealOeders. On success the screen closes and posts the string
 * "refreshSuccessReceipt" on the default EventBus, so any subscriber matching that string can
 * reload.
 */
package com.garsabex.decoration_worker.activity.tab2;

import android.os.Bundle;
import android.view.View;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;

import org.greenrobot.eventbus.EventBus;

public class ReachConstructionActivity extends BravivioBaseSlidingActivity {
    public static final String EXTRA_DEMAND_CODE = "demand_code";

    private String demandCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reach_construction);

        // getStringExtra returns null when the caller omitted the extra. The code is read here,
        // before initListener, so it is already set when a confirm click can send it.
        demandCode = getIntent().getStringExtra(EXTRA_DEMAND_CODE);

        initView();
        initData();
        initListener();
    }

    private void initView() {

    }

    private void initData() {
        HeadUntils.setHeadAndBack(this,"单子达成施工",false);



    }

    private void initListener() {
        findViewById(R.id.btn_confirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                receipt();
                break;
        }
    }

    /**
     * 订单收货
     */
    private void receipt() {
        RequestServer.dealOeders(demandCode, 1, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean isSuccess, String message, Object entity) {
                super.onCallBack(isSuccess, message, entity);
                // On failure nothing else happens in this override and the screen stays open, so
                // the user can press confirm again.
                if (isSuccess) {
                    finish();
                    EventBus.getDefault().post("refreshSuccessReceipt");
                }
            }
        });
    }
}
