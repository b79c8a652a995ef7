/*
 * Shows the stored user's score and links to recharge and to the two invite-for-points screens.
 * Both invite entries require a logged-in user and send anyone else to login instead. Each opens
 * InviterIntegralActivity with type 0 for customers or 1 for colleagues, while recharge opens
 * without any login check.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;

/**
 * 我的账号
 */

public class MyAccountActivity extends BravivioBaseSlidingActivity {

    private TextView tv_integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_integral= this.getView(R.id.tv_integral);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this,"我的账号",false);
        UserEntity userEntity=AppUserInfo.getUser();
        // Without a stored user the score label keeps its layout text.
        if (userEntity!=null){
            tv_integral.setText(String.valueOf(userEntity.getWorkerScore()));
        }
    }

    private void initListener() {
        this.findViewById(R.id.tv_recharge).setOnClickListener(this);
        this.findViewById(R.id.ll_inviter_customer).setOnClickListener(this);
        this.findViewById(R.id.ll_inviter_colleague).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_recharge:// 充值
                getActivity(RechargeActivity.class).startActivity();
                break;
            case R.id.ll_inviter_customer:// 邀请客户赚积分
                // Login is checked at click time rather than in onCreate, so the current state
                // decides.
                if (AppUserInfo.getUser() == null){
                    AppUserInfo.goLogin(context);
                    return;
                }
                // Extra 0 selects the customer variant of the invite screen.
                getActivity(InviterIntegralActivity.class).putExtra(InviterIntegralActivity.EXTRA_INVITER_TYPE,0).startActivity();
                break;
            case R.id.ll_inviter_colleague:// 邀请同行赚积分
                if (AppUserInfo.getUser() == null){
                    AppUserInfo.goLogin(context);
                    return;
                }
                // Extra 1 selects the colleague variant.
                getActivity(InviterIntegralActivity.class).putExtra(InviterIntegralActivity.EXTRA_INVITER_TYPE,1).startActivity();
                break;
        }
    }
}
