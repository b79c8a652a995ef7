/*
 * Holds the result of an Alipay app payment as a nested pair: the outer object wraps one response,
 * and that response keeps only the merchant order number. Callers reach it through
 * getAlipay_trade_app_pay_response().getOut_trade_no().
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;

/**
 * 支付宝 app 支付结果（result 字段）
 */
public class AlipayEntity implements Serializable{
    /**
     * Stays null until a parsed result sets it, so the nested getter chain needs it present.
     */
    private Response alipay_trade_app_pay_response;

    public Response getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public void setAlipay_trade_app_pay_response(Response alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }

    public static class Response implements Serializable{
        private String out_trade_no;//商户订单号

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }
    }
}
