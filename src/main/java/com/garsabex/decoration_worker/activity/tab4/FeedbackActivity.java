/*
 * Collects a feedback message with a category and a contact phone, and submits it through
 * RequestServer.comfirmFeedback. The category comes from a three-item menu anchored at the
 * category label, which sets the numeric type sent to the server. Submitting from the header's
 * right button first requires a logged-in user, then checks the problem text and the phone. The
 * screen closes once the server reports success.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioMenuClick;
import com.bravivio.android.base.views.menu.BravivioMenuItem;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;

import org.apache.commons.lang3.StringUtils;

public class FeedbackActivity extends BravivioBaseSlidingActivity {

    /**
     * Category code sent to the server: 0 for 功能体验, 1 for 用户体验, 2 for 其他问题. It stays 0 if the menu
     * is never used, because submitting does not check the label.
     */
    private int type;
    private EditText etPhone, etProblem;
    private TextView tvProblemType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvProblemType = getView(R.id.tvProblemType);
        etPhone = getView(R.id.etPhone);
        etProblem = getView(R.id.etProblem);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, "意见反馈", false);
        HeadUntils.setTextRight(this, "提交", false);
    }

    private void initListener() {
        HeadUntils.ll_right.setOnClickListener(this);
        findViewById(R.id.tvProblemType).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvProblemType:
                BravivioPopupMenu.newInstance(context).addItem("功能体验", new OnBravivioMenuClick() {
                            @Override
                            public void onClick(BravivioMenuItem bravivioMenuItem, View view) {
                                type = 0;
                                tvProblemType.setText("功能体验");
                            }
                        }).addItem("用户体验", new OnBravivioMenuClick() {
                            @Override
                            public void onClick(BravivioMenuItem bravivioMenuItem, View view) {
                                type = 1;
                                tvProblemType.setText("用户体验");
                            }
                        }).addItem("其他问题", new OnBravivioMenuClick() {
                            @Override
                            public void onClick(BravivioMenuItem bravivioMenuItem, View view) {
                                type = 2;
                                tvProblemType.setText("其他问题");
                            }
                        })
                        .showAnchorTop(v);
                break;
            case R.id.ll_right:
                // Without a user, the login screen opens and nothing is checked or sent; submit
                // must be tapped again after logging in.
                if (AppUserInfo.getUser() == null) {
                    AppUserInfo.goLogin(context);
                } else {
                    String phone = etPhone.getText().toString();
                    String problem = etProblem.getText().toString();

                    // The problem text is checked before the phone, so an empty form reports the
                    // missing content first. The phone's format is not checked here.
                    if (StringUtils.isEmpty(problem)) {
                        toast("请填写要反馈的内容");
                    } else if (StringUtils.isEmpty(phone)) {
                        toast("请填写联系方式");
                    } else {
                        showProgress("提交中……");
                        RequestServer.comfirmFeedback(phone, type, problem,
                                new SimpleHttpCallBack<Object>() {
                                    // Every reply hides the progress and toasts the server
                                    // message. The screen closes only on success; otherwise the
                                    // inputs stay for another try.
                                    @Override
                                    public void onCallBack(boolean isSuccess,
                                                           String msg, Object result) {
                                        super.onCallBack(isSuccess, msg, result);
                                        hideProgress();
                                        toast(msg);
                                        if (isSuccess) {
                                            finish();
                                        }
                                    }
                                });
                    }
                }
                break;
        }
    }
}
