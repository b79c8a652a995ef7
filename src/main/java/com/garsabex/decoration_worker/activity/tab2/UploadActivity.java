/*
 * Collects a written description and up to five photos for one order, then submits them as a
 * progress update or as a completion report, chosen by the work_state extra (0 or 1). Picked photo
 * paths are kept in imgPaths. showDefault appends the add-photo tile that opens the album,
 * onDefaultEvent appends the album's result, and setImgs rebuilds the thumbnail row from the list.
 * confirm validates the text and sends the codes, paths, state and text through
 * RequestServer.addProgress. On success it posts "refreshProgressList", the string
 * UploadProgressActivity reloads on.
 */
package com.garsabex.decoration_worker.activity.tab2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravivio.android.base.AConstant;
import com.bravivio.android.base.AIntent;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.ImageUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 施工进度上传和施工完成页面
 */
public class UploadActivity extends BravivioBaseSlidingActivity {
    public static final String EXTRA_WORK_STATE = "work_state";
    public static final String EXTRA_DEMAND_CODE = "demand_code";
    public static final String EXTRA_OWNER_CODE = "owner_code";
    public static final String EXTRA_UPLOAD_IMAGE_ACTION = "upload_image_action";

    private EditText et_explain;
    private FlexboxLayout flexbox_progress;

    private int workState;//0：施工进度，1：施工完成
    private String demandCode;//单子编号
    private String ownerCode;//业主编号

    /**
     * Every add or delete changes this list first and then calls setImgs, which redraws the row
     * from it. Its size also sets how many more images the album may return.
     */
    private List<String> imgPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        isEvent = true;

        // Defaults to 0 when the extra is absent, so a missing extra opens the progress-update
        // variant.
        workState = getIntent().getIntExtra(EXTRA_WORK_STATE, 0);
        demandCode = getIntent().getStringExtra(EXTRA_DEMAND_CODE);
        ownerCode = getIntent().getStringExtra(EXTRA_OWNER_CODE);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        et_explain = getView(R.id.et_explain);
        flexbox_progress = getView(R.id.flexbox_progress);
    }

    private void initData() {
        //标题初始化
        HeadUntils.setHeadAndBack(this, workState == 0 ? "上传施工进度" : "上传施工完成", false);
        HeadUntils.setTextRight(this, "完成", false);
        et_explain.setHint(workState == 0 ? "施工进度说明：最少写10字" : "施工完成说明：最少写10字");
        //背景图初始化
        showDefault();
    }

    /**
     * 显示默认图
     */
    private void showDefault() {
        // A fresh tile is inflated on each call and added last. setImgs clears the container and
        // calls this at its end, so the tile always follows the thumbnails.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_uploda_img, null);
        inflate.findViewById(R.id.img_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // This same tag is what onDefaultEvent compares actionName against to recognise
                // the album's result.
                extras.putString("EXTRA_DO_ACTION", UploadActivity.EXTRA_UPLOAD_IMAGE_ACTION);
                // This is the allowance left out of five. With 2 images held, the album opens with
                // a limit of 3; with 5 held, the value passed is 0.
                extras.putInt(AConstant.BravivioAlbumActivity.EXTRA_MAX_SELECT.name(), 5 - imgPaths.size());
                AIntent.startAlbum(context, extras);
            }
        });
        flexbox_progress.addView(inflate);
    }

    private void initListener() {
        HeadUntils.ll_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //完成按钮
            case R.id.ll_right:
                confirm();
                break;
        }
    }

    /**
     * 确定
     */
    private void confirm() {
        String content = et_explain.getText().toString();
        //输入控制
        if (StringUtils.isEmpty(content)) {
            toast("请输入" + (workState == 0 ? "施工进度说明" : "施工完成说明"));
            return;
        }
        // length() counts UTF-16 chars, so each Chinese character counts as one. A 9-character
        // description is rejected and a 10-character one passes.
        if (content.length() < 10) {
            toast("请输入10个字");
            return;
        }

        //提交
        showProgress("上传中……");
        // imgPaths may be empty; submission does not require any photo.
        RequestServer.addProgress(demandCode, ownerCode, imgPaths, workState, content, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean isSuccess, String message, Object entity) {
                super.onCallBack(isSuccess, message, entity);
                // The server message is toasted on both success and failure. Only success closes
                // the screen and tells the progress list to refresh.
                hideProgress();
                toast(message);
                if (isSuccess) {
                    finish();
                    EventBus.getDefault().post("refreshProgressList");
                }
            }
        });
    }


    //返回图片地址
    @Override
    public void onDefaultEvent(final String actionName, Intent intent) {
        super.onDefaultEvent(actionName, intent);

        //图片返回参数
        if (EXTRA_UPLOAD_IMAGE_ACTION.equals(actionName)) {
            List<String> list = Arrays.asList(intent.getStringArrayExtra(AConstant.BravivioAlbumActivity.RESULT_IMAGES_PATH.name()));
            // Results are appended, not replaced: 2 held plus 3 returned gives 5, the cap that
            // showDefault computed the limit against.
            imgPaths.addAll(list);
            setImgs();
        }
    }

    /**
     * 显示已上传的图片
     */
    private void setImgs() {
        // Clearing first removes both the old thumbnails and the old add tile, so the showDefault
        // call at the end leaves exactly one add tile after the images.
        flexbox_progress.removeAllViews();
        if (imgPaths != null && imgPaths.size() > 0) {

            for (int i = 0; i < imgPaths.size(); i++) {
                // This is a per-iteration copy of i for the delete handler. Removing by position
                // stays consistent because every delete triggers a full rebuild, which renumbers
                // the remaining tiles.
                final int index = i;
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_img_list, null);
                ImageView img_path = inflate.findViewById(R.id.img_path);
                ImageView img_delete = inflate.findViewById(R.id.img_delete);

                ImageUtils.displayImage(img_path, imgPaths.get(i), R.mipmap.logo);
                img_delete.setVisibility(View.VISIBLE);
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgPaths.remove(index);
                        setImgs();
                    }
                });

                flexbox_progress.addView(inflate);
            }
        }
        showDefault();
    }
}
