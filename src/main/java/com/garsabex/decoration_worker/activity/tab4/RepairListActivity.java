/*
 * Shows a paged swipe-refresh list of maintenance construction orders for the logged-in worker,
 * requested together with the device location. initData pauses auto-loading, reads the worker code
 * and starts a location request. Only the location callback resumes auto-loading and loads page 1,
 * so every request carries the fix if one succeeded and 0.0 otherwise. The list then calls getData
 * for each page, and getItemViewLayout and onRenderView for each row. Tapping a row opens the
 * construction detail screen in mode 0.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.bravivio.base.map.listener.OnBravivioLocationListener;
import com.bravivio.base.map.utils.BravivioMapUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab1.ConstructionDetailActivity;
import com.garsabex.decoration_worker.entity.ConstructionEntity;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 维保施工单
 */
public class RepairListActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<ConstructionEntity> {

    private BravivioSwipeRefreshRecyclerView<ConstructionEntity> recyclerView;
    private String workerCode;
    /**
     * Both stay 0.0 until a successful fix, and each page request sends their current values.
     */
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        recyclerView = getView(R.id.recyclerView);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, "维保施工单", false);
        // Text shown when a page load yields no rows.
        recyclerView.setNoData("维保单是安选师傅在平台接的施工单所生成的，维保单师傅在接单时跟业主自由协商是否需要！");
        recyclerView.setNoDataTextColor(Color.parseColor("#666666"));
        // Holds off loading so no request goes out before the location callback has had its chance
        // to set the coordinates.
        recyclerView.setAutoLoad(false); // 暂停加载数据

        UserEntity userEntity = AppUserInfo.getUser();
        // Without a stored user, workerCode stays null and is sent as null in every request.
        if (userEntity != null) {
            workerCode = userEntity.getWorkerCode();
        }

        BravivioMapUtils.getInstance(context).startLocation(new OnBravivioLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                // A null result and a failed fix both still unblock the list, so it loads with 0.0
                // coordinates instead of staying empty.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                    }
                }
                // Re-enables the auto-loading paused in initData, then explicitly requests the
                // first page.
                recyclerView.setAutoLoad(true); // 解开暂停加载数据
                recyclerView.loadData(1);
            }
        });
    }

    private void initListener() {
        // The list obtains its pages and row views from this activity through this listener.
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(final int page, final PageDataCallBack<ConstructionEntity> callBack) {
        // Passes the page number, worker code, the fixed argument 10 and the last known
        // coordinates.
        RequestServer.showMyFocusOn(page, workerCode, 10, latitude, longitude, new SimpleHttpCallBack<List<ConstructionEntity>>() {
            @Override
            public void onCallBackEntity(boolean success, String message, List<ConstructionEntity> list) {
                super.onCallBackEntity(success, message, list);
                // The list is handed back whatever the success flag, so how a failed page is shown
                // is left to PageDataCallBack.
                callBack.loadData(page, list);
            }
        });
    }

    @Override
    public int getItemViewLayout(ConstructionEntity obj, int position, int viewtype) {
        // Every row uses the same layout whatever its position or view type.
        return R.layout.item_fragment_tab1;
    }

    @Override
    public void onRenderView(final ConstructionEntity obj, int position, int viewtype, BravivioViewHolder holder) {
        holder.setTextView(R.id.tv_time, obj.getReleaseTimne());
        // Falls back to the demand type text when the work name is null or empty.
        if (StringUtils.isNotEmpty(obj.getWorkName()))
            holder.setTextView(R.id.tv_work, obj.getWorkName());
        else
            holder.setTextView(R.id.tv_work, obj.getDemandTypeStr());
        holder.setTextView(R.id.tv_name, obj.getVillageName());
        holder.setTextView(R.id.tv_distance, obj.getDistanceStr());
        holder.setTextView(R.id.tv_load, obj.getAddress());
        holder.setTextView(R.id.tv_house, obj.houseDetail());
        holder.setTextView(R.id.tv_content, "内容：" + obj.getWorkContent());

        // Demand type 0 gets the design-time label, type 3 the construction-time label, and every
        // other type the decoration-time label. All three show the same plan date.
        if (obj.getDemandType() == 0)
            holder.setTextView(R.id.tv_contru_time, "计划设计时间：" + obj.getPlanConstructDate());
        else if (obj.getDemandType() == 3)
            holder.setTextView(R.id.tv_contru_time, "计划施工时间：" + obj.getPlanConstructDate());
        else
            holder.setTextView(R.id.tv_contru_time, "计划装修时间：" + obj.getPlanConstructDate());

        // Set explicitly on each bind because row holders are reused; every row here gets the same
        // status text.
        holder.setVisibility(R.id.tv_statu, View.VISIBLE);
        holder.setTextView(R.id.tv_statu, "抢单中");

        holder.onClick(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen in mode 0, passing both order codes taken from the
                // tapped row.
                getActivity(ConstructionDetailActivity.class)
                        .putExtra("demand_code", obj.getDemandCode())
                        .putExtra("single_code", obj.getSingleCode())
                        .putExtra("type", 0)
                        .startActivity();
            }
        });
    }
}
