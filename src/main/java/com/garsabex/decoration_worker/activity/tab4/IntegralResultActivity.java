/*
 * Shows the result of a recharge for the order code passed in EXTRA_ORDER_CODE. At startup it
 * reports that order to RequestServer.paySuccess and uses the reply only in the base callback.
 * Both buttons close the screen, and tv_return also posts "finish" on EventBus for subscribers.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.view.View;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;

import org.greenrobot.eventbus.EventBus;

public class IntegralResultActivity extends BravivioBaseSlidingActivity {
    public static final String EXTRA_ORDER_CODE = "order_code";
    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_result);
        orderCode=getIntent().getStringExtra(EXTRA_ORDER_CODE);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                EventBus.getDefault().post("finish");
            }
        });
    }
    private void initData() {
        HeadUntils.setHeadAndBack(this, "充值结果", false);
    }

    /**
     * Runs at startup, not on a click, so the request is sent once each time the screen is
     * created. orderCode is null if the extra was absent.
     */
    private void initListener() {
        RequestServer.paySuccess(orderCode, new SimpleHttpCallBack<Object>() {
            @Override
            public void onCallBack(boolean isSuccess, String msg, Object result) {
                super.onCallBack(isSuccess, msg, result);
            }
        });
    }


}
