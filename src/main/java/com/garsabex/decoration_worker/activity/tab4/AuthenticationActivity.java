/*
 * Lets the worker pick one photo for each side of an ID card and submit both paths for real-name
 * verification. Each image view starts the album with its own action string. The album's result
 * comes back through onDefaultEvent carrying that action, which decides whether the front or the
 * back path and preview are set. submit checks that both paths exist, uploads them, and on success
 * refreshes the cached user before closing.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bravivio.android.base.AConstant;
import com.bravivio.android.base.AIntent;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.ImageUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.WorkerEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;

import org.apache.commons.lang3.StringUtils;

/**
 * 实名认证：uploads the ID card's front and back.
 */
public class AuthenticationActivity extends BravivioBaseSlidingActivity {
    /**
     * These tags come back as the event action, so a result is matched to the side that asked for
     * it.
     */
    private static final String FRONT_ACTION = "idCardFront";
    private static final String BACK_ACTION = "idCardBack";

    private ImageView img_card_front, img_card_back;
    /**
     * Null until the matching album result arrives; submit refuses while either one is empty.
     */
    private String frontPath, backPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // The album result arrives in onDefaultEvent.
        isEvent = true;
        HeadUntils.setHeadAndBack(this, "实名认证", false);
        img_card_front = getView(R.id.img_card_front);
        img_card_back = getView(R.id.img_card_back);
        img_card_front.setOnClickListener(this);
        img_card_back.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_card_front:
                startAlbum(FRONT_ACTION);
                break;
            case R.id.img_card_back:
                startAlbum(BACK_ACTION);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void startAlbum(String action) {
        Bundle bundle = new Bundle();
        // The action rides in the bundle so the result can be told apart in onDefaultEvent; a max
        // selection of 1 limits the pick to a single image.
        bundle.putString("EXTRA_DO_ACTION", action);
        bundle.putInt(AConstant.BravivioAlbumActivity.EXTRA_MAX_SELECT.name(), 1);
        AIntent.startAlbum(context, bundle);
    }

    @Override
    public void onDefaultEvent(String action, Intent data) {
        super.onDefaultEvent(action, data);
        // Other actions are ignored; picking again for the same side just replaces its path and
        // preview.
        if (FRONT_ACTION.equals(action)) {
            frontPath = data.getStringExtra(AConstant.BravivioAlbumActivity.RESULT_SINGLE_IMAGES_PATH.name());
            // R.mipmap.logo is passed to displayImage as the fallback image for the preview.
            ImageUtils.displayImage(img_card_front, frontPath, R.mipmap.logo);
        } else if (BACK_ACTION.equals(action)) {
            backPath = data.getStringExtra(AConstant.BravivioAlbumActivity.RESULT_SINGLE_IMAGES_PATH.name());
            ImageUtils.displayImage(img_card_back, backPath, R.mipmap.logo);
        }
    }

    private void submit() {
        if (StringUtils.isEmpty(frontPath)) {
            toast("请选择身份证正面照片");
        } else if (StringUtils.isEmpty(backPath)) {
            toast("请选择身份证反面照片");
        } else {
            // On success the progress stays up through reloadUser, which hides it; only a failed
            // upload hides it here.
            showProgress("提交中……");
            RequestServer.addWorkerAction(frontPath, backPath, new SimpleHttpCallBack() {
                @Override
                public void onCallBack(boolean isSuccess, String msg, Object result) {
                    super.onCallBack(isSuccess, msg, result);
                    toast(msg);
                    if (isSuccess) {
                        reloadUser();
                    } else {
                        hideProgress();
                    }
                }
            });
        }
    }

    /**
     * The profile tab shows "已认证" from the cached worker, so it is fetched again before closing.
     */
    private void reloadUser() {
        RequestServer.getUserInfo(new SimpleHttpCallBack<WorkerEntity>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, WorkerEntity worker) {
                super.onCallBackEntity(isSuccess, msg, worker);
                hideProgress();
                if (isSuccess && worker != null) {
                    // The cache is replaced only with a non-null worker's info, but finish runs
                    // whatever the fetch returns.
                    AppUserInfo.setUser(worker.getWorkerInfo());
                }
                finish();
            }
        });
    }
}
