/*
 * Callback interface that reports a payment outcome together with its order number and type.
 */
package com.garsabex.decoration_worker.listener;

//支付成功与失败的回调
public interface OnPayListener {
    void onPay(boolean isSuccess, String orderNo, String type);
}
