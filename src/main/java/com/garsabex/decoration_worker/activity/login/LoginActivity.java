/*
 * Signs a user in with phone and password. Both fields are prefilled from the "login" record
 * written by the last successful login. When the start intent carries the isShowDialgo extra as
 * true, a notice first says the account was signed in on another device. A successful server login
 * saves the credentials and user, initialises application parameters and starts a separate
 * chat-server login keyed by the worker code. It then closes this screen and opens MainActivity
 * without waiting for the chat login, whose callbacks only log and store profile data. Two links
 * open the forgot-password and registration screens.
 */
package com.garsabex.decoration_worker.activity.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bravivio.android.base.ARecord;
import com.bravivio.android.base.activity.BravivioBaseActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.DialogUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.WorkerApplication;
import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseSharedPrefenUtils;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends BravivioBaseActivity {

    /**
     * onCreate reads the extra through the same literal rather than this constant, so the two
     * values must be kept identical.
     */
    public static final String EXTRA_IS_SHOW_DIALOG="isShowDialgo";

    private EditText et_phone, et_pwd;
    /**
     * Persistent store named "login". initData reads phone and pwd from it, and login() writes
     * them only after the server accepts the sign-in.
     */
    private ARecord record;

    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The extra defaults to false when absent, so a normal launch shows no notice.
        if (getIntent() != null)
            isShowDialog = getIntent().getBooleanExtra("isShowDialgo", false);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        et_phone = getView(R.id.et_phone);
        et_pwd = getView(R.id.et_pwd);
        // Order matters: initData reads record right away, so it must be obtained here before
        // initData runs.
        record = ARecord.get("login");
    }

    private void initData() {
        // Empty defaults leave both fields blank on first use, before any successful login has
        // saved values.
        String phone = record.getString("phone", "");
        String pwd = record.getString("pwd", "");
        et_phone.setText(phone);
        et_pwd.setText(pwd);
        if (isShowDialog) {
            // The dialog only dismisses itself. It blocks nothing, and the prefilled credentials
            // can still be used.
            DialogUtils.alert(LoginActivity.this, "温馨提示",
                    "您的账号在其他设备登录，若不是本人操作请及时更改登录密码", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void initListener() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_login) {
            login();
        } else if (i == R.id.tv_forget_password) {
            // Both targets start on top without finishing this screen, so pressing back returns
            // here.
            getActivity(ForgetPwdActivity.class).startActivity();
        } else if (i == R.id.tv_register) {
            getActivity(RegisterActivity.class).startActivity();

        }
    }

    private void login() {
        String phone = et_phone.getText().toString();
        String pwd = et_pwd.getText().toString();
        // The phone is only checked for emptiness. Unlike registration, it has no length check.
        if (StringUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            toast("请输入密码");
            return;
        }
        // The callback hides this progress before handling the result, so it closes on success or
        // failure.
        showProgress("登录……");
        RequestServer.login(phone, pwd, new SimpleHttpCallBack<UserEntity>() {
            @Override
            public void onCallBackEntity(boolean status, String msg, UserEntity entity) {
                super.onCallBackEntity(status, msg, entity);
                hideProgress();
                toast(msg);
                if (status) {
                    // Credentials are written only on success, so a failed attempt leaves the
                    // previously saved pair unchanged.
                    record.setAttr("phone", phone);
                    record.setAttr("pwd", pwd);
                    AppUserInfo.setUser(entity);
                    WorkerApplication.getInstance().initParams();
                    //环信登录，环信ID为workerCode
                    EMClient.getInstance().login(entity.getWorkerCode(), "YOUR_IM_PASSWORD", new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            Log.e("TAG", "onSuccess: 环信登录成功");
                            //环信登录成功，加载全部会话
                            EMClient.getInstance().chatManager().loadAllConversations();
                            //将头像链接和昵称保存到SharedPreferences中
                            EaseSharedPrefenUtils.saveStringPreferences(context, "headurl", entity.getWorkerIconUrl());
                            EaseSharedPrefenUtils.saveStringPreferences(context, "nickname", entity.getWorkerName());
                        }

                        @Override
                        public void onError(int code, String error) {
                            // A chat login error is only logged. The app login has already
                            // succeeded, and the user still reaches MainActivity.
                            Log.e("TAG", "onError: 环信登录错误 == " + error.toString());
                        }

                        @Override
                        public void onProgress(int progress, String progressStatus) {
                            Log.e("TAG", "onProgress: 环信登录中 == " + progressStatus.toString());

                        }
                    });

                    // These run right after the chat login is requested, not in its callbacks.
                    // MainActivity can therefore open before the chat login finishes, or even if
                    // it fails.
                    finish();
                    getActivity(MainActivity.class).startActivity();
                }
            }
        });

    }
}
