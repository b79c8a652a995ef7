/*
 * A popup panel that lists work types fetched from the server and reports the one the user taps.
 * The embedded recycler calls back into this view to load data, pick a row layout and bind each
 * row. Tapping a row closes the popup and posts an Intent on the default EventBus. The Intent
 * carries the constructor's type plus the chosen item's name and code. The cancel button only
 * closes the popup.
 */
package com.garsabex.decoration_worker.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioRecyclerView;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.WorkTypeEntity;
import com.garsabex.decoration_worker.server.RequestServer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkTypeView extends FrameLayout implements OnBravivioRecyclerDataListener<WorkTypeEntity> {
    private BravivioPopupMenu bravivioPopupMenu;
    /**
     * Never used for the request; it is only copied into the posted event as "workType" so the
     * receiver knows which selection this was.
     */
    private int type;
    private BravivioRecyclerView<WorkTypeEntity> recyclerView;

    public WorkTypeView(Context context, final BravivioPopupMenu bravivioPopupMenu, int type) {
        super(context);
        this.bravivioPopupMenu = bravivioPopupMenu;
        this.type = type;
        View v = LayoutInflater.from(context).inflate(R.layout.item_work_type_view, this);
        recyclerView = v.findViewById(R.id.recyclerView);
        // Registering this view makes the recycler call getData, getItemViewLayout and
        // onRenderView here.
        recyclerView.setOnBravivioRecyclerDataListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bravivioPopupMenu.close();
            }
        });
    }

    @Override
    public void getData(final int page, final PageDataCallBack<WorkTypeEntity> callBack) {
        // The requested page is ignored: every call asks showWorkType with 0 and reports the whole
        // result as page 1.
        RequestServer.showWorkType(0, new SimpleHttpCallBack<List<WorkTypeEntity>>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String responseMessage, List<WorkTypeEntity> data) {
                super.onCallBackEntity(isSuccess, responseMessage, data);
                // The list is passed on whether or not isSuccess is true.
                callBack.loadData(1, data, true);
            }
        });
    }

    @Override
    public int getItemViewLayout(WorkTypeEntity data, int position, int viewType) {
        return R.layout.item_work_type;
    }

    @Override
    public void onRenderView(final WorkTypeEntity data, int position, int viewType, BravivioViewHolder holder) {
        holder.setTextView(R.id.tv_work_type, data.getScreenName());
        holder.onClick(R.id.tv_work_type, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the event is posted, so it is gone by the time
                // subscribers react.
                bravivioPopupMenu.close();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_DO_ACTION", "workTypeAction");
                intent.putExtra("workType", type);
                intent.putExtra("worktypeName", data.getScreenName());
                intent.putExtra("worktypeCode", data.getScreenCode());
                // Subscribers to Intent events tell this one apart by EXTRA_DO_ACTION being
                // "workTypeAction".
                EventBus.getDefault().post(intent);
            }
        });
    }
}
