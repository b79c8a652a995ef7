/*
 * Starts a recharge or a join payment by asking the server for an order and passing it to either
 * the Alipay SDK or the WeChat SDK, chosen by payType. pay and JoinAnElection follow the same
 * steps. Each shows a progress dialog and calls RequestServer with the device's Android id. In the
 * callback it hides the dialog, then hands the result to alipay when payType is 1 or to wxPay
 * otherwise. The single instance keeps one ProgressDialog field shared by both entry points.
 * OnPayListener is used only on the Alipay path; the WeChat path saves an order code in shared
 * preferences and does not call the listener.
 */
package com.garsabex.decoration_worker.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.SharedPrefenUtils;
import com.garsabex.decoration_worker.WorkerApplication;
import com.garsabex.decoration_worker.entity.AlipayEntity;
import com.garsabex.decoration_worker.entity.WXpayEntity;
import com.garsabex.decoration_worker.listener.OnPayListener;
import com.garsabex.decoration_worker.server.RequestServer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayUtils {

    private static PayUtils payUtils;

    /**
     * The one progress dialog for this shared instance. showProgress replaces it and hideProgress
     * dismisses it, but the field keeps the old dialog after dismissal.
     */
    private ProgressDialog dialog;

    private PayUtils() {

    }

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the inner test stops two threads that both saw null from each making one.
     */
    public static PayUtils getInstance() {
        if (payUtils == null) {
            synchronized (PayUtils.class) {
                if (payUtils == null)
                    payUtils = new PayUtils();
            }
        }
        return payUtils;
    }

    /**
     * 充值
     */
    public void pay(final Context context, int totalFee, final int payType, final OnPayListener listener) {
        // The dialog is stored in a single shared field; a second pay call before the first
        // returns closes the first dialog before showing its own.
        showProgress(context, "加载……");
        // The fully qualified name selects the library's PhoneUtils, which supplies getAndroidId,
        // rather than this package's PhoneUtils, which shares the simple name.
        com.bravivio.android.base.utils.PhoneUtils phoneUtils = new com.bravivio.android.base.utils.PhoneUtils(context);
        // The callback's object is the Alipay order string when payType is 1, and WeChat payment
        // parameters as JSON for any other value.
        RequestServer.recharge(totalFee, payType, phoneUtils.getAndroidId(), new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean success, String msg, Object object) {
                super.onCallBack(success, msg, object);
                // The dialog is dismissed before branching, so it closes on both success and
                // failure.
                hideProgress();
                if (success) {
                    // Only 1 selects Alipay; every other payType value falls through to WeChat.
                    if (payType == 1) {
                        alipay(context, (String) object, listener);
                    } else {
                        // The order number is saved before wxPay runs because wxPay takes no
                        // listener, so this preference is the only record of the WeChat order that
                        // this class leaves.
                        WXpayEntity wXpayEntity = JSON.parseObject(object.toString(), WXpayEntity.class);
                        //orderCode  recharge-充值编号  join-自招加盟
                        SharedPrefenUtils.saveStringPreferences(context, "orderCode", "recharge-" + wXpayEntity.getNo());
                        wxPay(context, wXpayEntity);
                    }
                } else {
                    // On failure the server's message is shown as a long toast, and listener is
                    // not called.
                    ToastUtils.showToastLong(context, msg);
                }
            }
        });
    }

    /**
     * 加盟支付
     */
    public void JoinAnElection(final Context context, final int payType, final OnPayListener listener) {
        showProgress(context, "加载……");
        com.bravivio.android.base.utils.PhoneUtils phoneUtils = new com.bravivio.android.base.utils.PhoneUtils(context);
        // Same flow as pay, but no amount is sent, and a WeChat order is saved with the join-
        // prefix instead of recharge-.
        RequestServer.addWorkerAncillary(payType, phoneUtils.getAndroidId(), new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean success, String msg, Object object) {
                super.onCallBack(success, msg, object);
                hideProgress();
                if (success) {
                    if (payType == 1) {
                        alipay(context, (String) object, listener);
                    } else {
                        WXpayEntity wXpayEntity = JSON.parseObject(object.toString(), WXpayEntity.class);
                        //orderCode  recharge-充值编号  join-自招加盟
                        SharedPrefenUtils.saveStringPreferences(context, "orderCode", "join-" + wXpayEntity.getNo());
                        wxPay(context, wXpayEntity);
                    }

                } else {
                    ToastUtils.showToastLong(context, msg);
                }

            }
        });
    }

    /**
     * PayTask.payV2 runs on a new thread because it blocks until the Alipay flow ends, so listener
     * is called on that worker thread, not the main thread. context must be an Activity or the
     * cast throws ClassCastException.
     */
    public void alipay(final Context context, final String orderInfo, final OnPayListener listener) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);

                Map<String, String> result = alipay.payV2(orderInfo,true);
                boolean isSuccess=true;
                String resultStatus = result.get("resultStatus");
                String returnMessage = result.get("result");
                // msg starts as the SDK's memo text and is replaced only for the three codes
                // listed below; for any other status the memo is passed on unchanged, with
                // isSuccess false.
                String msg = result.get("memo");
                //9000—订单支付成功
                //4000—订单支付失败
                //6001—用户中途取消

                if(resultStatus.equals("9000")){
                    isSuccess=true;
                    msg="支付成功！";
                }else{
                    if(resultStatus.equals("6001")){
                        msg="取消支付！";
                    }else if(resultStatus.equals("4000")){
                        msg="支付失败！";
                    }
                    isSuccess = false;
                }
                // Without a listener the payment still runs, but its outcome is dropped.
                if (listener != null)
                    if (isSuccess) {
                        // The third argument changes meaning with the first. On success it is the
                        // out_trade_no read from the JSON in result; on failure it is the raw
                        // result string.
                        AlipayEntity alipayEntity = JSON.parseObject(returnMessage, AlipayEntity.class);
                        listener.onPay(isSuccess, msg, alipayEntity.getAlipay_trade_app_pay_response().getOut_trade_no());
                    } else {
                        listener.onPay(isSuccess, msg, returnMessage);
                    }

            }

        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a PayReq from the fields the server returned and sends it to the WeChat app on a new
     * thread. Nothing here reports whether sendReq succeeded or how the payment ended.
     */
    public void wxPay(final Context context, final WXpayEntity payEntity) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                // The app id is registered with the SDK before sendReq so that the request is
                // accepted.
                api.registerApp(WorkerApplication.WX_APPID);
                PayReq request = new PayReq();    //调起微信APP的对象
                request.appId = payEntity.getAppid();
                request.partnerId = payEntity.getPartnerid();
                request.prepayId = payEntity.getPrepayid() ;
                request.packageValue = payEntity.getPackageStr();
                request.nonceStr = payEntity.getNoncestr() ;
                request.timeStamp = payEntity.getTimestamp() ;
                request.sign = payEntity.getSign() ;
                api.sendReq(request);//发送调起微信的请求（调起微信客户端的关键代码）
            }

        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void showProgress(Context context, String msg) {
        // A dialog still showing from an earlier request is closed before it is replaced.
        hideProgress();
        // A Dialog needs an Activity context to be shown; showing it with an application context
        // fails.
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * Returns quietly if no dialog was ever made. Because the field is never cleared, a later call
     * dismisses the same dialog again, and Android ignores that.
     */
    private void hideProgress() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }
}
