/*
 * Shows a paged swipe-refresh list of construction orders fetched with RequestServer.showRobbery
 * for the logged-in worker and the device location. initData reads the worker code and starts a
 * location request; the location callback turns on auto-loading and loads page 1. Rows use the
 * same layout and rendering as the maintenance list, and tapping one opens the construction detail
 * screen in mode 1. Unlike the maintenance list, auto-loading is never paused first, so whether a
 * page loads before the location arrives depends on the list view's default.
 */
package com.garsabex.decoration_worker.activity.tab4;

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
 * 查看的单页面
 */
public class SeeofListActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<ConstructionEntity> {

    private BravivioSwipeRefreshRecyclerView<ConstructionEntity> recyclerView;

    private String workerCode;
    /**
     * Both remain 0.0 unless a location fix succeeds before a page is requested.
     */
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeof_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        recyclerView = getView(R.id.recyclerView);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, "查看的单", false);
        UserEntity userEntity = AppUserInfo.getUser();
        // Without a stored user it returns before starting location, so the load in the callback
        // below never runs from here.
        if (userEntity == null)
            return;
        workerCode = userEntity.getWorkerCode();

        BravivioMapUtils.getInstance(context).startLocation(new OnBravivioLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                // A null result or a failed fix still triggers the load, using 0.0 coordinates.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                    }
                }
                // Turns on auto-loading and requests the first page once location has been
                // attempted.
                recyclerView.setAutoLoad(true);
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
        // Passes the page number, worker code, the fixed argument 0 and the last known
        // coordinates.
        RequestServer.showRobbery(page, workerCode, 0, latitude, longitude, new SimpleHttpCallBack<List<ConstructionEntity>>() {
            @Override
            public void onCallBackEntity(boolean success, String message, List<ConstructionEntity> list) {
                super.onCallBackEntity(success, message, list);
                // Hands back the list whatever the success flag; the list view decides how a
                // failed page appears.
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
        // other type the decoration-time label, each followed by the plan date.
        if (obj.getDemandType() == 0)
            holder.setTextView(R.id.tv_contru_time, "计划设计时间：" + obj.getPlanConstructDate());
        else if (obj.getDemandType() == 3)
            holder.setTextView(R.id.tv_contru_time, "计划施工时间：" + obj.getPlanConstructDate());
        else
            holder.setTextView(R.id.tv_contru_time, "计划装修时间：" + obj.getPlanConstructDate());

        // Set on every bind because holders are reused; all rows show the same status text.
        holder.setVisibility(R.id.tv_statu, View.VISIBLE);
        holder.setTextView(R.id.tv_statu, "抢单中");

        holder.onClick(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen in mode 1 with the tapped row's demand and single codes.
                getActivity(ConstructionDetailActivity.class)
                        .putExtra("demand_code", obj.getDemandCode())
                        .putExtra("single_code", obj.getSingleCode())
                        .putExtra("type", 1)
                        .startActivity();
            }
        });
    }
}
