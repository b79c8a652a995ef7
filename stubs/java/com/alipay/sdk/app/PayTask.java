// Stand-in for the Alipay SDK's pay task: no Alipay here, so every payment answers unpaid (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** For a test only: the next payV2 of this process answers paid (resultStatus 9000), later ones unpaid again. */
    public static synchronized void answerNextPayAsPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    /**
     * The activity and showPayLoading are ignored and no Alipay page is shown, unlike the SDK,
     * whose payV2 opens Alipay's cashier for the user.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (!takePaid()) {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户取消");
            answer.put("result", "");
            return answer;
        }
        // The order string is URL-encoded key=value pairs; out_trade_no sits in it or in its biz_content JSON.
        Matcher m = Pattern.compile("out_trade_no\"?\\s*[=:]\\s*\"?([^\"&,}]*)").matcher(Uri.decode(orderInfo == null ? "" : orderInfo));
        String no = m.find() ? m.group(1) : "";
        // Alipay's server then tells the merchant's server, at the order's notify_url, that the order is paid.
        String notifyUrl = Uri.parse("?" + orderInfo).getQueryParameter("notify_url");
        if (notifyUrl != null) notify(notifyUrl, "out_trade_no=" + Uri.encode(no) + "&trade_status=TRADE_SUCCESS");
        try {
            JSONObject response = new JSONObject()
                    .put("code", "10000")
                    .put("msg", "Success")
                    .put("out_trade_no", no);
            answer.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer.put("resultStatus", "9000");
        answer.put("memo", "");
        return answer;
    }

    private static void notify(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
