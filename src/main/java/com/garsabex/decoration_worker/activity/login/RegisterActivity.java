/*
 * Collects registration data and submits it. The fields are phone, verification code, password, an
 * optional inviter phone and nickname, a service city chosen from a picker, and an agreement
 * checkbox. The code button validates the phone, starts a 60-second countdown and requests a
 * registration code, restoring the button if the send fails. Register validates the fields in a
 * fixed order and sends them. On success it posts message 1 to the handler two seconds later, and
 * that message finishes the screen. onDestroy cancels the timer and drops pending messages so
 * neither outlives the activity.
 */
package com.garsabex.decoration_worker.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab4.SafeguardNoteActivity;
import com.garsabex.decoration_worker.listener.OnClickSelectedListener;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.Constant;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.view.CustomPickerView;

import org.apache.commons.lang3.StringUtils;

public class RegisterActivity extends BravivioBaseSlidingActivity {

    private TextView tv_get_vericode, tv_serving_city;
    private EditText et_phone, et_vericode, et_passwrod, et_inviter_phone, et_name;
    private CheckBox cb_xieyi;
    /**
     * Mirrors the checkbox through its change listener. It starts true, so if the box is never
     * toggled the agreement check passes, whatever the box's initial state in the layout.
     */
    private boolean isChecked = true;
    /**
     * 60000 ms counted in 1000 ms ticks. The label shows truncated whole seconds, and the button
     * stays disabled until onFinish.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_vericode.setText(millisUntilFinished / 1000 + "s");
            tv_get_vericode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tv_get_vericode.setText("获取验证码");
            tv_get_vericode.setEnabled(true);
        }
    };
    /**
     * Handles only what == 1, which register posts 2000 ms after success. The success toast stays
     * visible before the screen closes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                finish();
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_get_vericode = getView(R.id.tv_get_vericode);
        et_phone = getView(R.id.et_phone);
        et_vericode = getView(R.id.et_vericode);
        et_passwrod = getView(R.id.et_passwrod);
        et_inviter_phone = getView(R.id.et_inviter_phone);
        et_name = getView(R.id.et_name);
        tv_serving_city = getView(R.id.tv_serving_city);
        // Bound here so initListener can attach its checked-change listener to a non-null view.
        cb_xieyi = getView(R.id.cb_xieyi);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, "注册", false);
    }

    private void initListener() {
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.ll_xieyi).setOnClickListener(this);
        findViewById(R.id.ll_serving_city).setOnClickListener(this);
        tv_get_vericode.setOnClickListener(this);
        cb_xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The qualified name is needed because the callback parameter shadows the field of
                // the same name.
                RegisterActivity.this.isChecked = isChecked;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.ll_serving_city:
                CustomPickerView.getInstance().showCityPickerView(context, new OnClickSelectedListener() {
                    @Override
                    public void cityInfo(String provinceCode, String provinceName, String cityCode, String cityName, String districtCode, String districtName) {
                        // Only the city name is kept, and the province, district and all codes are
                        // dropped. register later submits this displayed text as the city.
                        tv_serving_city.setText(cityName);
                    }
                });
                break;
            case R.id.ll_xieyi:
                //跳转到注册协议页
                getActivity(SafeguardNoteActivity.class).putExtra("target_type", 1).startActivity();
                break;
            case R.id.tv_get_vericode:
                getvericationCode();
                break;
        }
    }

    private void getvericationCode() {
        String phone = et_phone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        // This is only a minimum-length check. A 10-character input such as "1380000000" is
        // rejected, while any 11 or more characters pass, digits or not.
        if (phone.length() < 11) {
            toast("手机号不正确");
            return;
        }
        // The countdown starts before the request, locking the button while the send is in flight.
        timer.start();
        RequestServer.sendCode(phone, Constant.INTERFACE_VERIFICATIONCODE_REGISTER, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean status, String msg, Object entity) {
                super.onCallBack(status, msg, entity);
                toast(msg);
                // cancel does not trigger onFinish, so a failed send restores the label and
                // enabled state here before stopping the timer.
                if (!status) {
                    tv_get_vericode.setText("获取验证码");
                    tv_get_vericode.setEnabled(true);
                    timer.cancel();
                }
            }
        });
    }

    private void register() {
        String phone = et_phone.getText().toString();
        String code = et_vericode.getText().toString();
        String password = et_passwrod.getText().toString();
        String inviterPhone = et_inviter_phone.getText().toString();
        String nickname = et_name.getText().toString();
        // The city comes from the text view. The empty check below passes only once it holds
        // non-empty text, for example after a pick.
        String city = tv_serving_city.getText().toString();
        // Checks run phone, length, code, password, city, then agreement, and the first failure
        // stops. Inviter phone and nickname are never checked and are sent even when empty.
        if (StringUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        if (phone.length() < 11) {
            toast("手机号不正确");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            toast("请先获取验证码");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            toast("请输入密码");
            return;
        }
        if (StringUtils.isEmpty(city)) {
            toast("请选择服务城市");
            return;
        }
        // The agreement is checked last, so any field error is reported before a missing consent.
        if (!isChecked) {
            toast("请同意协议");
            return;
        }
        showProgress("注册……");
        // The callback hides the progress and shows the server message in every case. Only success
        // schedules the delayed close.
        RequestServer.register(nickname, phone, password, inviterPhone, city, code, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean status, String msg, Object entity) {
                super.onCallBack(status, msg, entity);
                hideProgress();
                toast(msg);
                // A delayed message rather than an immediate finish leaves the success toast
                // readable for two seconds.
                if (status)
                    handler.sendEmptyMessageDelayed(1, 2000);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // Passing null removes every pending message, including a delayed message 1. Finish is
        // therefore not requested after the activity is destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
