/*
 * Lists construction demands for a worker, with the tab chosen by the "type" argument from 0 to 4.
 * Each type calls its own RequestServer endpoint with the worker code and the device location, and
 * the row status text follows the same type. Loading is held back until a location lookup answers,
 * success or not, and then the first page is requested. EventBus string events reload the list
 * after an order is taken or deleted.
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

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 工作类型
 */
public class JobOrderFragment extends BravivioBaseFragment implements OnBravivioRecyclerDataListener<ConstructionEntity> {
    /**
     * Argument key for the tab type; onActivityCreated reads it with a default of 0.
     */
    public static final String EXTRA_TARGET_TYPE = "type";
    private BravivioSwipeRefreshRecyclerView<ConstructionEntity> recyclerView;
    /**
     * Tab selector from the arguments: 0 to 2 use paged endpoints, 3 and 4 return everything at
     * once, and any other value sends no request.
     */
    private int type;
    /**
     * Taken from the signed-in user in initData and sent with every request.
     */
    private String workerCode;
    /**
     * Coordinates stay 0.0 until a location fix succeeds; a failed lookup still loads with
     * whatever values they hold.
     */
    private double latitude;
    private double longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_job_order, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is needed for onEvent and is undone in onDestroyView.
        EventBus.getDefault().register(this);
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle.
        type = getArguments().getInt(EXTRA_TARGET_TYPE, 0);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        recyclerView = getView(R.id.recyclerView);
        // Auto-load is off so no request leaves before the location callback has set the
        // coordinates.
        recyclerView.setAutoLoad(false);
    }

    private void initData() {
        UserEntity user = AppUserInfo.getUser();
        // With no signed-in user, no location lookup starts and auto-load stays off, so nothing
        // loads on its own.
        if (user == null) return;
        workerCode = user.getWorkerCode();
        //获取当前的地址
        BravivioMapUtils.getInstance(context).startLocation(new OnBravivioLocationListener() {
            // Runs on success and on failure alike, so the list always loads once the lookup
            // answers.
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                if (null != aMapLocation && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    //获取位置后将位置传给后面一个接口
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                }
                // Turned on only now, after any coordinates are stored, and then page 1 is loaded
                // explicitly.
                recyclerView.setAutoLoad(true);
                recyclerView.loadData(1);
            }
        });
    }

    private void initListener() {
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(int page, PageDataCallBack<ConstructionEntity> pageDataCallBack) {
        // One callback serves every endpoint, and the chosen type decides how its result is paged.
        SimpleHttpCallBack httpCallBack = new SimpleHttpCallBack<List<ConstructionEntity>>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, List<ConstructionEntity> constructionEntities) {
                super.onCallBackEntity(isSuccess, msg, constructionEntities);
                //type>=3的接口不分页，一次加载全部数据
                if (type >= 3) {
                    // Types 3 and 4 send no page number, so the whole result is given as page 1.
                    pageDataCallBack.loadData(1, constructionEntities, true);
                } else {
                    pageDataCallBack.loadData(page, constructionEntities);
                }
                // loadDone follows each response, even after loadData.
                pageDataCallBack.loadDone();
            }

        };
        //通过type的类型去获取对应的接口
        if (type == 0) {
            // Types 1 and 2 call the same endpoint and differ only in the flag after the worker
            // code.
            RequestServer.showMyFocusOn(page, workerCode, 10, latitude, longitude, httpCallBack);
        } else if (type == 1) {
            RequestServer.showRobbery(page, workerCode, 0, latitude, longitude, httpCallBack);
        } else if (type == 2) {
            RequestServer.showRobbery(page, workerCode, 1, latitude, longitude, httpCallBack);
        } else if (type == 3) {
            RequestServer.showDealDemand(workerCode, 2, latitude, longitude, httpCallBack);
        } else if (type == 4) {
            RequestServer.showCompleteDemand(workerCode, latitude, longitude, httpCallBack);
        }

    }

    @Override
    public int getItemViewLayout(ConstructionEntity obj, int position, int viewType) {
        return R.layout.item_fragment_tab1;
    }

    @Override
    public void onRenderView(ConstructionEntity obj, int position, int viewType, BravivioViewHolder viewHolder) {
        viewHolder.setTextView(R.id.tv_time, obj.getReleaseTimne());
        if (StringUtils.isNotEmpty(obj.getWorkName())) {
            viewHolder.setTextView(R.id.tv_work, obj.getWorkName());
        } else {
            viewHolder.setTextView(R.id.tv_work, obj.getDemandTypeStr());
        }
        viewHolder.setTextView(R.id.tv_name, obj.getVillageName());
        viewHolder.setTextView(R.id.tv_distance, obj.getDistanceStr());
        viewHolder.setTextView(R.id.tv_load, obj.getAddress());
        viewHolder.setTextView(R.id.tv_house, obj.houseDetail());
        viewHolder.setTextView(R.id.tv_content, "内容：" + obj.getWorkContent());
        // Demand type 0 and 3 get their own date label; any other value falls back to the general
        // one.
        if (obj.getDemandType() == 0) {
            viewHolder.setTextView(R.id.tv_contru_time, "计划设计时间：" + obj.getPlanConstructDate());
        } else if (obj.getDemandType() == 3) {
            viewHolder.setTextView(R.id.tv_contru_time, "计划施工时间：" + obj.getPlanConstructDate());
        } else {
            viewHolder.setTextView(R.id.tv_contru_time, "计划装修时间：" + obj.getPlanConstructDate());
        }

        // Made visible for every row; the text comes from the tab type, and for type 4 from the
        // order status.
        viewHolder.setVisibility(R.id.tv_statu, View.VISIBLE);
        if (type == 0) {
            viewHolder.setTextView(R.id.tv_statu, "抢单中");

        } else if (type == 1) {
            viewHolder.setTextView(R.id.tv_statu, "抢单中");

        } else if (type == 2) {
            viewHolder.setTextView(R.id.tv_statu, "沟通中");

        } else if (type == 3) {
            viewHolder.setTextView(R.id.tv_statu, "施工中");
        } else if (type == 4) {
            // Only statuses 3 and 4 set a label here; any other status keeps whatever text the row
            // already had.
            if (obj.getOrderStatus() == 3) {
                viewHolder.setTextView(R.id.tv_statu, "待业主确认");

            } else if (obj.getOrderStatus() == 4) {
                viewHolder.setTextView(R.id.tv_statu, "已完工");

            }
        }
        viewHolder.onClick(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demand code, single code and this tab's type go to the detail screen.
                getActivity(ConstructionDetailActivity.class).
                        putExtra("demand_code", obj.getDemandCode()).
                        putExtra("single_code", obj.getSingleCode()).
                        putExtra("type", type).
                        startActivity();

            }
        });
    }

    //通过逻辑的判断进行刷新界面
    @Subscribe
    public void onEvent(String action) {
        // Both events just reload page 1, so the list shows the server's current state after an
        // order is taken or deleted.
        if ("refreshSuccessReceipt".equals(action)) {
            recyclerView.loadData(1);

        } else if ("deleteAction".equals(action)) {
            recyclerView.loadData(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
