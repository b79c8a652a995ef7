/*
 * Lets the user replace the phone bound to their account, confirmed by an SMS code. The current
 * phone comes from the stored user and is shown in a TextView. Tapping the code button sends a
 * code to that phone and starts a 60-second countdown that blocks repeat requests; the countdown
 * is cut short if sending fails. The header's right-hand submit area validates the code and the
 * new phone entered twice. It then sends the old phone, the code and the new phone to the server,
 * and the screen closes on success.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.Constant;
import com.garsabex.decoration_worker.util.HeadUntils;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改绑定手机号
 */

public class ModifyBindphoneActivity extends BravivioBaseSlidingActivity {

    private TextView tvNowPhone;
    private TextView tvGetCode;
    private EditText etCode;
    private EditText etPhone;
    private EditText etPhoneOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bindphone);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvNowPhone = this.getView(R.id.tvNowPhone);
        tvGetCode = this.getView(R.id.tvGetCode);
        etCode = this.getView(R.id.etCode);
        etPhone = this.getView(R.id.etPhone);
        etPhoneOk = this.getView(R.id.etPhoneOk);
    }

    private void initData() {

        HeadUntils.setHeadAndBack(this,"修改绑定手机号",false);

        HeadUntils.setTextRight(this,"提交",false);

        // With no stored user, the current-phone text keeps whatever the layout gives it.
        // getvericationCode then refuses if that text is empty.
        if (AppUserInfo.getUser()!=null){
            tvNowPhone.setText(AppUserInfo.getUser().getWorkerPhone());
        }

    }

    private void initListener() {

        // The header's right-hand area is the submit button; its clicks reach onClick through the
        // ll_right case.
        HeadUntils.ll_right.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_right:
                confirm();
                break;
            case R.id.tvGetCode:
                getvericationCode();
                break;
        }
    }

    private void getvericationCode() {
        // The code goes to the currently bound phone, not to the new number typed below.
        String phone=tvNowPhone.getText().toString();
        if (StringUtils.isEmpty(phone)){
            toast("请输入手机号");
            return;
        }
        // The countdown starts before the request returns, so the button is disabled at once. On
        // failure the callback restores the label, re-enables the button and cancels the timer.
        timer.start();
        RequestServer.sendCode(phone, Constant.INTERFACE_VERIFICATIONCODE_MODIFY_PHONE, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean isSuccess, String resultMessage, Object resultData) {
                super.onCallBack(isSuccess, resultMessage, resultData);
                // The server's message is shown whether sending succeeded or not.
                toast(resultMessage);
                if (!isSuccess) {
                    tvGetCode.setText("获取验证码");
                    tvGetCode.setEnabled(true);
                    timer.cancel();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order: code, new phone, confirmation, then equality. Each stops at the
     * first failure with its own toast. The comparison is exact, so a trailing space in one entry
     * makes the two differ.
     */
    private void confirm() {
        String nowPhone=tvNowPhone.getText().toString();
        String smsCode=etCode.getText().toString();
        String newPhone=etPhone.getText().toString();
        String ensurePhone=etPhoneOk.getText().toString();
        if (StringUtils.isEmpty(smsCode)){
            toast("请输入验证码");
            return;
        }
        if (StringUtils.isEmpty(newPhone)){
            toast("请输入新手机号");
            return;
        }
        if (StringUtils.isEmpty(ensurePhone)){
            toast("请确认手机号");
            return;
        }
        if (!newPhone.equals(ensurePhone)){
            toast("两次输入的手机号不一致，请重新输入！");
            return;
        }

        showProgress("提交……");

        RequestServer.updatePhone(nowPhone, smsCode, newPhone, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean isSuccess, String resultMessage, Object resultData) {
                super.onCallBack(isSuccess, resultMessage, resultData);
                // The progress dialog is hidden first, so it closes on both outcomes.
                hideProgress();
                toast(resultMessage);
                if (isSuccess){
                    ModifyBindphoneActivity.this.finish();
                }
            }
        });
    }

    /**
     * A 60000 ms countdown in 1000 ms steps. The label shows whole seconds left because the
     * division truncates, so 45500 ms remaining shows "45s". onFinish restores the label.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setText((millisUntilFinished / 1000) + "s");
            // Disabling on every tick keeps the button off for the whole countdown.
            tvGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
            tvGetCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating views of a destroyed activity.
        timer.cancel();
    }
}
