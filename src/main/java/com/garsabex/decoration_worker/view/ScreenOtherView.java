/*
 * Builds one of four option-list filter popups, picked by type, reading its options from a bundled
 * JSON asset and posting the chosen code. The constructor stores type and the currently selected
 * code, then loads the list; the recycler asks getData for rows, which returns the whole list as
 * page 1. onRenderView highlights the row whose code matches selectedCode, and a tap posts an
 * Intent whose action and extra key depend on type, then closes the popup. Tapping the row that is
 * already selected posts an empty code.
 */
package com.garsabex.decoration_worker.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioRecyclerView;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.ScreenDataEntity;
import com.garsabex.decoration_worker.util.AppUserInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class ScreenOtherView extends FrameLayout implements OnBravivioRecyclerDataListener<ScreenDataEntity> {
    private BravivioRecyclerView<ScreenDataEntity> recyclerView;
    private BravivioPopupMenu bravivioPopupMenu;
    private Context context;
    private List<ScreenDataEntity> list;
    private int type;//0代表预算费用，1代表户型，2代表房子面积，3代表房子级别
    /**
     * Compared with each row's screen code; null or empty means no row is highlighted.
     */
    private String selectedCode;//选中的code

    public ScreenOtherView(Context context, BravivioPopupMenu bravivioPopupMenu, int type, String code) {
        super(context);
        this.context = context;
        this.bravivioPopupMenu = bravivioPopupMenu;
        this.type = type;
        this.selectedCode = code;

        View view = LayoutInflater.from(context).inflate(R.layout.item_screen_other_view, null);
        addView(view);
        recyclerView = view.findViewById(R.id.recyclerView);

        initData();
    }

    private void initData() {
        String json = "";
        // A type outside 0 to 3 leaves json empty, so list stays null.
        if (type == 0) {
            json = AppUserInfo.getJson(context, "budget.json");
        } else if (type == 1) {
            json = AppUserInfo.getJson(context, "doorModel.json");
        } else if (type == 2) {
            json = AppUserInfo.getJson(context, "area.json");

        } else if (type == 3) {
            json = AppUserInfo.getJson(context, "sort.json");
        }
        if (StringUtils.isNotEmpty(json)) {
            list = JSON.parseArray(json, ScreenDataEntity.class);
        }

        // This view supplies both the data and the row rendering for the recycler.
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(int page, PageDataCallBack<ScreenDataEntity> callBack) {
        if (list == null) {
            callBack.loadDone();
        }

        callBack.loadData(1, list, true);
    }

    @Override
    public void onRenderView(final ScreenDataEntity obj, int position, int viewType, BravivioViewHolder holder) {
        TextView tv = holder.getView(R.id.tvType);
        tv.setText(obj.getScreen());

        // With no selected code the row colours are left as the layout sets them.
        if (StringUtils.isNotEmpty(selectedCode)) {
            if (obj.getScreenCode().equals(selectedCode)) {
                tv.setTextColor(context.getColor(R.color.white));
                tv.setBackgroundColor(context.getColor(R.color.colorPrimary));
            } else {
                tv.setTextColor(Color.parseColor("#444444"));
                tv.setBackgroundColor(context.getColor(R.color.white));
            }
        }
        holder.onClick(R.id.tvType, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicking the already selected item clears the selection
                String code = "";
                // For example, with selectedCode "2", tapping row "2" posts "" and tapping row "3"
                // posts "3".
                if (StringUtils.isNotEmpty(selectedCode)) {
                    if (obj.getScreenCode().equals(selectedCode)) {
                        code = "";
                    } else {
                        code = obj.getScreenCode();
                    }
                } else {
                    code = obj.getScreenCode();
                }

                Intent intent = new Intent();
                // Each type has its own action name and extra key, which must match what the
                // receiver reads; a type outside 0 to 3 posts an Intent with no extras.
                if (type == 0) {
                    intent.putExtra("EXTRA_DO_ACTION", "budget");
                    intent.putExtra("budget_fee", code);
                } else if (type == 1) {
                    intent.putExtra("EXTRA_DO_ACTION", "house_type");
                    intent.putExtra("room", code);
                } else if (type == 2) {
                    intent.putExtra("EXTRA_DO_ACTION", "area");
                    intent.putExtra("house_area", code);
                } else if (type == 3) {

                    intent.putExtra("EXTRA_DO_ACTION", "sort");
                    intent.putExtra("hosue_sort", code);
                }

                EventBus.getDefault().post(intent);
                // Closed after the post so the popup goes away whatever the receiver does.
                bravivioPopupMenu.close();
            }
        });
    }

    @Override
    public int getItemViewLayout(ScreenDataEntity entity, int position, int viewType) {

        return R.layout.item_screen_childer_view;
    }
}
