/*
 * Lists the worker's construction cases from one server call and opens a case's details when a row
 * is tapped. getData ignores the page number, takes the "workCase" array out of the raw JSON
 * result, parses it into CaseEntity objects and delivers them as page 1. onRenderView binds each
 * row and attaches the tap handler, and a "refreshCaseAction" event reloads the list.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.NumberUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.CaseEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * desc：我的案例
 */
public class MyCaseActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<CaseEntity> {
    private BravivioSwipeRefreshRecyclerView<CaseEntity> recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_case);
        isEvent = true;
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        recyclerView = getView(R.id.recyclerView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        HeadUntils.setHeadAndBack(this, "我的案例", false);
        // The message and grey text colour are what the list shows when it has no rows.
        recyclerView.setNoData("师傅的个人案例是师傅在平台接的施工单所生成的，也是师傅技术的体现！");
        recyclerView.setNoDataTextColor(Color.parseColor("#666666"));
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(int page, final PageDataCallBack<CaseEntity> callBack) {
        // Uses an untyped callback, so the result arrives as a plain Object and is parsed by hand
        // below.
        RequestServer.showWorkDetails(new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean isSuccess, String msg, Object result) {
                super.onCallBack(isSuccess, msg, result);
                // loadDone runs before the success check, so it is called on both outcomes; on
                // success loadData follows with the parsed rows.
                callBack.loadDone();
                if (isSuccess) {
                    List<CaseEntity> list;
                    // Parses the result text as a JSON object, turns its "workCase" value back
                    // into text, then parses that text as a CaseEntity array.
                    String resultStr = JSON.parseObject(result.toString()).get("workCase").toString();
                    list = JSONArray.parseArray(resultStr, CaseEntity.class);
                    // Always page 1, so each load replaces the whole list.
                    callBack.loadData(1, list, true);
                }
            }
        });
    }

    @Override
    public void onRenderView(final CaseEntity obj, int position, int viewType, BravivioViewHolder holder) {
        // Only the first image is shown. With no images, the row shows the logo.
        if (obj.getImages() != null && obj.getImages().size() > 0) {
            holder.displayImage(R.id.img_case, obj.getImages().get(0).getFilePathUrl(), R.mipmap.logo);
        } else {
            holder.displayImage(R.id.img_case, null, R.mipmap.logo);
        }
        // Three tabs separate the village name from the work style.
        holder.setTextView(R.id.tv_case_name, obj.getVillageName() + "\t\t\t" + obj.getWorkStyle());
        // Room 3 and hall 2 give "3室2厅", followed by three tabs and the area formatted with the
        // "#.##" pattern plus "㎡".
        holder.setTextView(R.id.tv_case_room, obj.getRoom() + "室" + obj.getHall() + "厅" + "\t\t\t" + NumberUtils.numberFormat(obj.getHouseArea(), "#.##") + "㎡");
        holder.onClick(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The case is identified to the details screen only by its code, under
                // "case_code".
                getActivity(CaseDetailsActivity.class).putExtra("case_code",obj.getCaseCode()).startActivity();
            }
        });
    }

    @Subscribe
    public void onEvent(String key) {
        // Only "refreshCaseAction" reloads; other String events are ignored.
        if ("refreshCaseAction".equals(key)) {
            recyclerView.loadData(1);
        }
    }

    @Override
    public int getItemViewLayout(CaseEntity item, int position, int viewType) {
        // Every row uses the same layout.
        return R.layout.item_case_view;
    }
}
