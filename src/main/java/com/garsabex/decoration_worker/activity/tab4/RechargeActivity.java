/*
 * Sells point packages for the user's service city: the worker taps a package, picks a pay type,
 * then pays. getData loads every package of the city and clears the selection. onRenderView marks
 * the selected row by reference, and a row click redraws only the old and the new row. The pay
 * button hands the package id and pay type to PayUtils, whose answer is moved to the UI thread and
 * opens the result screen with the order code. The activity also closes on a finish event.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.NumberUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.bravivio.android.base.views.list.BravivioViewTypeEnum;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.RechargeEntity;
import com.garsabex.decoration_worker.listener.OnPayListener;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.util.PayUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * 积分充值：pick a package and a pay type, then pay.
 */
public class RechargeActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<RechargeEntity> {
    private BravivioSwipeRefreshRecyclerView<RechargeEntity> recyclerView;
    private ImageView img_pay_alipay, img_pay_wxpay;
    /**
     * Compared by reference in onRenderView, so it must point at an object of the current list;
     * null means nothing is chosen and blocks paying.
     */
    private RechargeEntity selected;
    // 1 = Alipay, 2 = WeChat Pay
    private int payType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Closes on "finish", posted by IntegralResultActivity.
        isEvent = true;
        HeadUntils.setHeadAndBack(this, "积分充值", false);
        recyclerView = getView(R.id.recyclerView);
        img_pay_alipay = getView(R.id.img_pay_alipay);
        img_pay_wxpay = getView(R.id.img_pay_wxpay);
        findViewById(R.id.ll_pay_alipay).setOnClickListener(this);
        findViewById(R.id.ll_pay_wxpay).setOnClickListener(this);
        findViewById(R.id.btn_recharge_pay).setOnClickListener(this);
        recyclerView.setNoData("暂无充值套餐");
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(int page, final PageDataCallBack<RechargeEntity> callBack) {
        // All packages of the city come in one reply.
        RequestServer.rechargePanel(AppUserInfo.getUser().getServiceCity(), new SimpleHttpCallBack<List<RechargeEntity>>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, List<RechargeEntity> list) {
                super.onCallBackEntity(isSuccess, msg, list);
                // On failure the selection and the rows stay as they were.
                if (isSuccess) {
                    // Cleared because the reloaded rows are new objects: an old reference would
                    // match none of them while still passing the pay check.
                    selected = null;
                    callBack.loadData(1, list, true);
                } else {
                    callBack.loadDone();
                }
            }
        });
    }

    @Override
    public int getItemViewLayout(RechargeEntity obj, int position, int viewType) {
        return R.layout.item_recharge_panel;
    }

    @Override
    public void onRenderView(final RechargeEntity obj, int position, int viewType, BravivioViewHolder holder) {
        holder.setTextView(R.id.tv_recharge_value, obj.getRechargeValue() + "积分");
        holder.setTextView(R.id.tv_recharge_money, "￥" + NumberUtils.numberFormat(obj.getPayMoney(), "#.##"));
        // defaultString turns a null description into an empty string.
        holder.setTextView(R.id.tv_recharge_des, StringUtils.defaultString(obj.getRechargePanelDes()));
        ((ImageView) holder.getView(R.id.img_recharge_check)).setImageResource(obj == selected ? R.mipmap.iocn_center_select : R.mipmap.icon_center_unselect);
        holder.onClick(R.id.ll_recharge_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous row is redrawn first to clear its mark, then the tapped row to show
                // it; tapping the selected row again just redraws it twice as selected.
                RechargeEntity old = selected;
                selected = obj;
                if (old != null) {
                    // DataView's ordinal is passed as the view type of the row to update.
                    recyclerView.notifyItemChanged(old, BravivioViewTypeEnum.DataView.ordinal());
                }
                recyclerView.notifyItemChanged(obj, BravivioViewTypeEnum.DataView.ordinal());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_pay_alipay:
                // Only the field and the two check images change; nothing is sent until the pay
                // button is pressed.
                payType = 1;
                img_pay_alipay.setImageResource(R.mipmap.iocn_center_select);
                img_pay_wxpay.setImageResource(R.mipmap.icon_center_unselect);
                break;
            case R.id.ll_pay_wxpay:
                payType = 2;
                img_pay_alipay.setImageResource(R.mipmap.icon_center_unselect);
                img_pay_wxpay.setImageResource(R.mipmap.iocn_center_select);
                break;
            case R.id.btn_recharge_pay:
                // A package is required; the pay type always has a value, starting at 1.
                if (selected == null) {
                    toast("请选择充值套餐");
                    return;
                }
                pay();
                break;
        }
    }

    /**
     * The Alipay answer comes on the pay thread; WeChat answers through WXPayEntryActivity.
     */
    private void pay() {
        PayUtils.getInstance().pay(this, selected.getRechargePanelId(), payType, new OnPayListener() {
            @Override
            public void onPay(final boolean isSuccess, final String message, final String orderCode) {
                // Views are touched and activities started on the UI thread, whichever thread
                // PayUtils calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            // On success this screen stays open beneath the result screen until
                            // that screen posts finish.
                            getActivity(IntegralResultActivity.class).putExtra(IntegralResultActivity.EXTRA_ORDER_CODE, orderCode).startActivity();
                        } else {
                            toast(message);
                        }
                    }
                });
            }
        });
    }

    @Subscribe
    public void onEvent(String key) {
        // Other string events are ignored; no thread mode is given, so this runs on the posting
        // thread.
        if ("finish".equals(key)) {
            finish();
        }
    }
}
