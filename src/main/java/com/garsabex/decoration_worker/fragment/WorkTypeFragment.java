/*
 * Shows a paged, pull-to-refresh list of construction orders for one work type and opens the
 * detail screen of a tapped order. Auto-loading starts switched off. A one-shot location request
 * saves the coordinates when it succeeds, then turns auto-load on and loads page 1, so no request
 * is sent before the location callback. The list then calls getData for each page and onRenderView
 * for each row. The work type id comes from the arguments set by the creating fragment.
 */
package com.garsabex.decoration_worker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.fragment.BravivioBaseFragment;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.NumberUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.bravivio.base.map.listener.OnBravivioLocationListener;
import com.bravivio.base.map.utils.BravivioMapUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab1.ConstructionDetailActivity;
import com.garsabex.decoration_worker.entity.ConstructionEntity;
import com.garsabex.decoration_worker.server.RequestServer;

import java.util.List;

public class WorkTypeFragment extends BravivioBaseFragment implements OnBravivioRecyclerDataListener<ConstructionEntity> {
    /**
     * The same key Tab5Fragment writes into each page it creates.
     */
    public static final String EXTRA_WORK_TYPE_ID = "work_typeid";
    private BravivioSwipeRefreshRecyclerView<ConstructionEntity> recyclerView;
    /**
     * Latitude and longitude stay at 0.0 when the location request fails or returns null, and the
     * order request is still sent with those values.
     */
    private double latitude;
    private double longitude;
    private int workId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_type, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs an arguments bundle to be present; if the key is absent, workId is 0, which
        // getData sends as "0".
        workId = getArguments().getInt(EXTRA_WORK_TYPE_ID, 0);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        recyclerView = getView(R.id.recyclerView);
        // Kept off so the list does not fetch a page before initData has coordinates to send.
        recyclerView.setAutoLoad(false);
    }

    private void initData() {
        BravivioMapUtils.getInstance(context).startLocation(new OnBravivioLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        latitude = aMapLocation.getLatitude();//获取纬度
                        longitude = aMapLocation.getLongitude();//获取经度
                    }
                }
                // Runs on failure too, so the list still loads, just without a real position.
                recyclerView.setAutoLoad(true);
                recyclerView.loadData(1);
            }
        });
    }

    private void initListener() {
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(int page, PageDataCallBack<ConstructionEntity> callBack) {
        // The page number is passed through unchanged and echoed back to callBack so the list can
        // match the reply to its request.
        RequestServer.showOrders(page, latitude, longitude, String.valueOf(workId), "", new SimpleHttpCallBack<List<ConstructionEntity>>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, List<ConstructionEntity> constructionEntities) {
                super.onCallBackEntity(isSuccess, msg, constructionEntities);
                // The result is handed back whether or not the call succeeded, so a failed call
                // passes whatever list the callback received, possibly null.
                callBack.loadData(page, constructionEntities);
            }
        });
    }

    @Override
    public void onRenderView(final ConstructionEntity obj, int position, int type, BravivioViewHolder holder) {
        holder.setTextView(R.id.tv_village_name, obj.getVillageName());
        holder.setTextView(R.id.tv_time, obj.getReleaseTimne());
        holder.setTextView(R.id.tv_address, obj.getAddress());
        holder.setTextView(R.id.tv_house, obj.houseDetail());
        holder.setTextView(R.id.tv_content, "内容：" + obj.getWorkContent()); //内容
        // The budget figure is formatted with the #.## pattern before the suffix is added, which
        // keeps at most two decimals in DecimalFormat style, e.g. 1.5 stays 1.5 and 2.0 shows as
        // 2.
        holder.setTextView(R.id.tv_settlement, "预算金额：" + NumberUtils.numberFormat(obj.getBudgetFee(), "#.##") + "万元");//预算金额
        holder.setTextView(R.id.tv_distance, obj.getDistanceStr());//距离
        // Only the label prefix depends on the demand type: 0 gives the design prefix, 3 the
        // construction prefix, and any other value, e.g. 1 or 2, the decoration prefix; the date
        // field is the same in every case.
        if (obj.getDemandType() == 0) {
            holder.setTextView(R.id.tv_construc_time, "计划设计时间：" + obj.getPlanConstructDate());
        } else if (obj.getDemandType() == 3) {
            holder.setTextView(R.id.tv_construc_time, "计划施工时间：" + obj.getPlanConstructDate());
        } else {
            holder.setTextView(R.id.tv_construc_time, "计划装修时间：" + obj.getPlanConstructDate());
        }
        // obj is final so each row's listener opens the detail screen with that row's own demand
        // code.
        holder.onClick(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity(ConstructionDetailActivity.class)
                        .putExtra("demand_code", obj.getDemandCode())
                        .startActivity();
            }
        });
    }

    @Override
    public int getItemViewLayout(ConstructionEntity obj, int position, int type) {
        // Every row uses the same layout, whatever its position or type.
        return R.layout.item_work_type_fragment;
    }
}
