/*
 * Shows a worker's job-taking settings and lets them edit and resubmit them. The settings are
 * three work types with their codes, the service city, a wage amount and unit, a specialty text
 * and certificate images. onCreate binds the views, then showData fetches the user info
 * asynchronously and fills the fields and imgList, while changeLayout starts the screen read-only.
 * The edit button sets isModity, reruns changeLayout and redraws the images with delete icons and
 * an add tile. Picker results come back through onDefaultEvent and update the same fields and
 * codes that confirmModify later reads, validates and posts through RequestServer.modifyUserInfo,
 * closing the screen on success.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravivio.android.base.AConstant;
import com.bravivio.android.base.AIntent;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.ImageUtils;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.FileEntity;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.entity.WorkerEntity;
import com.garsabex.decoration_worker.listener.OnClickSelectedListener;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.view.CustomPickerView;
import com.garsabex.decoration_worker.view.WorkTypeView;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc 接工设置
 */
public class ReceiveWorkSetActivity extends BravivioBaseSlidingActivity {

    /**
     * Event code handed to the album picker as EXTRA_DO_ACTION; onDefaultEvent compares incoming
     * event codes with it to recognise returned image selections.
     */
    public static final String EXTRA_UPLOAD_IMAGE_ACTION = "upload_image_action";
    private TextView tv_work_typeM;
    private TextView tv_work_typeC1;
    private TextView tv_work_typeC2;
    private TextView tv_serving_city;
    private EditText et_hourly_wage;
    private TextView tv_good_at;
    private TextView tv_confirm;
    private TextView tv_refresh;
    private TextView tv_modity;
    private TextView tv_pay_unitprice1;
    private TextView tv_pay_unitprice2;
    private TextView tv_pay_unitprice3;
    private FlexboxLayout flexbox_img;
    private LinearLayout ll_work_typeM;
    private LinearLayout ll_work_typeC1;
    private LinearLayout ll_work_typeC2;
    private LinearLayout ll_serving_city;
    private LinearLayout ll_hourly_wage;
    private EditText et_good_at;
    private ImageView img_work_typeM;
    private ImageView img_work_typeC1;
    private ImageView img_work_typeC2;
    private ImageView img_serving_city;
    private List<String> imgList = new ArrayList<>();
    /**
     * Starts false, so the screen opens read-only; only the edit button sets it, and nothing here
     * sets it back.
     */
    private boolean isModity; //是否是编辑状态
    /**
     * Codes sent alongside the displayed names; filled from server data in showData and replaced
     * in onDefaultEvent when a work type is picked, and may still be null if neither has happened.
     */
    private String workTypeCodeM;
    private String workTypeCodeC1;
    private String workTypeCodeC2;
    /**
     * Set only through change(), both from server data and from the three unit buttons, and sent
     * unchanged as hourlyWageType.
     */
    private int hourlyWageType; //计价单位（0、1、2）
    /**
     * Certificate entities from the server; stays null until showData's callback sees worker info,
     * and confirmModify removes entries from this same list when their URL no longer appears in
     * imgList.
     */
    private List<FileEntity> certificateImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_work_set);
        isEvent = true;
        initView();
        // initData starts the asynchronous fetch and applies the read-only layout before listeners
        // are attached; the fetched data is applied later in the callback.
        initData();
        initListener();
    }

    private void initView() {
        tv_work_typeM = getView(R.id.tv_work_typeM);
        tv_work_typeC1 = getView(R.id.tv_work_typeC1);
        tv_work_typeC2 = getView(R.id.tv_work_typeC2);
        tv_serving_city = getView(R.id.tv_serving_city);
        et_hourly_wage = getView(R.id.et_hourly_wage);
        tv_good_at = getView(R.id.tv_good_at);
        tv_confirm = getView(R.id.tv_confirm);
        tv_refresh = getView(R.id.tv_refresh);
        tv_modity = getView(R.id.tv_modity);
        tv_pay_unitprice1 = getView(R.id.tv_pay_unitprice1);
        tv_pay_unitprice2 = getView(R.id.tv_pay_unitprice2);
        tv_pay_unitprice3 = getView(R.id.tv_pay_unitprice3);
        flexbox_img = getView(R.id.flexbox_img);
        ll_work_typeM = getView(R.id.ll_work_typeM);
        ll_work_typeC1 = getView(R.id.ll_work_typeC1);
        ll_work_typeC2 = getView(R.id.ll_work_typeC2);
        ll_serving_city = getView(R.id.ll_serving_city);
        ll_hourly_wage = getView(R.id.ll_hourly_wage);
        et_good_at = getView(R.id.et_good_at);
        img_work_typeM = getView(R.id.img_work_typeM);
        img_work_typeC1 = getView(R.id.img_work_typeC1);
        img_work_typeC2 = getView(R.id.img_work_typeC2);
        img_serving_city = getView(R.id.img_serving_city);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, "接工设置", false);
        showData();
        changeLayout();
    }

    private void initListener() {
        tv_refresh.setOnClickListener(this);
        tv_modity.setOnClickListener(this);
        ll_work_typeM.setOnClickListener(this);
        ll_work_typeC1.setOnClickListener(this);
        ll_work_typeC2.setOnClickListener(this);
        ll_serving_city.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_pay_unitprice1.setOnClickListener(this);
        tv_pay_unitprice2.setOnClickListener(this);
        tv_pay_unitprice3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each work-type row opens a bottom popup holding a WorkTypeView; its int argument (0
        // main, 1 and 2 secondary) is handled in onDefaultEvent as the workType extra, which
        // decides which row and code get updated.
        switch (v.getId()) {
            // Only the city name is kept; province and area names and codes are dropped, and this
            // displayed text is what confirmModify sends as serviceCity.
            case R.id.ll_serving_city:  //服务城市
                CustomPickerView.getInstance().showCityPickerView(context, new OnClickSelectedListener() {
                    @Override
                    public void cityInfo(String provinceCode, String provinceName, String cityCode, String cityName, String areaCode, String areaName) {
                        tv_serving_city.setText(cityName);
                    }
                });
                break;
            case R.id.ll_work_typeC1:
                BravivioPopupMenu menuC1 = BravivioPopupMenu.newInstance(context);
                menuC1.addItem(new WorkTypeView(context, menuC1, 1)).showFromBottomMask();
                break;
            case R.id.ll_work_typeC2:
                BravivioPopupMenu menuC2 = BravivioPopupMenu.newInstance(context);
                menuC2.addItem(new WorkTypeView(context, menuC2, 2)).showFromBottomMask();
                break;
            case R.id.ll_work_typeM:
                BravivioPopupMenu menuM = BravivioPopupMenu.newInstance(context);
                menuM.addItem(new WorkTypeView(context, menuM, 0)).showFromBottomMask();
                break;
            case R.id.tv_confirm:
                confirmModify();
                break;
            // The images must be redrawn here because delete icons and the add tile are decided
            // from isModity at draw time.
            case R.id.tv_modity:  //编辑
                isModity = true;
                changeLayout();
                setImgs();
                break;
            case R.id.tv_pay_unitprice1:
                // Unit buttons map to 0, 1 and 2 in order; they only respond once changeLayout has
                // enabled them in edit mode.
                change(0);
                break;

            case R.id.tv_pay_unitprice2:
                change(1);
                break;

            case R.id.tv_pay_unitprice3:
                change(2);
                break;
            case R.id.tv_refresh:
                getActivity(RefreshRankingActivity.class)
                        .putExtra("type", 0)
                        .startActivity();
                break;
        }
    }

    /**
     * Stores the unit and highlights just the matching button: for type 1, tv_pay_unitprice2 gets
     * the auren background and white text while the other two lose their background and turn
     * black. Any other value is still stored but leaves all three unhighlighted.
     */
    private void change(int type) {
        hourlyWageType = type;
        tv_pay_unitprice1.setBackground(type == 0 ? getDrawable(R.drawable.auren) : null);
        tv_pay_unitprice1.setTextColor(type == 0 ? getColor(R.color.white) : getColor(R.color.black));

        tv_pay_unitprice2.setBackground(type == 1 ? getDrawable(R.drawable.auren) : null);
        tv_pay_unitprice2.setTextColor(type == 1 ? getColor(R.color.white) : getColor(R.color.black));

        tv_pay_unitprice3.setBackground(type == 2 ? getDrawable(R.drawable.auren) : null);
        tv_pay_unitprice3.setTextColor(type == 2 ? getColor(R.color.white) : getColor(R.color.black));
    }

    //确认修改
    private void confirmModify() {
        String work_typeM = tv_work_typeM.getText().toString();
        String work_typeC1 = tv_work_typeC1.getText().toString();
        String work_typeC2 = tv_work_typeC2.getText().toString();
        String serving_city = tv_serving_city.getText().toString();
        String hourly_wage = et_hourly_wage.getText().toString();
        String good_at = et_good_at.getText().toString();
        // Checks run in order and stop at the first empty field with a toast; the service city is
        // not checked, so an empty city is sent as an empty string, and both secondary types share
        // one message.
        if (StringUtils.isEmpty(work_typeM)) {
            toast("请选择主要工种");
            return;
        }
        if (StringUtils.isEmpty(work_typeC1)) {
            toast("请选择次要工种");
            return;
        }

        if (StringUtils.isEmpty(work_typeC2)) {
            toast("请选择次要工种");
            return;
        }
        if (StringUtils.isEmpty(hourly_wage)) {
            toast("请输入时薪");
            return;
        }
        if (StringUtils.isEmpty(good_at)) {
            toast("请输入您的擅长");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("serviceCity", serving_city);
        params.put("workTypeO", work_typeM);
        params.put("workTypeOCode", workTypeCodeM);
        params.put("workTypeS", work_typeC1);
        params.put("workTypeSCode", workTypeCodeC1);
        params.put("workTypeT", work_typeC2);
        params.put("workTypeTCode", workTypeCodeC2);
        params.put("hourlyWage", hourly_wage);
        params.put("hourlyWageType", hourlyWageType);
        params.put("specialty", good_at);
        List<String> netImages = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        if (imgList != null && imgList.size() > 0) {
            for (String img : imgList) {
                if (img.startsWith("http://") || img.startsWith("https://")) {
                    netImages.add(img);
                } else {
                    paths.add(img);
                }
            }
        }
        // Filtering and sending of existing certificates happens only when at least one remote
        // image remains; if every remote image was deleted, certificateImgsJson is left out of the
        // request entirely.
        if (netImages.size() > 0) {
            if (certificateImgs != null && certificateImgs.size() > 0) {
                Iterator<FileEntity> iter = certificateImgs.iterator();
                while (iter.hasNext()) {
                    FileEntity file = iter.next();
                    // Entities whose URL was deleted from imgList are dropped, so the JSON lists
                    // only certificates the user kept.
                    if (!netImages.contains(file.getFilePathUrl())) {
                        iter.remove();
                    }
                }
            }
            if (certificateImgs.size() > 0) {
                params.put("certificateImgsJson", JSON.toJSONString(certificateImgs));
            }
        }
        // Newly chosen local images are wrapped as File objects under certificateFiles, keeping
        // imgList order.
        if (paths.size() > 0) {
            File[] files = new File[paths.size()];
            for (int i = 0; i < paths.size(); i++) {
                files[i] = new File(paths.get(i));
            }
            params.put("certificateFiles", files);
        }
        showProgress("修复……");
        // On success only the specialty is copied into the cached user from AppUserInfo before the
        // screen closes; on failure the server message is shown and the screen stays in edit mode
        // with its current input.
        RequestServer.modifyUserInfo(params, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean isTrue, String msg, Object jsonObj) {
                super.onCallBack(isTrue, msg, jsonObj);
                hideProgress();
                toast(msg);
                if (isTrue) {
                    AppUserInfo.getUser().setSpecialty(good_at);
                    ReceiveWorkSetActivity.this.finish();
                }
            }
        });

    }

    /**
     * Switches every control between read and edit mode from isModity alone. In edit mode the
     * arrow icons show, the rows, wage input and unit buttons are enabled, the specialty switches
     * from the TextView to the EditText, and the edit and refresh buttons are replaced by confirm.
     * Read mode is the reverse.
     */
    private void changeLayout() {

        img_work_typeM.setVisibility(isModity ? View.VISIBLE : View.GONE);
        img_work_typeC1.setVisibility(isModity ? View.VISIBLE : View.GONE);
        img_work_typeC2.setVisibility(isModity ? View.VISIBLE : View.GONE);
        img_serving_city.setVisibility(isModity ? View.VISIBLE : View.GONE);
        ll_work_typeM.setEnabled(isModity);
        ll_work_typeC1.setEnabled(isModity);
        ll_work_typeC2.setEnabled(isModity);
        ll_serving_city.setEnabled(isModity);
        ll_hourly_wage.setEnabled(isModity);
        et_hourly_wage.setEnabled(isModity);
        tv_good_at.setVisibility(isModity ? View.GONE : View.VISIBLE);
        tv_modity.setVisibility(isModity ? View.GONE : View.VISIBLE);
        tv_refresh.setVisibility(isModity ? View.GONE : View.VISIBLE);
        et_good_at.setVisibility(isModity ? View.VISIBLE : View.GONE);
        tv_confirm.setVisibility(isModity ? View.VISIBLE : View.GONE);//确定
        tv_pay_unitprice1.setEnabled(isModity);
        tv_pay_unitprice2.setEnabled(isModity);
        tv_pay_unitprice3.setEnabled(isModity);

    }

    /**
     * 展示数据
     */
    private void showData() {
        // Asynchronous: the fields are filled when the callback runs, not when showData returns,
        // and only if both the worker and its worker info are non-null; otherwise the screen keeps
        // its empty defaults.
        RequestServer.getUserInfo(new SimpleHttpCallBack<WorkerEntity>() {
            @Override
            public void onCallBackEntity(boolean isTrue, String msg, WorkerEntity worker) {
                super.onCallBackEntity(isTrue, msg, worker);
                if (worker != null) {
                    UserEntity entity = worker.getWorkerInfo();
                    if (entity != null) {
                        workTypeCodeM = entity.getWorkTypeOCode();
                        workTypeCodeC1 = entity.getWorkTypeSCode();
                        workTypeCodeC2 = entity.getWorkTypeTCode();
                        tv_work_typeM.setText(entity.getWorkTypeO());
                        tv_work_typeC1.setText(entity.getWorkTypeS());
                        tv_work_typeC2.setText(entity.getWorkTypeT());
                        tv_serving_city.setText(entity.getServiceCity());
                        // The specialty goes into both the read-only text and the edit box, so
                        // entering edit mode shows the current value.
                        tv_good_at.setText(entity.getSpecialty());
                        et_good_at.setText(entity.getSpecialty());
                        // Keeps only the text before the first "元", e.g. a stored value of
                        // "150元/天" shows as 150 in the input.
                        if (StringUtils.isNotEmpty(entity.getHourlyWage())) {
                            String hourlyWage = entity.getHourlyWage();
                            String wageAmount = hourlyWage.substring(0, hourlyWage.indexOf("元"));
                            et_hourly_wage.setText(wageAmount);
                        }
                        change(entity.getHourlyWageType());
                        certificateImgs = entity.getCertificateImgs();
                        // imgList is rebuilt from the entity URLs, so at load time it matches
                        // certificateImgs one to one and every entry counts as remote.
                        imgList.clear();
                        if (certificateImgs != null && certificateImgs.size() > 0) {
                            for (FileEntity file : certificateImgs) {
                                imgList.add(file.getFilePathUrl());
                            }
                        }
                        setImgs();
                    }
                }
            }
        });

    }

    /**
     * 设置图片
     */
    private void setImgs() {
        // Rebuilds the whole row from imgList on each call, so callers change imgList first and
        // then call this.
        flexbox_img.removeAllViews();
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_img_list, null);
                ImageView img_path = itemView.findViewById(R.id.img_path);
                ImageView img_delete = itemView.findViewById(R.id.img_delete);
                ImageUtils.displayImage(img_path, imgList.get(i),  R.mipmap.logo);
                img_delete.setVisibility(isModity ? View.VISIBLE : View.GONE);
                // The captured index stays correct because every delete triggers a full redraw
                // that renumbers the remaining tiles.
                int finalI = i;
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgList.remove(finalI);
                        setImgs();
                    }
                });
                flexbox_img.addView(itemView);
            }

        }
        // The add tile is appended after the images, and only in edit mode.
        if (isModity) {
            showImgDefault();
        }
    }


    //展示默认的图
    private void showImgDefault() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_uploda_img, null);
        itemView.findViewById(R.id.img_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_DO_ACTION", EXTRA_UPLOAD_IMAGE_ACTION);
                // Limits the album to five images in total, e.g. with 3 already listed the user
                // may pick up to 2 more.
                bundle.putInt(AConstant.BravivioAlbumActivity.EXTRA_MAX_SELECT.name(), 5 - imgList.size());
                AIntent.startAlbum(context, bundle);
            }
        });
        flexbox_img.addView(itemView);

    }

    @Override
    public void onDefaultEvent(String eventCode, Intent data) {
        super.onDefaultEvent(eventCode, data);
        // Selected album paths are appended after the existing images, and the row is redrawn so
        // they appear with delete icons.
        if (EXTRA_UPLOAD_IMAGE_ACTION.equals(eventCode)) {
            List<String> paths = Arrays.asList(data.getStringArrayExtra(AConstant.BravivioAlbumActivity.RESULT_IMAGES_PATH.name()));
            imgList.addAll(paths);
            setImgs();
        } else if ("workTypeAction".equals(eventCode)) {
            int workType = data.getIntExtra("workType", 0);
            String worktypeName = data.getStringExtra("worktypeName");
            String worktypeCode = data.getStringExtra("worktypeCode");
            if (workType == 0) {
                tv_work_typeM.setText(worktypeName);
                workTypeCodeM = worktypeCode;
            } else if (workType == 1) {
                tv_work_typeC1.setText(worktypeName);
                workTypeCodeC1 = worktypeCode;
            } else {
                tv_work_typeC2.setText(worktypeName);
                workTypeCodeC2 = worktypeCode;
            }
        }
    }

    @Subscribe
    public void onEvent(String cmd) {
        // Closes this screen when the EventBus string "finishAction0" is posted.
        if ("finishAction0".equals(cmd)) {
            finish();
        }
    }
}
