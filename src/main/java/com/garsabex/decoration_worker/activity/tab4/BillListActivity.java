/*
 * Shows one month's bill totals per category, for income or expense as chosen by the bill_type
 * extra. selectTime holds the chosen month as yyyy-MM. It starts at the current month and changes
 * through a year-month picker, which then reloads page 1. Each load sends selectTime and the type
 * to the server, writes the signed month total to the header and hands the per-category list to
 * the recycler. Type 0 uses the singGreen colour and a plus sign; any other type uses the logout
 * colour and a minus sign.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.SelfDateTimeUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.BillEntity;
import com.garsabex.decoration_worker.entity.BillMoneyEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.view.CustomPickerView;

import java.util.Date;

/**
 * 账单：one month's bills of one type (extra "bill_type": 0 income, 1 expense), summed per category.
 */
public class BillListActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<BillMoneyEntity> {
    private BravivioSwipeRefreshRecyclerView<BillMoneyEntity> recyclerView;
    private TextView tv_bill_month, tv_month_total;
    private int billType;
    // "yyyy-MM"
    private String selectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_list);
        // A missing extra defaults to 0, income; every check below compares with 0, so any nonzero
        // value reads as expense.
        billType = getIntent().getIntExtra("bill_type", 0);
        HeadUntils.setHeadAndBack(this, billType == 0 ? "收入账单" : "支出账单", false);
        recyclerView = getView(R.id.recyclerView);
        tv_bill_month = getView(R.id.tv_bill_month);
        tv_month_total = getView(R.id.tv_month_total);
        ((TextView) getView(R.id.tv_month_total_name)).setText(billType == 0 ? "本月总收入(元)" : "本月总支出(元)");
        tv_month_total.setTextColor(getResourceColor(billType == 0 ? R.color.singGreen : R.color.logout));
        // selectTime is filled here, ahead of registering the data listener whose getData sends
        // it.
        setMonth(new Date());
        findViewById(R.id.ll_bill_month).setOnClickListener(this);
        recyclerView.setNoData("本月暂无账单");
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    private void setMonth(Date date) {
        // The same instant is formatted twice: the yyyy-MM form goes to the server, the yyyy年MM月
        // form to the label.
        selectTime = SelfDateTimeUtils.formatMillisecond(date.getTime(), "yyyy-MM");
        tv_bill_month.setText(SelfDateTimeUtils.formatMillisecond(date.getTime(), "yyyy年MM月"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_bill_month) {
            CustomPickerView.getInstance().showTime(context, "", TimePickerView.Type.YEAR_MONTH, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    setMonth(date);
                    // Reloads from page 1 so the list shows only the newly picked month.
                    recyclerView.loadData(1);
                }
            });
        }
    }

    @Override
    public void getData(int page, final PageDataCallBack<BillMoneyEntity> callBack) {
        // The whole month comes in one reply.
        RequestServer.showUserTypeBill(selectTime, billType, new SimpleHttpCallBack<BillEntity>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, BillEntity billEntity) {
                super.onCallBackEntity(isSuccess, msg, billEntity);
                // On failure or an empty reply the list is only told loading is done, and the
                // header total keeps its previous value.
                if (isSuccess && billEntity != null) {
                    tv_month_total.setText((billType == 0 ? "+" : "-") + billEntity.getMonthBillAmount());
                    // The page argument is ignored: the reply always goes in as page 1 with the
                    // extra flag true, as in the other one-reply lists here.
                    callBack.loadData(1, billEntity.getTypeBillAmount(), true);
                } else {
                    callBack.loadDone();
                }
            }
        });
    }

    @Override
    public int getItemViewLayout(BillMoneyEntity obj, int position, int viewType) {
        return R.layout.item_bill_type_money;
    }

    @Override
    public void onRenderView(BillMoneyEntity obj, int position, int viewType, BravivioViewHolder holder) {
        holder.setTextView(R.id.tv_type_name, obj.getTypeCodeName());
        TextView tv_type_money = holder.getView(R.id.tv_type_money);
        // Colour and sign follow the same billType rule as the header total.
        tv_type_money.setTextColor(getResourceColor(billType == 0 ? R.color.singGreen : R.color.logout));
        tv_type_money.setText((billType == 0 ? "+" : "-") + obj.getMoney());
    }
}
