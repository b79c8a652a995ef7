/*
 * Resets the login password using an SMS code sent to a phone number the user types in. The code
 * button sends a code to that number and runs a 60-second countdown, which is cancelled if sending
 * fails. Confirm validates the phone, both password entries and the code. It then calls the
 * server's forgetPassword request with the phone, the literal 1, the code and the password. The
 * activity finishes on success.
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
import com.garsabex.decoration_worker.util.Constant;
import com.garsabex.decoration_worker.util.HeadUntils;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改登录密码
 */

public class ModifyLoginpwdActivity extends BravivioBaseSlidingActivity {

    private EditText et_vericode;
    private EditText et_passwrod;
    private EditText et_phone;
    private TextView tv_get_vericode;
    private EditText et_again_passwrod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_loginpwd);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        et_vericode= this.getView(R.id.et_vericode);
        et_passwrod= this.getView(R.id.et_passwrod);
        et_phone= this.getView(R.id.et_phone);
        tv_get_vericode= this.getView(R.id.tv_get_vericode);
        et_again_passwrod= this.getView(R.id.et_again_passwrod);

    }

    private void initData() {

        HeadUntils.setHeadAndBack(this,"修改登录密码",false);

    }

    private void initListener() {
        // The confirm button is looked up directly because no field keeps it.
        this.findViewById(R.id.btn_confirm).setOnClickListener(this);
        tv_get_vericode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                confirm();
                break;
            case R.id.tv_get_vericode:
                getvericationCode();
                break;
        }
    }

    /**
     * Validation order differs from the bind-phone screen: phone, new password, repeat, equality,
     * and the code last. A missing code is therefore reported only after the passwords match.
     */
    private void confirm() {
        String phone=et_phone.getText().toString();
        String password=et_passwrod.getText().toString();
        String vericode=et_vericode.getText().toString();
        String againpwd=et_again_passwrod.getText().toString();
        if (StringUtils.isEmpty(phone)){
            toast("请输入手机号码");
            return;
        }
        if (StringUtils.isEmpty(password)){
            toast("请输入新密码");
            return;
        }
        if (StringUtils.isEmpty(againpwd)){
            toast("请再次输入新密码");
            return;
        }
        if (!password.equals(againpwd)){
            toast("两次输入的密码不一致，请重新输入");
            return;
        }
        if (StringUtils.isEmpty(vericode)){
            toast("请输入验证码");
            return;
        }

        // The progress dialog stays up until the request's callback hides it.
        showProgress("加载中……");

        // againpwd is sent; after the equality check it holds the same text as password.
        RequestServer.forgetPassword(phone, 1, vericode, againpwd, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean isSuccess, String resultMessage, Object resultData) {
                super.onCallBack(isSuccess, resultMessage, resultData);
                hideProgress();
                toast(resultMessage);
                if (isSuccess){
                    ModifyLoginpwdActivity.this.finish();
                }
            }
        });
    }

    private void getvericationCode(){
        // Only the phone is needed here. confirm rereads the field, so the number submitted can
        // differ from the one the code was sent to.
        String phone=et_phone.getText().toString();
        if (StringUtils.isEmpty(phone)){
            toast("请输入手机号");
            return;
        }
        // The timer starts before the reply arrives. The failure branch below undoes it by
        // restoring the label, re-enabling the button and cancelling the timer.
        timer.start();
        RequestServer.sendCode(phone, Constant.INTERFACE_MODIFY_LOGIN_PASSWORD, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean isSuccess, String resultMessage, Object resultData) {
                super.onCallBack(isSuccess, resultMessage, resultData);
                toast(resultMessage);
                if (!isSuccess) {
                    tv_get_vericode.setText("获取验证码");
                    tv_get_vericode.setEnabled(true);
                    timer.cancel();
                }
            }
        });
    }

    /**
     * The same countdown as the bind-phone screen: 60000 ms in 1000 ms steps, shown as truncated
     * seconds, e.g. 30999 ms left reads "30s".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_vericode.setText((millisUntilFinished / 1000) + "s");
            // Kept disabled on each tick until onFinish re-enables it.
            tv_get_vericode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tv_get_vericode.setText("获取验证码");
            tv_get_vericode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling prevents ticks from reaching views after the activity is gone.
        timer.cancel();
    }
}
