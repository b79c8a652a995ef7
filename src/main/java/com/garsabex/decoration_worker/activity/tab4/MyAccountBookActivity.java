/*
 * Shows one month's income or expense ledger as a single list in which each day's summary row is
 * followed by that day's bill rows. Two fields drive every fetch: selectTime, a year-month text,
 * and billType, where 0 is income and 1 is expense. The date picker, the income/expense popup menu
 * and the "refreshBill" event each update state if needed and then reload page 1. getData sends
 * both fields to the server, fills the month-total header and flattens the response into rows.
 * getItemViewLayout and onRenderView then pick a layout and draw each row by its runtime class,
 * with billType choosing the sign and colour.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioMenuClick;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.DensityUtils;
import com.bravivio.android.base.utils.SelfDateTimeUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.bravivio.android.base.views.menu.BravivioMenuItem;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.BillEntity;
import com.garsabex.decoration_worker.entity.BillMoneyEntity;
import com.garsabex.decoration_worker.entity.UserDayBillBean;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.view.CustomPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * desc：我的记账本
 */
public class MyAccountBookActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<Object> {
    /**
     * Typed as Object because it holds two row kinds, BillMoneyEntity day summaries and
     * UserDayBillBean bills, which are told apart with instanceof.
     */
    private BravivioSwipeRefreshRecyclerView<Object> recyclerView;
    private TextView tv_current_year, tv_current_month;
    private TextView tv_bill_name, tv_all_spend;
    /**
     * Month sent with every bill request, shaped as a four-digit year, a hyphen and a two-digit
     * month. showCurrentDate sets it at start and the date picker replaces it.
     */
    private String selectTime;
    /**
     * Starts at the int default 0, so the first load asks for income. It is also read while rows
     * render, so each menu handler sets it before reloading to keep signs and colours in step with
     * the loaded data.
     */
    private int billType;//表示类型， 0表示收入 1表示支出


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_book);
        // Set to true here and in MyCaseActivity, both of which have an @Subscribe handler;
        // QuestionAndAnswerActivity has no handler and leaves it unset.
        isEvent = true;
        // initView must run first: showCurrentDate writes to the year and month labels, and
        // initListener attaches to recyclerView, both of which are looked up there.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tv_current_year = getView(R.id.tv_current_year);
        tv_current_month = getView(R.id.tv_current_month);
        tv_all_spend = getView(R.id.tv_all_spend);
        tv_bill_name = getView(R.id.tv_bill_name);
        recyclerView = getView(R.id.recyclerView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The right-hand header text set here pairs with the ll_right case in onClick, which opens
        // BillListActivity.
        HeadUntils.setTextRight(this, "账单", false);
        HeadUntils.setHeadAndBack(this, "我的记账本", false);
        showCurrentDate();
    }

    /**
     * Year label gets "年" appended, the month label is zero-padded ("MM" turns March into "03"),
     * and selectTime becomes that year, "-" and "03". Each format reads the clock on its own.
     */
    private void showCurrentDate() {
        //获取当前的年和月
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        tv_current_year.setText(year + "年");
        SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
        String month = formatMonth.format(new Date());
        tv_current_month.setText(month);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        selectTime = format.format(new Date());
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // All four views route to this activity's onClick, where a switch on the view id
        // dispatches them.
        HeadUntils.ll_right.setOnClickListener(this);
        findViewById(R.id.btn_record).setOnClickListener(this);
        findViewById(R.id.ll_date).setOnClickListener(this);
        findViewById(R.id.ll_bill_type).setOnClickListener(this);
        // Registering makes the list call getData for rows and getItemViewLayout and onRenderView
        // for each row.
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_record://开始记账
                getActivity(BookkeepingActivity.class).startActivity();
                break;
            case R.id.ll_date://选择日期
                // The picker is limited to year and month, so only those two parts of the chosen
                // date are used.
                CustomPickerView.getInstance().showTime(context, "", TimePickerView.Type.YEAR_MONTH, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String year = SelfDateTimeUtils.formatMillisecond(date.getTime(), "yyyy");
                        String month = SelfDateTimeUtils.formatMillisecond(date.getTime(), "MM");
                        tv_current_year.setText(year + "年");
                        tv_current_month.setText(month);
                        // Rebuilt in the same year-hyphen-two-digit-month shape that
                        // showCurrentDate produces, so the server gets one format from both paths.
                        selectTime = year + "-" + month;
                        // Reloads page 1 because getData ignores the page number and always
                        // returns the whole month.
                        recyclerView.loadData(1);
                    }
                });
                break;
            case R.id.ll_right://查看账单
                // Passes the current billType so the bill list opens on the same kind, income or
                // expense.
                getActivity(BillListActivity.class).putExtra("bill_type", billType).startActivity();
                break;
            case R.id.ll_bill_type://切换menu
                // Bottom popup with two items. Each item sets billType and the header label before
                // reloading, so getData and rendering both see the new type.
                BravivioPopupMenu.newInstance(context)
                        .addItem("收入", new OnBravivioMenuClick() {
                            @Override
                            public void onClick(BravivioMenuItem item, View view) {
                                billType = 0;
                                tv_bill_name.setText("总收入(元)");
                                recyclerView.loadData(1);
                            }
                        }).addItem("支出", new OnBravivioMenuClick() {
                    @Override
                    public void onClick(BravivioMenuItem item, View view) {
                        billType = 1;
                        tv_bill_name.setText("总支出(元)");
                        recyclerView.loadData(1);
                    }
                }).setItemTitleGravity(Gravity.CENTER).setLineColor(getResourceColor(R.color.colorLine)).setLineMargin(DensityUtils.dip2px(1.0F)).showFromBottomMask();
                break;
        }
    }

    @Subscribe
    public void onEvent(String key) {
        // Any String event reaches this handler; only "refreshBill" triggers a reload.
        if ("refreshBill".equals(key)) {
            recyclerView.loadData(1);
        }
    }

    @Override
    public void getData(int page, final PageDataCallBack<Object> callBack) {
        // The request depends only on selectTime and billType; the page parameter is not sent.
        RequestServer.showUserDayBill(selectTime, billType, new SimpleHttpCallBack<BillEntity>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, BillEntity billEntity) {
                super.onCallBackEntity(isSuccess, msg, billEntity);
                if (isSuccess) {
                    // On success with a null entity, only loadDone is called.
                    if (billEntity != null) {
                        if (billType == 0) {
                            tv_all_spend.setTextColor(getResourceColor(R.color.singGreen));
                            // Income shows the month total with "+" in singGreen; expense uses "-"
                            // in the logout colour, matching the row colours in onRenderView.
                            tv_all_spend.setText("+" + billEntity.getMonthBillAmount());
                        } else {
                            tv_all_spend.setTextColor(getResourceColor(R.color.logout));
                            tv_all_spend.setText("-" + billEntity.getMonthBillAmount());
                        }
                        // Rows are flattened in order: each day entry, then its bills. Two days
                        // with two bills and one bill give five rows: day, bill, bill, day, bill.
                        // A null or empty bill list leaves a day with only its summary row, and a
                        // null day list loads an empty page.
                        List<Object> objects = new ArrayList<>();
                        List<BillMoneyEntity> dayBillAmount = billEntity.getDayBillAmount();
                        if (dayBillAmount != null && dayBillAmount.size() > 0) {
                            for (BillMoneyEntity billMoneyEntity : dayBillAmount) {
                                objects.add(billMoneyEntity);
                                List<UserDayBillBean> userDayBill = billMoneyEntity.getUserDayBill();
                                if (userDayBill != null && userDayBill.size() > 0) {
                                    for (UserDayBillBean userDayBillBean : userDayBill) {
                                        objects.add(userDayBillBean);
                                    }
                                }
                            }
                        }
                        // Always delivered as page 1, replacing the whole list with this month's
                        // rows.
                        callBack.loadData(1, objects, true);
                    } else {
                        callBack.loadDone();
                    }
                } else {
                    // On failure only loadDone is called, so the rows and the header total from
                    // the last successful load stay as they were.
                    callBack.loadDone();
                }
            }
        });
    }

    @Override
    public int getItemViewLayout(Object item, int position, int viewType) {
        // Chooses the layout by runtime class; the -1 branch is never reached from getData, which
        // adds only these two classes.
        if (item instanceof BillMoneyEntity) {
            return R.layout.item_top_title;
        } else if (item instanceof UserDayBillBean) {
            return R.layout.item_bill_view;
        } else {
            return -1;
        }
    }

    @Override
    public void onRenderView(Object item, int position, int viewType, BravivioViewHolder holder) {
        // A null item renders nothing; other classes are ignored as well.
        if (item != null) {
            if (item instanceof BillMoneyEntity) {
                BillMoneyEntity entity = (BillMoneyEntity) item;
                //根据item的类型展示view
                holder.setTextView(R.id.tv_time, entity.getFormatDateTime() + "日-" + entity.getWeek());
                TextView tv_money = holder.getView(R.id.tv_money);
                if (billType == 0) {
                    // The day total's sign and colour follow billType in the same way as the month
                    // total in getData.
                    tv_money.setText(Html.fromHtml("总收入：<font color='" + getResourceColor(R.color.singGreen) + "'>+" + entity.getMoney() + "</font>元"));
                } else {
                    tv_money.setText(Html.fromHtml("总支出：<font color='" + getResourceColor(R.color.logout) + "'>-" + entity.getMoney() + "</font>元"));
                }
            } else if (item instanceof UserDayBillBean) {
                UserDayBillBean entity = (UserDayBillBean) item;
                //根据item的类型展示view
                holder.displayImage(R.id.img_bill, entity.getBillImgUrl(), R.mipmap.logo);
                holder.setTextView(R.id.tv_bill_title, entity.getTypeCodeName());
                holder.setTextView(R.id.tv_bill_remark, entity.getBillContent());
                TextView tv_money = holder.getView(R.id.tv_money);
                if (billType == 0) {
                    tv_money.setTextColor(getResourceColor(R.color.singGreen));
                    tv_money.setText("+" + entity.getBillMoney());
                } else {
                    tv_money.setTextColor(getResourceColor(R.color.logout));
                    tv_money.setText("-" + entity.getBillMoney());
                }
            }
        }
    }
}
