/*
 * Lists the construction progress entries of one order and launches UploadActivity to add to them.
 * The list asks getData for rows, and getData fetches every entry for the demand code at once.
 * onRenderView fills each row with the worker, text, time and an image strip built by showImgs.
 * The bottom bar opens UploadActivity with work state 0, and the header's right button opens it
 * with 1; both pass the demand and owner codes. When UploadActivity succeeds it posts
 * "refreshProgressList", which onEvent turns into a reload of page 1.
 */
package com.garsabex.decoration_worker.activity.tab2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravivio.android.base.AIntent;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.DensityUtils;
import com.bravivio.android.base.utils.ImageUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioRecyclerView;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.ConstrucProgressEntity;
import com.garsabex.decoration_worker.entity.FileEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 上传施工进度页面施工完成页面
 */
public class UploadProgressActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<ConstrucProgressEntity> {
    public static final String EXTRA_DEMAND_CODE = "demand_code";
    public static final String EXTRA_OWNER_CODE = "owner_code";

    private BravivioRecyclerView<ConstrucProgressEntity> recyclerView;

    private String demandCode;//单子编号
    private String ownerCode;//业主编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_progress);
        isEvent = true;

        demandCode = getIntent().getStringExtra(EXTRA_DEMAND_CODE);
        ownerCode = getIntent().getStringExtra(EXTRA_OWNER_CODE);


        initView();
        initData();
        initListener();
    }

    private void initView() {
        recyclerView = getView(R.id.recyclerView);

    }

    private void initData() {
        //标题初始化
        HeadUntils.setHeadAndBack(this, "施工进度", false);
        HeadUntils.setTextRight(this, "施工完成", false);
    }

    private void initListener() {
        // This activity supplies the list's rows through getData, getItemViewLayout and
        // onRenderView below.
        recyclerView.setOnBravivioRecyclerDataListener(this);
        // Both the header's right button and the bottom bar route to onClick, which tells them
        // apart by view id.
        HeadUntils.ll_right.setOnClickListener(this);
        findViewById(R.id.ll_bottom).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //上传进度按钮
            case R.id.ll_bottom:
                // Work state 0 makes UploadActivity a progress update; the 1 in the next case
                // makes it a completion report.
                getActivity(UploadActivity.class)
                        .putExtra(UploadActivity.EXTRA_DEMAND_CODE, demandCode)
                        .putExtra(UploadActivity.EXTRA_WORK_STATE, 0)
                        .putExtra(UploadActivity.EXTRA_OWNER_CODE, ownerCode)
                        .startActivity();
                break;
            //施工完成按钮
            case R.id.ll_right:
                getActivity(UploadActivity.class)
                        .putExtra(UploadActivity.EXTRA_DEMAND_CODE, demandCode)
                        .putExtra(UploadActivity.EXTRA_WORK_STATE, 1)
                        .putExtra(UploadActivity.EXTRA_OWNER_CODE, ownerCode)
                        .startActivity();
                break;
        }
    }

    /**
     * pageIndex is ignored. The request carries only the demand code, and the whole result is
     * handed back as page 1 every time.
     */
    @Override
    public void getData(int pageIndex, final PageDataCallBack<ConstrucProgressEntity> callBack) {
        //请求施工进度
        RequestServer.getProgress(demandCode, new SimpleHttpCallBack<List<ConstrucProgressEntity>>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String message, List<ConstrucProgressEntity> entity) {
                super.onCallBackEntity(isSuccess, message, entity);
                callBack.loadData(1, entity, true);
            }
        });
    }

    @Override
    public void onRenderView(final ConstrucProgressEntity data, int position, int viewType, BravivioViewHolder holder) {
        holder.displayImage(R.id.cir_head, data.getWorkerIconUrl(), R.mipmap.logo);
        holder.setTextView(R.id.tv_user_name, data.getWorkerName());
        holder.setTextView(R.id.tv_explain, data.getWorkSummary());
        holder.setTextView(R.id.tv_time, data.getUploadTime());

        //设置图片
        LinearLayout ll_img_container = holder.getView(R.id.ll_img_container);
        showImgs(ll_img_container, data.getImages());

    }

    /**
     * Clearing the container first keeps a row that is rendered again from keeping images from an
     * earlier entry.
     */
    private void showImgs(LinearLayout ll_img_container, final List<FileEntity> images) {
        ll_img_container.removeAllViews();
        if (images != null && images.size() > 0) {
            // paths is filled as the loop runs, but the click handlers read it only when tapped.
            // By then the loop has filled every slot, so the viewer always gets the full set.
            final String[] paths = new String[images.size()];
            for (int i = 0; i < images.size(); i++) {
                paths[i] = images.get(i).getFilePathUrl();
                final int j = i;

                View inflate = LayoutInflater.from(context).inflate(R.layout.item_upload_progress_img, null);
                ImageView img_progress = inflate.findViewById(R.id.img_progress);
                ImageUtils.displayImage(img_progress, images.get(i).getFilePathUrl(), R.mipmap.logo);
                //设置图片宽度
                LinearLayout.LayoutParams layoutParams;
                // With fewer than five images, each keeps its natural width. From five on, each
                // gets width 0 and weight 1, so 6 images split the row into six equal shares, less
                // the 5dp gaps.
                if (images.size() < 5) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                }
                //除第一个外都设置左边距
                layoutParams.setMargins(i == 0 ? 0 : DensityUtils.dip2px(5), 0, 0, 0);
                inflate.setLayoutParams(layoutParams);
                img_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the viewer at the tapped image's URL, with all of this entry's
                        // URLs as the gallery. j is a per-iteration copy of i, so each handler
                        // remembers its own image.
                        AIntent.startShowImage(context, images.get(j).getFilePathUrl(), paths);
                    }
                });

                ll_img_container.addView(inflate);
            }
        }

    }

    @Override
    public int getItemViewLayout(ConstrucProgressEntity data, int position, int viewType) {
        // Every entry uses the same row layout, whatever its data or position.
        return R.layout.item_upload_progress;
    }

    @Subscribe
    public void onEvent(String message) {
        // Only this exact string triggers a reload. Other strings posted on the bus, such as
        // "refreshSuccessReceipt", are ignored here.
        if ("refreshProgressList".equals(message)) {
            recyclerView.loadData(1);
        }
    }
}
