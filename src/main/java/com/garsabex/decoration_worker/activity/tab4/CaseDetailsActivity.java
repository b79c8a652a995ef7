/*
 * Shows one worker case, loaded by the code passed in EXTRA_CASE_CODE, and lets the user share or
 * delete it. showDetail loads the case once at startup. It fills the text views, builds an image
 * carousel from the case pictures, and stores the title, text, image and id that the share menu
 * uses later. Deleting sends the same code to the server; on success it closes the screen and
 * posts "refreshCaseAction" on EventBus. The share fields stay null until the detail request
 * succeeds.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.NumberUtils;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.CaseEntity;
import com.garsabex.decoration_worker.entity.FileEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.view.MyAdvertView;
import com.garsabex.decoration_worker.view.ShareView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class CaseDetailsActivity extends BravivioBaseSlidingActivity {
    /**
     * Intent key for the case code. Both loading and deleting use the value read from it.
     */
    public static final String EXTRA_CASE_CODE = "case_code";
    /**
     * Built as "workercase_" plus the case code when the details load.
     */
    private String shareId;
    private LinearLayout ll_advert, ll_path_container;
    private TextView tv_construc_type, tv_construc_village, tv_case_address,
            tv_renovation_type, tv_renovation_style, tv_renovation_content,
            tv_case_area, tv_construc_time, tv_describe;
    private String caseCode, shareTitle, shareContent, shareImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);
        caseCode = getIntent().getStringExtra(EXTRA_CASE_CODE);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ll_advert = getView(R.id.ll_advert);
        ll_path_container = getView(R.id.ll_path_container);
        tv_construc_type = getView(R.id.tv_construc_type);
        tv_construc_village = getView(R.id.tv_construc_village);
        tv_case_address = getView(R.id.tv_case_address);
        tv_renovation_type = getView(R.id.tv_renovation_type);
        tv_renovation_style = getView(R.id.tv_renovation_style);
        tv_renovation_content = getView(R.id.tv_renovation_content);
        tv_case_area = getView(R.id.tv_case_area);
        tv_construc_time = getView(R.id.tv_construc_time);
        tv_describe = getView(R.id.tv_describe);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, "案例详情", false);
        HeadUntils.setTextRight(this, "分享", false);
        showDetail();//案例详情内容
    }

    private void initListener() {
        HeadUntils.ll_right.setOnClickListener(this);
        findViewById(R.id.btn_delete_case).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_right:
                BravivioPopupMenu popupMenu = BravivioPopupMenu.newInstance(context);
                // The menu and its ShareView are built again on each tap, so they take whatever
                // share values showDetail has stored by then.
                popupMenu.addItem(new ShareView(context, popupMenu, shareTitle, shareImg, shareContent, shareId))
                        .showFromBottomMask();
                break;
            case R.id.btn_delete_case://删除案例
                deleteCase();
                break;
        }
    }

    /**
     * 删除案例
     */
    private void deleteCase() {
        // Sends the delete for caseCode as soon as the button is tapped. The server message is
        // always toasted; on success the screen finishes first and "refreshCaseAction" is posted
        // after.
        RequestServer.deleteCaseWork(caseCode, new SimpleHttpCallBack<Object>() {
            @Override
            public void onCallBack(boolean isSuccess, String msg, Object result) {
                super.onCallBack(isSuccess, msg, result);
                toast(msg);
                if (isSuccess) {
                    finish();
                    EventBus.getDefault().post("refreshCaseAction");
                }
            }
        });
    }

    private void showDetail() {
        RequestServer.showWorkerCase(caseCode, new SimpleHttpCallBack<CaseEntity>() {

            @Override
            public void onCallBackEntity(boolean isSuccess, String msg,
                                         CaseEntity result) {
                super.onCallBackEntity(isSuccess, msg, result);
                if (isSuccess && result != null) {
                    // The village name serves as both the share title and the share text.
                    shareTitle = result.getVillageName();
                    shareContent = result.getVillageName();
                    shareId = "workercase_" + caseCode;
                    List<FileEntity> picList = result.getImages();
                    // The first picture becomes the share image. With no pictures, shareImg stays
                    // null and no carousel is added.
                    if (picList != null && picList.size() > 0) {
                        shareImg = result.getImages().get(0).getFilePathUrl();
                        showAdvert(result.getImages());//案例图片
                    }
                    tv_construc_type.setText(result.getWorkTypeO());
                    tv_construc_village.setText(result.getVillageName());
                    tv_case_address.setText(result.getAddress());
                    tv_renovation_style.setText(result.getWorkStyle());
                    tv_renovation_content.setText(result.getDecorationContent());
                    // Area text uses the "#.##" pattern followed by a square-metre sign.
                    tv_case_area.setText(NumberUtils.numberFormat(result.getHouseArea(), "#.##") + "㎡");
                    tv_describe.setText(result.getDemandSummary());

                    String beginTime = result.getBeginTime();
                    String complateTime = result.getComplateTime();
                    // Keeps the first ten characters of each time. Both present gives
                    // "begin-complete", and only one present gives that one alone. With neither,
                    // the view keeps its current text.
                    if (StringUtils.isNotEmpty(beginTime) && StringUtils.isNotEmpty(complateTime)) {
                        tv_construc_time.setText(beginTime.substring(0, 10) + "-" + complateTime.substring(0, 10));
                    } else if (StringUtils.isEmpty(beginTime) && StringUtils.isNotEmpty(complateTime)) {
                        tv_construc_time.setText(complateTime.substring(0, 10));
                    } else if (StringUtils.isNotEmpty(beginTime)) {
                        tv_construc_time.setText(beginTime.substring(0, 10));
                    }
                }
            }
        });
    }

    /**
     * Collects every image URL in list order and adds one MyAdvertView holding them to ll_advert.
     * A null or empty list adds nothing.
     */
    private void showAdvert(List<FileEntity> imagesList) {
        List<String> imgUrls = new ArrayList<>();
        if (null != imagesList && imagesList.size() > 0) {
            for (FileEntity imageEntity : imagesList) {
                imgUrls.add(imageEntity.getFilePathUrl());
            }
            MyAdvertView myAdvertView = new MyAdvertView(context, imgUrls);
            ll_advert.addView(myAdvertView);
        }

    }

}
