/*
 * Receives WeChat Pay results for this app and acts on them. onCreate and onNewIntent both hand
 * their intent to the WeChat API, which calls back into onReq or onResp. onResp shows a toast for
 * the result code. On success it splits the stored "orderCode" preference into an order type and a
 * code. A recharge opens the integral result screen; any other type reports the payment to the
 * server, which on success posts "refreshUserInfo" on EventBus.
 */
package com.garsabex.decoration_worker.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.SharedPrefenUtils;
import com.garsabex.decoration_worker.WorkerApplication;
import com.garsabex.decoration_worker.activity.tab4.IntegralResultActivity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends BravivioBaseSlidingActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is bound to the app's WeChat app id so it can parse the responses delivered to
        // this activity.
        api = WXAPIFactory.createWXAPI(this, WorkerApplication.WX_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only the log depends on the response type; the errCode checks below run for every
        // response.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.e("TAG", "onResp: " + baseResp.getType());
        }
        /**
         * { errCode: 0 成功，-1失败，-2取消
         */
        if (baseResp.errCode == 0) {
            ToastUtils.showToastLong(this, "支付成功");
            // The value must contain a hyphen: "recharge-123" gives type "recharge" and code
            // "123", with everything after the first hyphen kept as the code.
            String orderCode = SharedPrefenUtils.getStringPreferences(context, "orderCode", "");
            String type = orderCode.substring(0, orderCode.indexOf("-"));
            String code = orderCode.substring(orderCode.indexOf("-") + 1, orderCode.length());
            if (type.equals("recharge")) {
                getActivity(IntegralResultActivity.class).putExtra("order_code", code).startActivity();
            } else {
                // The screen is closed and user info refreshed only if the server call succeeds.
                RequestServer.paySuccess(code, new SimpleHttpCallBack() {
                    @Override
                    public void onCallBack(boolean isSuccess, String responseMessage, Object data) {
                        super.onCallBack(isSuccess, responseMessage, data);
                        if (isSuccess) {
                            finish();
                            EventBus.getDefault().post("refreshUserInfo");
                        }
                    }
                });
            }
        } else if (baseResp.errCode == -1) {
            ToastUtils.showToastLong(this, "支付失败");
        } else if (baseResp.errCode == -2) {
            ToastUtils.showToastLong(this, "取消支付");
        }
        // This runs for every result code, before the asynchronous paySuccess callback returns.
        finish();
    }
}
