/*
 * Lets a user reset a forgotten password using a phone number, an SMS verification code and a new
 * password. Tapping the code button checks the phone field, starts a 60-second countdown that
 * locks the button, and asks the server to send a code. If the send fails, the button is restored
 * at once. Confirm checks that all three fields are non-empty, submits them, and closes the screen
 * only when the server reports success. The one timer is shared by the code path and onDestroy,
 * which cancels it so no ticks reach the view after teardown.
 */
package com.garsabex.decoration_worker.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.Constant;
import com.garsabex.decoration_worker.util.HeadUntils;

import org.apache.commons.lang3.StringUtils;

public class ForgetPwdActivity extends BravivioBaseSlidingActivity {

    private EditText et_vericode, et_passwrod, et_phone;
    private TextView tv_get_vericode;

    /**
     * Runs 60000 ms in steps of 1000 ms. The label shows whole seconds left, truncated by integer
     * division, so 59999 ms left shows "59s".
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_vericode.setText(millisUntilFinished / 1000 + "s");
            // Disabling again on every tick keeps the button blocked for the whole countdown,
            // however it was enabled before.
            tv_get_vericode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tv_get_vericode.setText("获取验证码");
            tv_get_vericode.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Order matters: initListener attaches a listener to tv_get_vericode, which is only
        // non-null after initView has bound it.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        et_vericode = getView(R.id.et_vericode);
        et_passwrod = getView(R.id.et_passwrod);
        et_phone = getView(R.id.et_phone);
        tv_get_vericode = getView(R.id.tv_get_vericode);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, "忘记密码", false);
    }

    private void initListener() {
        // The activity is the click listener for both views, and onClick tells them apart by view
        // id.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        tv_get_vericode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_confirm) {
            confirm();
        } else if (i == R.id.tv_get_vericode) {
            getvericationCode();
        }
    }

    private void confirm() {
        String phone = et_phone.getText().toString();
        String passwrod = et_passwrod.getText().toString();
        String vericode = et_vericode.getText().toString();
        // Checks run in this order, and the first empty field shows its toast and stops without
        // sending a request. StringUtils.isEmpty rejects null and "", but a value of only spaces
        // passes.
        if (StringUtils.isEmpty(phone)) {
            toast("请输入手机号码");
            return;
        }
        if (StringUtils.isEmpty(passwrod)) {
            toast("请输入新密码");
            return;
        }
        if (StringUtils.isEmpty(vericode)) {
            toast("请输入验证码");
            return;
        }
        // The callback hides this progress for success and failure alike, so it never stays on
        // screen after a reply.
        showProgress("加载中……");
        RequestServer.forgetPassword(phone, 0, vericode, passwrod, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean status, String msg, Object entity) {
                super.onCallBack(status, msg, entity);
                hideProgress();
                toast(msg);
                // The server's message is shown in both outcomes, but the screen closes only on
                // success. On failure the user can correct the fields and retry.
                if (status) {
                    finish();
                }
            }
        });
    }

    private void getvericationCode() {
        String phone = et_phone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        // The timer starts before the request so the button is locked while the send is in flight,
        // which blocks repeated taps.
        timer.start();
        RequestServer.sendCode(phone, Constant.INTERFACE_VERIFICATIONCODE_FIND_PASSWORD, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean status, String msg, Object entity) {
                super.onCallBack(status, msg, entity);
                toast(msg);
                // CountDownTimer.cancel does not call onFinish. This branch therefore resets the
                // text and enabled state itself, then stops the remaining ticks.
                if (!status) {
                    tv_get_vericode.setText("获取验证码");
                    tv_get_vericode.setEnabled(true);
                    timer.cancel();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick does not update a view of a destroyed activity.
        timer.cancel();
    }
}
