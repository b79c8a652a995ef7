/*
 * Manages the worker's membership as a recommended worker, based on the cached user's recommend
 * flag. Without the flag, the join button opens a payment popup from the bottom. A paid join posts
 * refreshUserInfo, which refetches the user, updates the cache and redraws. With the flag, the
 * refund area appears and its content comes from the server: either the pending refund state with
 * a withdraw button, or a form whose account, holder name and reason are all required. Submitting
 * or withdrawing a request refetches that state on success.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.entity.WorkerEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.view.PaymentView;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐师傅：join by paying the fee; once joined, request (or withdraw) the refund of the fee.
 */
public class RecommendTeacherActivity extends BravivioBaseSlidingActivity {
    private TextView tv_join_state, tv_refund_state;
    private View btn_join, ll_refund, ll_refund_form, btn_withdraw;
    private RadioGroup rg_refund_type;
    private EditText et_account_name, et_account, et_cause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_teacher);
        // Receives "refreshUserInfo" after a paid join.
        isEvent = true;
        initView();
        initListener();
        // Drawn from the cached user first; the refund part needs a server call and runs only when
        // joined.
        showJoinState();
    }

    private void initView() {
        HeadUntils.setHeadAndBack(this, "推荐师傅", false);
        tv_join_state = getView(R.id.tv_join_state);
        tv_refund_state = getView(R.id.tv_refund_state);
        btn_join = getView(R.id.btn_join);
        ll_refund = getView(R.id.ll_refund);
        ll_refund_form = getView(R.id.ll_refund_form);
        btn_withdraw = getView(R.id.btn_withdraw);
        rg_refund_type = getView(R.id.rg_refund_type);
        et_account_name = getView(R.id.et_account_name);
        et_account = getView(R.id.et_account);
        et_cause = getView(R.id.et_cause);
    }

    private void initListener() {
        btn_join.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);
        findViewById(R.id.btn_refund).setOnClickListener(this);
        findViewById(R.id.tv_exit_rule).setOnClickListener(this);
        rg_refund_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the hint follows the radio choice; the same field is sent as the account
                // either way.
                et_account.setHint(checkedId == R.id.rb_refund_alipay ? "请输入支付宝账号" : "请输入开户银行及卡号");
            }
        });
    }

    private void showJoinState() {
        UserEntity user = AppUserInfo.getUser();
        // A null cached user counts as not joined, which shows only the join button.
        boolean joined = user != null && user.isIsRecommend();
        tv_join_state.setText(joined ? "已加入推荐师傅" : "未加入推荐师傅");
        btn_join.setVisibility(joined ? View.GONE : View.VISIBLE);
        ll_refund.setVisibility(joined ? View.VISIBLE : View.GONE);
        if (joined) {
            showRefundState();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_join:
                BravivioPopupMenu menu = BravivioPopupMenu.newInstance(this);
                // The popup is built around a PaymentView that receives the menu itself, and is
                // shown from the bottom with a mask.
                menu.addItem(new PaymentView(this, menu)).showFromBottomMask();
                break;
            case R.id.btn_refund:
                applyRefund();
                break;
            case R.id.btn_withdraw:
                // Withdraws the pending refund request; on success the state is fetched again, and
                // the form comes back once the server reports no state.
                RequestServer.deleteOutWorkerAncillary(new SimpleHttpCallBack() {
                    @Override
                    public void onCallBack(boolean isSuccess, String msg, Object result) {
                        super.onCallBack(isSuccess, msg, result);
                        toast(msg);
                        if (isSuccess) {
                            showRefundState();
                        }
                    }
                });
                break;
            case R.id.tv_exit_rule:
                // Opens the notes screen with target type 0.
                getActivity(SafeguardNoteActivity.class).putExtra(SafeguardNoteActivity.EXTRA_TARGET_TYPE, 0).startActivity();
                break;
        }
    }

    /**
     * outWorkerAncillary sends its 3rd argument as the Alipay account (type 0) or the bank
     * (type 1), and its 4th as the holder's real name.
     */
    private void applyRefund() {
        // Any choice other than the Alipay button counts as type 1; with nothing checked, the id
        // is -1, which also gives 1.
        int refundType = rg_refund_type.getCheckedRadioButtonId() == R.id.rb_refund_alipay ? 0 : 1;
        String accountName = et_account_name.getText().toString();
        String account = et_account.getText().toString();
        String cause = et_cause.getText().toString();
        // Checked in order, so only the first empty field is reported; whitespace counts as filled
        // because isEmpty does not trim.
        if (StringUtils.isEmpty(accountName)) {
            toast("请输入账户名");
        } else if (StringUtils.isEmpty(account)) {
            toast("请输入账号");
        } else if (StringUtils.isEmpty(cause)) {
            toast("请输入退出原因");
        } else {
            showProgress("提交中……");
            // The first argument is a fixed 0, and the typed values are sent untrimmed.
            RequestServer.outWorkerAncillary(0, refundType, account, accountName, cause, new SimpleHttpCallBack() {
                @Override
                public void onCallBack(boolean isSuccess, String msg, Object result) {
                    super.onCallBack(isSuccess, msg, result);
                    // The progress is hidden before the toast whatever the outcome; only a success
                    // refreshes the refund state.
                    hideProgress();
                    toast(msg);
                    if (isSuccess) {
                        showRefundState();
                    }
                }
            });
        }
    }

    /**
     * With a pending request its state and the withdraw button show; without one, the form.
     */
    private void showRefundState() {
        RequestServer.outWorkerAncillaryInfo(new SimpleHttpCallBack<WorkerEntity>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, WorkerEntity entity) {
                super.onCallBackEntity(isSuccess, msg, entity);
                // Example: a successful reply whose refundState is empty counts as not applied and
                // shows the form, as does any failure.
                boolean applied = isSuccess && entity != null && StringUtils.isNotEmpty(entity.getRefundState());
                // The tips go on a new line only when present; entity is read only when applied is
                // true, which already proved it non-null.
                tv_refund_state.setText(applied ? "退款申请：" + entity.getRefundState()
                        + (StringUtils.isEmpty(entity.getTips()) ? "" : "\n" + entity.getTips()) : "未申请退款");
                ll_refund_form.setVisibility(applied ? View.GONE : View.VISIBLE);
                btn_withdraw.setVisibility(applied ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Posted by PaymentView from the pay thread, hence the main thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String key) {
        if ("refreshUserInfo".equals(key)) {
            // The refetched worker's info replaces the cache before redrawing, so showJoinState
            // reads the new recommend flag; a failed fetch leaves the screen as it was.
            RequestServer.getUserInfo(new SimpleHttpCallBack<WorkerEntity>() {
                @Override
                public void onCallBackEntity(boolean isSuccess, String msg, WorkerEntity worker) {
                    super.onCallBackEntity(isSuccess, msg, worker);
                    if (isSuccess && worker != null) {
                        AppUserInfo.setUser(worker.getWorkerInfo());
                        showJoinState();
                    }
                }
            });
        }
    }
}
