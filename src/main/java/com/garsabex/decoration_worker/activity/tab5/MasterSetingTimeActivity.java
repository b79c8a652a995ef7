/*
 * Lets a worker choose between an all-day availability (timeType 0) and a custom start/end time
 * range (timeType 1), then saves the choice to the server. The two option rows switch timeType and
 * the radio icons, and they enable or disable the start and end rows that open the date-time
 * picker. Picked times live only in tv_item3 and tv_item4, which the picker callback fills and
 * confirm() reads back. confirm() checks both times only in custom mode, sends them with the mode
 * through RequestServer.modifyUserInfo, and closes the screen on success.
 */
package com.garsabex.decoration_worker.activity.tab5;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.SelfDateTimeUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.view.CustomPickerView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 师傅时间设置
 */

public class MasterSetingTimeActivity extends BravivioBaseSlidingActivity {

    /**
     * Radio-style icons for the two modes; onClick always sets one to the selected image and the
     * other to the unselected one.
     */
    private ImageView img_item1, img_item2;
    /**
     * Rows 1 and 2 choose the mode, rows 3 and 4 open the picker for the start and end time; rows
     * 3 and 4 react only while enabled.
     */
    private LinearLayout ll_item1, ll_item2, ll_item3, ll_item4;
    /**
     * Display and storage of the chosen start and end time; no other field keeps these values.
     */
    private TextView tv_item3, tv_item4;
    /**
     * A new instance starts at 0 (the int default), which is why initData disables the time rows.
     */
    private int timeType;//0--全天 1----其他

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because the view lookups resolve ids inside
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_seting_time);
        initView();
        initData();
        // initListener runs after initView because it registers the fields initView has just
        // filled.
        initListener();
    }

    private void initView() {
        ll_item1 = getView(R.id.ll_item1);
        ll_item2 = getView(R.id.ll_item2);
        ll_item3 = getView(R.id.ll_item3);
        ll_item4 = getView(R.id.ll_item4);
        tv_item3 = getView(R.id.tv_item3);
        tv_item4 = getView(R.id.tv_item4);
        img_item1 = getView(R.id.img_item1);
        img_item2 = getView(R.id.img_item2);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, "师傅时间设置", false);
        // Disables the time rows to match the initial all-day mode, so the picker cannot open
        // until row 2 is tapped.
        ll_item3.setEnabled(false);
        ll_item4.setEnabled(false);
    }

    private void initListener() {
        // Every row and the confirm button share this activity as their listener; onClick tells
        // them apart by view id.
        ll_item1.setOnClickListener(this);
        ll_item2.setOnClickListener(this);
        ll_item3.setOnClickListener(this);
        ll_item4.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch below acts on this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_item1:
                // All-day mode hides the time texts without clearing them, so confirm() still
                // reads and sends any time picked earlier.
                timeType = 0;
                img_item1.setImageResource(R.mipmap.icon_work_sel);
                img_item2.setImageResource(R.mipmap.icon_center_unselect);
                ll_item3.setEnabled(false);
                ll_item4.setEnabled(false);
                tv_item3.setVisibility(View.GONE);
                tv_item4.setVisibility(View.GONE);
                break;
            case R.id.ll_item2:
                // Custom mode enables the time rows and shows their texts so the user can pick and
                // see both times.
                timeType = 1;
                img_item1.setImageResource(R.mipmap.icon_center_unselect);
                img_item2.setImageResource(R.mipmap.icon_work_sel);
                ll_item3.setEnabled(true);
                ll_item4.setEnabled(true);
                tv_item3.setVisibility(View.VISIBLE);
                tv_item4.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_confirm://确定
                confirm();
                break;
            case R.id.ll_item3://开始时间
                // Passes 0 so the picker writes into the start-time text; 1 below targets the
                // end-time text.
                showTime(0);
                break;
            case R.id.ll_item4://结束时间
                showTime(1);
                break;
        }
    }

    /**
     * 点击确定
     */

    private void confirm() {
        // The values are read from the text views because they are the only place the picked times
        // are stored.
        String startTime = tv_item3.getText().toString();
        String endTime = tv_item4.getText().toString();
        // Empty times block submission only in custom mode; in all-day mode empty strings are sent
        // as they are.
        if (timeType==1){
            if (StringUtils.isEmpty(startTime)) {
                toast("请选择开始时间");
                return;
            }
            if (StringUtils.isEmpty(endTime)) {
                toast("请选择结束时间");
                return;
            }
        }
        // The request carries three keys: workTime for the start, endTime for the end, and
        // workTimeType for the mode (0 or 1).
        Map<String, Object> params = new HashMap<>();
        params.put("workTime", startTime);
        params.put("endTime", endTime);
        params.put("workTimeType", timeType);
        // The server message is shown whether or not the request succeeds; the activity closes
        // only on success, so after a failure the user stays on the screen and can retry.
        RequestServer.modifyUserInfo(params, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean isSuccess, String msg, Object result) {
                super.onCallBack(isSuccess, msg, result);
                toast(msg);
                if (isSuccess) finish();
            }
        });

    }

    /**
     * 选择时间
     * @param type 0---开始时间  1--结束时间
     */

    private void showTime(final int type) {
        // Opens the shared picker in TimePickerView.Type.ALL mode, so both date and time are
        // chosen; the selected Date comes back in onTimeSelect.
        CustomPickerView.getInstance().showTime(context, "选择施工空闲时间", TimePickerView.Type.ALL, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only 0 selects the start time; any other type value falls through to the
                // end-time text.
                if (type==0){
                    // Formats the selected instant as "yyyy-MM-dd HH:mm", keeping minutes and
                    // dropping seconds.
                    tv_item3.setText(SelfDateTimeUtils.formatMillisecond(date.getTime(), "yyyy-MM-dd HH:mm"));

                }else{
                    tv_item4.setText(SelfDateTimeUtils.formatMillisecond(date.getTime(), "yyyy-MM-dd HH:mm"));

                }
            }
        });
    }
}
