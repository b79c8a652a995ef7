/*
 * Builds a two-tab location filter whose one recycler list shows either local distance options or
 * areas fetched from the server, chosen by loadType. A tab click sets loadType, restyles both tabs
 * through change and asks the recycler for page 1, which calls back into getData. onRenderView
 * binds each row by its runtime type, and a tap posts an Intent with "EXTRA_DO_ACTION" set to
 * "location" plus either a distance code or a region name, then closes the popup. The distance
 * list is parsed once at construction, while the area list is fetched again on every reload.
 */
package com.garsabex.decoration_worker.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioRecyclerView;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.AreaEntity;
import com.garsabex.decoration_worker.entity.ScreenDataEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Location filter shown inside a BravivioPopupMenu. It switches between the nearby distances read
 * from the bundled nearby.json and the area list fetched from the server. A picked item is posted
 * to EventBus as an Intent.
 */
public class ScreenLocationView extends FrameLayout implements View.OnClickListener, OnBravivioRecyclerDataListener<Object> {
    private BravivioRecyclerView<Object> recyclerView;
    private BravivioPopupMenu bravivioPopupMenu;
    private Context context;
    private TextView tv_near, tv_area;
    private List<ScreenDataEntity> list;
    /**
     * Read by getData to pick the data source; it is set only in onClick, just before each reload.
     */
    private int loadType;//0为查看附近,1为查看全部

    public ScreenLocationView(Context context, BravivioPopupMenu bravivioPopupMenu) {
        super(context);
        this.context = context;
        this.bravivioPopupMenu = bravivioPopupMenu;

        // Inflated without a root and then added, so the root's layout_ attributes from the XML
        // are not applied to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_screen_location_view, null);
        addView(view);

        tv_near = view.findViewById(R.id.tv_near);
        tv_area = view.findViewById(R.id.tv_area);
        recyclerView = view.findViewById(R.id.recyclerView);

        initData();
        initListener();
    }

    private void initData() {
        // Parsed once here and reused for every reload of the nearby tab; getData treats a null or
        // empty result as no rows.
        list = JSON.parseArray(AppUserInfo.getJson(context, "nearby.json"), ScreenDataEntity.class);

        // This view supplies both the data and the row rendering for the recycler.
        recyclerView.setOnBravivioRecyclerDataListener(this);

    }

    private void initListener() {
        tv_near.setOnClickListener(this);
        tv_area.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_near:
                loadType = 0;
                change(0);
                recyclerView.loadData(1);
                break;
            case R.id.tv_area:
                loadType = 1;
                change(1);
                recyclerView.loadData(1);
                break;
        }

    }




    /**
     * flag 0 highlights the nearby tab and 1 the area tab; any other value leaves both in the
     * unselected colours.
     */
    private void change(int flag) {
        tv_near.setTextColor(flag == 0 ? context.getColor(R.color.colorPrimary) : context.getColor(R.color.textColor3));
        tv_near.setBackgroundColor(flag == 0 ? context.getColor(R.color.colorDefaultBg) : context.getColor(R.color.white));
        tv_area.setTextColor(flag == 1 ? context.getColor(R.color.colorPrimary) : context.getColor(R.color.textColor3));
        tv_area.setBackgroundColor(flag == 1 ? context.getColor(R.color.colorDefaultBg) : context.getColor(R.color.white));
    }

    @Override
    public void getData(int page, PageDataCallBack<Object> callBack) {
        List<Object> objectList = new ArrayList<>();
        objectList.clear();

        if (loadType == 0) {
            if (list != null && list.size() > 0) {
                for (ScreenDataEntity screenDataEntity : list) {
                    objectList.add(screenDataEntity);
                }
            }
            callBack.loadData(1, objectList, true);

        } else {
            // objectList is captured by the callback and filled there, after this method has
            // returned.
            RequestServer.showArea(new SimpleHttpCallBack<List<AreaEntity>>() {
                @Override
                public void onCallBackEntity(boolean isSuccess, String message, List<AreaEntity> areaEntities) {
                    super.onCallBackEntity(isSuccess, message, areaEntities);
                    // A successful but empty response still loads an empty page; a failure only
                    // ends loading.
                    if (isSuccess) {
                        if (areaEntities != null && areaEntities.size() > 0) {
                            for (AreaEntity areaEntity : areaEntities) {
                                objectList.add(areaEntity);
                            }
                        }
                        callBack.loadData(1, objectList, true);
                    } else {
                        callBack.loadDone();
                    }
                }
            });

        }
    }

    @Override
    public void onRenderView(final Object obj, int position, int viewType, BravivioViewHolder holder) {

        // Rows may hold either entity type because the list is typed as Object; each type supplies
        // its own label.
        if (obj instanceof ScreenDataEntity) {
            holder.setTextView(R.id.tvType, ((ScreenDataEntity) obj).getScreen());
        } else if (obj instanceof AreaEntity) {
            holder.setTextView(R.id.tvType, ((AreaEntity) obj).getArea());
        }

        holder.onClick(R.id.tvType, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is only an EventBus message and is never launched; receivers read
                // "distance" (the screen code) for a nearby item or "region" (the area name) for
                // an area, never both.
                Intent intent = new Intent();
                intent.putExtra("EXTRA_DO_ACTION", "location");
                if (obj instanceof ScreenDataEntity) {
                    intent.putExtra("distance", ((ScreenDataEntity) obj).getScreenCode());
                } else if (obj instanceof AreaEntity) {
                    intent.putExtra("region", ((AreaEntity) obj).getArea());
                }
                EventBus.getDefault().post(intent);

                // Closing after the post means a tap both applies the filter and dismisses the
                // popup.
                bravivioPopupMenu.close();
            }
        });

    }

    @Override
    public int getItemViewLayout(Object o, int position, int viewType) {

        return R.layout.item_screen_childer_view;
    }

}
