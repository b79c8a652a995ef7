/*
 * Collects one income or expense entry from the form (amount, category, time, direction, remark
 * and an optional photo) and sends it to the server with RequestServer.addBill. At startup it asks
 * the server for the user's bill types and preselects the first child of the first group. The
 * category picker can replace that choice, and the chosen child id is kept in typeId. The time
 * picker and the income/expense menu each fill a field that is sent to the server and a label that
 * is shown; confirm checks the labels and then sends the fields. A photo is chosen on the album
 * screen and comes back through onDefaultEvent, which stores its path and replaces the camera
 * button with a preview.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bravivio.android.base.AConstant;
import com.bravivio.android.base.AIntent;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioMenuClick;
import com.bravivio.android.base.utils.DensityUtils;
import com.bravivio.android.base.utils.SelfDateTimeUtils;
import com.bravivio.android.base.views.menu.BravivioMenuItem;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.BillTypeEntity;
import com.garsabex.decoration_worker.listener.OnBillTypeSelectedListener;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.util.SoftkeyboardUtils;
import com.garsabex.decoration_worker.view.CustomPickerView;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class BookkeepingActivity extends BravivioBaseSlidingActivity {

    private LinearLayout ll_camera;
    private EditText et_money, et_remarks;
    private TextView tv_classify_type, tv_time, tv_bill_type;
    /**
     * Direction sent to the server: the menu sets 0 for 收入 and 1 for 支出. typeId holds the id of
     * the selected child bill type.
     */
    private int type, typeId;//1代表支出
    private ImageView img_path;
    /**
     * Local path of the picked photo, set only in onDefaultEvent. It stays null when no photo is
     * picked and is passed to addBill as it is.
     */
    private String imgpath;
    /**
     * Time in yyyy-MM-dd HH:mm form for the server. tv_time shows the same moment in a separate
     * display format, and only this field is sent.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookkeeping);

        isEvent = true;

        initView();
        initData();
        initListener();
    }

    private void initView() {
        et_money = getView(R.id.et_money);
        et_remarks = getView(R.id.et_remarks);
        img_path = getView(R.id.img_path);
        et_money = getView(R.id.et_money);
        ll_camera = getView(R.id.ll_camera);
        tv_bill_type = getView(R.id.tv_bill_type);
        tv_time = getView(R.id.tv_time);
        tv_classify_type = getView(R.id.tv_classify_type);
    }

    private void initData() {
        HeadUntils.setTextRight(this, "完成", false);
        HeadUntils.setHeadAndBack(this, "记一笔", false);
        showDefaultType();
    }

    /**
     * Loads the user's bill type tree and selects the first child of the first group when that
     * group has children. For example, group "A" with children "x" and "y" gives the label "Ax"
     * and the typeId of "x". On a failed or empty reply nothing is set, so typeId stays 0 and the
     * label is left as it was.
     */
    private void showDefaultType() {
        RequestServer.showUserBillType(new SimpleHttpCallBack<List<BillTypeEntity>>() {
            @Override
            public void onCallBackEntity(boolean status, String msg, List<BillTypeEntity> result) {
                super.onCallBackEntity(status, msg, result);
                if (status && result != null && result.size() > 0) {
                    List<BillTypeEntity> childTypes = result.get(0).getBillTypes();
                    if (null != childTypes && childTypes.size() > 0) {
                        typeId = childTypes.get(0).getTypeId();
                        tv_classify_type.setText(result.get(0).getTypeName() + childTypes.get(0).getTypeName());
                    }
                }
            }
        });
    }

    private void initListener() {
        HeadUntils.ll_right.setOnClickListener(this);
        findViewById(R.id.ll_classify).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
        findViewById(R.id.ll_spend).setOnClickListener(this);
        findViewById(R.id.fl_add).setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        img_path.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_add://添加类别
                getActivity(BillTypeListActivity.class).startActivity();
                break;
            case R.id.ll_classify://类型分类
                // Closes the soft keyboard first so it does not stay open over the picker. The
                // same step runs for the time picker.
                SoftkeyboardUtils.closeKeyboard(this);
                CustomPickerView.getInstance().showBillType(context, new OnBillTypeSelectedListener() {
                    @Override
                    public void onSelected(String classify, int parentTypeId, String content, int childTypeId) {
                        tv_classify_type.setText(classify + content);
                        // The picker's last argument is the chosen child type's id from the server,
                        // as on the default path.
                        typeId = childTypeId;
                    }
                });
                break;
            case R.id.ll_time://时间
                SoftkeyboardUtils.closeKeyboard(this);
                CustomPickerView.getInstance().showTime(context, "", TimePickerView.Type.ALL, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Keeps two renderings of the picked Date. The dash form goes to the
                        // server through time, and the 年月日 form is only displayed, though it is
                        // the text confirm checks for emptiness.
                        time = SelfDateTimeUtils.formatMillisecond(date.getTime(), "yyyy-MM-dd HH:mm");
                        tv_time.setText(SelfDateTimeUtils.formatMillisecond(date.getTime(), "yyyy年MM月dd日 HH:mm"));
                    }
                });
                break;
            case R.id.ll_spend://点击支出还是收入
                // Bottom menu with two items. Each pick sets both type and the label, and confirm
                // only accepts once that label is non-empty.
                BravivioPopupMenu.newInstance(context)
                        .addItem("收入", new OnBravivioMenuClick() {
                            @Override
                            public void onClick(BravivioMenuItem item, View view) {
                                type = 0;
                                tv_bill_type.setText("收入");
                            }
                        })
                        .addItem("支出", new OnBravivioMenuClick() {
                            @Override
                            public void onClick(BravivioMenuItem item, View view) {
                                type = 1;
                                tv_bill_type.setText("支出");
                            }
                        })
                        .setItemTitleGravity(Gravity.CENTER)
                        .setLineColor(getResourceColor(R.color.colorLine))
                        .setLineMargin(DensityUtils.dip2px(1))
                        .showFromBottomMask();
                break;
            case R.id.ll_right:
                confirm();
                break;
            // Both the camera button and the preview open the album limited to one picture. The
            // EXTRA_DO_ACTION value is the same action string that onDefaultEvent matches to take
            // the result.
            case R.id.ll_camera:
            case R.id.img_path:
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_DO_ACTION", "accountImg");
                bundle.putInt(AConstant.BravivioAlbumActivity.EXTRA_MAX_SELECT.name(), 1);
                AIntent.startAlbum(context, bundle);
                break;
        }

    }

    /**
     * Checks the visible texts in a fixed order (amount, category, time, direction, remark) and
     * toasts only the first empty one. Once all are filled, it sends the stored values money,
     * typeId, type, imgpath, remark and time; the photo is not required.
     */
    private void confirm() {
        String money = et_money.getText().toString();
        String classifyType = tv_classify_type.getText().toString();
        String createTime = tv_time.getText().toString();
        String billtype = tv_bill_type.getText().toString();
        String remark = et_remarks.getText().toString();
        if (StringUtils.isEmpty(money)) {
            toast("请输入金额");
        } else if (StringUtils.isEmpty(classifyType)) {
            toast("请选择账单类型分类");
        } else if (StringUtils.isEmpty(createTime)) {
            toast("请选择时间");
        } else if (StringUtils.isEmpty(billtype)) {
            toast("请选择收入还是支出");
        } else if (StringUtils.isEmpty(remark)) {
            toast("请填写备注");
        } else {
            showProgress("保存中……");
            // The callback always hides the progress and shows the server message. Only on success
            // does it post "refreshBill" on EventBus for subscribers and then close the screen.
            RequestServer.addBill(money, typeId, type, imgpath, remark, time, new SimpleHttpCallBack<Object>() {
                @Override
                public void onCallBack(boolean isSuccess, String msg, Object result) {
                    super.onCallBack(isSuccess, msg, result);
                    hideProgress();
                    toast(msg);
                    if (isSuccess) {//成功
                        EventBus.getDefault().post("refreshBill");
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onDefaultEvent(String action, Intent data) {
        super.onDefaultEvent(action, data);
        // Only the "accountImg" action is handled here. A new path replaces any earlier one, the
        // preview becomes visible and the camera button is hidden, so later taps reach the album
        // through img_path.
        if ("accountImg".equals(action)) {
            imgpath = data.getStringExtra(AConstant.BravivioAlbumActivity.RESULT_SINGLE_IMAGES_PATH.name());
            img_path.setVisibility(View.VISIBLE);
            displayImage(img_path, imgpath);
            ll_camera.setVisibility(View.GONE);
        }
    }
}
