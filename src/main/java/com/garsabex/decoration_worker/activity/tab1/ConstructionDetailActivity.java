/*
 * Shows one construction demand, found by the demand code from the intent, and lets the worker act
 * on it according to a target type from 0 to 4. onCreate binds the views first. initData then
 * relabels the action buttons for the type and starts two requests: showDetails fills the screen
 * and stores the owner code, phone, address and coordinates, and getSeeOwerScore stores the view
 * cost. onClick reads those stored fields, so a button pressed before the replies arrive uses
 * their defaults: 0.0 coordinates, a null phone and owner code, and a cost of -1. Delete, cancel
 * and buy requests close the screen on success and post a string through EventBus, and onEvent
 * closes it on two event strings.
 */
package com.garsabex.decoration_worker.activity.tab1;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivio.android.base.AIntent;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.DialogUtils;
import com.bravivio.android.base.utils.ImageUtils;
import com.bravivio.android.base.utils.NumberUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab2.ReachConstructionActivity;
import com.garsabex.decoration_worker.activity.tab2.UploadProgressActivity;
import com.garsabex.decoration_worker.activity.tab3.ChatActivity;
import com.garsabex.decoration_worker.activity.tab4.RefreshRankingActivity;
import com.garsabex.decoration_worker.activity.tab4.SeeofListActivity;
import com.garsabex.decoration_worker.entity.ConstructionEntity;
import com.garsabex.decoration_worker.entity.FileEntity;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.util.PhoneUtils;
import com.garsabex.decoration_worker.view.MyAdvertView;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 施工详情
 */
public class ConstructionDetailActivity extends BravivioBaseSlidingActivity {
    // 施工需求编号
    public static final String EXTRA_DEMAND_CODE = "demand_code";

    //单证编号
    public static final String EXTRA_SINGLE_CODE = "single_code";
    //跳转目标
    public static final String EXTRA_TARGET_TYPE = "type";

    /**
     * Bound once in initView. setData fills the text views from the detail reply, and initData
     * relabels tv_follow, tv_look and tv_dc_construc per target type.
     */
    private TextView tv_village_name;
    private TextView tv_release_time;
    private TextView tv_address;
    private TextView tv_hosue;
    private TextView tv_construc_address;
    private TextView tv_work_type_tips;
    private TextView tv_work_type;
    private TextView tv_style;
    private TextView tv_content;
    private TextView tv_open_time;
    private TextView tv_open_time_tip;
    private TextView tv_settlement;
    private TextView tv_construc_fuli;
    private TextView tv_remark;
    private TextView tv_remark_tip;
    private TextView tv_user_name;
    //关注
    private TextView tv_follow;
    private TextView tv_dc_construc;
    private TextView tv_call_phone;
    private TextView tv_look;

    private TextView tv_budget;
    private ImageView cir_head;
    private LinearLayout ll_advert;

    private LinearLayout ll_spec_tip;
    private LinearLayout ll_content;
    private LinearLayout ll_settlement;
    private LinearLayout ll_welfare;
    /**
     * Sent with the detail, follow, buy, cancel, dispatch and upload requests.
     */
    private String demandCode;
    /**
     * Read only by the delete request, which is type 0 in deleteOrCancelOrder and is reached from
     * target type 1.
     */
    private String singleCode;
    // -1 until the view cost has come back.
    private int seeOwerScore = -1;

    /**
     * Set by showDetails only when the reply strings are not empty, otherwise left at 0.0. Passed
     * as they are to the map screen.
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Set only in setData when the reply carries a user. It is sent as userId to ChatActivity and
     * as owner_code to UploadProgressActivity.
     */
    private String ownerCode;
    /**
     * Taken from the detail reply and dialled by tv_call_phone, and by tv_follow when the type is
     * 4.
     */
    private String ownerPhone;
    //关注状态 1：关注 0：未关注
    private int isCaseFocusOn;
    //跳转类型
    private int targetType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_detail);
        demandCode = getIntent().getStringExtra(EXTRA_DEMAND_CODE);
        singleCode = getIntent().getStringExtra(EXTRA_SINGLE_CODE);
        // 类型
        targetType = getIntent().getIntExtra(EXTRA_TARGET_TYPE, 0);
        isEvent = true;

        // initView must run first, because initData and the request callbacks write to the views
        // it binds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_village_name = getView(R.id.tv_village_name);
        tv_release_time = getView(R.id.tv_release_time);
        tv_address = getView(R.id.tv_address);
        tv_hosue = getView(R.id.tv_hosue);
        tv_construc_address = getView(R.id.tv_construc_address);
        tv_work_type_tips = getView(R.id.tv_work_type_tips);
        tv_work_type = getView(R.id.tv_work_type);
        tv_style = getView(R.id.tv_style);
        tv_content = getView(R.id.tv_content);
        tv_open_time = getView(R.id.tv_open_time);
        tv_open_time_tip = getView(R.id.tv_open_time_tip);
        tv_settlement = getView(R.id.tv_settlement);
        tv_construc_fuli = getView(R.id.tv_construc_fuli);
        tv_remark = getView(R.id.tv_remark);
        tv_remark_tip = getView(R.id.tv_remark_tip);

        tv_user_name = getView(R.id.tv_user_name);
        tv_follow = getView(R.id.tv_follow);
        tv_dc_construc = getView(R.id.tv_dc_construc);
        tv_call_phone = getView(R.id.tv_call_phone);
        tv_look = getView(R.id.tv_look);

        tv_budget = getView(R.id.tv_budget);
        cir_head = getView(R.id.cir_head);
        ll_advert = getView(R.id.ll_advert);
        ll_spec_tip = getView(R.id.ll_spec_tip);
        ll_content = getView(R.id.ll_content);
        ll_settlement = getView(R.id.ll_settlement);
        ll_welfare = getView(R.id.ll_welfare);
    }


    /**
     * Type 0, and any value outside 1 to 4, keeps the layout's own labels and visibility. onClick
     * branches on the same type values to match the labels set here.
     */
    private void initData() {
        HeadUntils.setHeadAndBack(this, "施工详情", false);
        if (targetType != 0) {
            if (targetType == 1) {
                //需求流失
                ll_spec_tip.setVisibility(View.VISIBLE);
                tv_dc_construc.setVisibility(View.VISIBLE);
                tv_call_phone.setVisibility(View.VISIBLE);
                //在线微聊
                tv_follow.setText("在线微聊");
                //删除订单
                tv_look.setText("删除订单");
            } else if (targetType == 2) {
                //待抢需求(取消订单)
                tv_dc_construc.setVisibility(View.GONE);
                tv_call_phone.setVisibility(View.VISIBLE);
                tv_follow.setText("在线微聊");
                tv_look.setText("取消订单");
            } else if (targetType == 3) {
                //待确认(取消订单)
                tv_dc_construc.setVisibility(View.VISIBLE);
                tv_call_phone.setVisibility(View.VISIBLE);
                tv_dc_construc.setText("上传进度");
                tv_follow.setText("在线微聊");
                tv_look.setText("取消订单");
            } else if (targetType == 4) {
                //历史需求
                tv_dc_construc.setVisibility(View.GONE);
                tv_call_phone.setVisibility(View.GONE);
                tv_follow.setText("联系电话");
                tv_look.setText("在线微聊");
            }
        }

        showDetails();
        getSeeOwerScore();
    }

    //  查看业主的费用
    private void getSeeOwerScore() {
        // Loads the cost of viewing the owner, with 3 as the score type. If the call fails,
        // seeOwerScore stays -1, so tv_look opens RefreshRankingActivity, which loads the cost.
        RequestServer.payScore(3, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean success, String message, Object data) {
                super.onCallBack(success, message, data);
                if (success) {
                    // The reply is converted with NumberUtils.formatToInt. A result of 0 makes
                    // tv_look buy the order directly, and any other value opens
                    // RefreshRankingActivity.
                    seeOwerScore = NumberUtils.formatToInt(data);
                }
            }
        });
    }

    /**
     * The activity itself is the listener for all five views, and onClick dispatches on the view
     * id.
     */
    private void initListener() {
        findViewById(R.id.img_location).setOnClickListener(this);
        tv_dc_construc.setOnClickListener(this);
        tv_call_phone.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_location://位置
                AIntent.startLocationInMap(context, latitude, longitude, address);
                break;
            case R.id.tv_call_phone://电话
                PhoneUtils.callPhone(context, ownerPhone);
                break;
            case R.id.tv_dc_construc://上传进度 派单施工
                // Type 3 labels this button as progress upload. Every other type opens
                // construction dispatch, which first needs a logged-in user.
                if (targetType == 3) {
                    getActivity(UploadProgressActivity.class).putExtra("demand_code",
                            demandCode).putExtra("owner_code", ownerCode).startActivity();
                } else {
                    if (AppUserInfo.getUser() == null) {
                        AppUserInfo.goLogin(context);
                        return;
                    }
                    getActivity(ReachConstructionActivity.class).putExtra("demand_code", demandCode).startActivity();
                }
                break;
            case R.id.tv_follow://关注  在线微聊 联系电话
                // One button does three jobs: chat for types 1 to 3, a phone call for type 4, and
                // follow/unfollow for type 0.
                if (targetType == 1 || targetType == 2 || targetType == 3) {
                    //在线微聊
                    getActivity(ChatActivity.class).putExtra("userId",
                            ownerCode).startActivity();
                } else if (targetType == 4) {
                    //联系电话
                    PhoneUtils.callPhone(context, ownerPhone);
                } else {
                    if (AppUserInfo.getUser() == null) {
                        AppUserInfo.goLogin(context);
                        return;
                    }
                    follow();
                }
                break;
            case R.id.tv_look://查看 | 取消订单 | 删除订单 | 在线微聊
                if (targetType == 1) {
                    showDialog("是否确定删除订单？", 0);
                } else if (targetType == 2 || targetType == 3) {
                    // Maps the target type to the dialog type. Type 2 becomes 1, which calls
                    // dealOeders, and type 3 becomes 2, which calls updateDealDemand. Type 1 uses
                    // 0 above, which calls deleteRobbery with singleCode.
                    showDialog("是否确定取消订单？", targetType == 2 ? 1 : 2);
                } else if (targetType == 4) {
                    //在线微聊
                    getActivity(ChatActivity.class).putExtra("userId",
                            ownerCode).startActivity();
                } else {
                    // A positive or not yet known view cost opens RefreshRankingActivity. A cost
                    // of 0 buys the order at once, and on success this screen closes and
                    // "finishAction1" is posted so any other screens listening for it close as
                    // well.
                    if (AppUserInfo.getUser() == null) {
                        AppUserInfo.goLogin(context);
                        return;
                    }
                    if (seeOwerScore != 0) {
                        getActivity(RefreshRankingActivity.class).putExtra("type", 1).putExtra
                                ("demand_code", demandCode).startActivity();
                    } else {
                        // The callback hides the progress whether the purchase succeeds or not,
                        // and it always toasts the server message.
                        showProgress("");
                        RequestServer.buyOeders(demandCode, new SimpleHttpCallBack() {
                            @Override
                            public void onCallBack(boolean success, String message, Object data) {
                                super.onCallBack(success, message, data);
                                hideProgress();
                                toast(message);
                                if (success) {
                                    // On success this screen closes, "finishAction1" is posted to
                                    // the other listening screens, and then SeeofListActivity is
                                    // opened.
                                    finish();
                                    EventBus.getDefault().post("finishAction1");
                                    getActivity(SeeofListActivity.class).startActivity();
                                }
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    //提示弹窗
    private void showDialog(String tipStr, int type) {
        DialogUtils.confirm(context, "温馨提示", tipStr, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrCancelOrder(type);//删除或取消订单
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }

                });
    }

    /**
     * 删除或取消订单
     *
     * @param type 0 删除订单 1、2 取消订单
     */
    private void deleteOrCancelOrder(int type) {
        // One callback serves all three requests. It toasts the server message, and on success it
        // closes this screen and posts "deleteAction" for other listening screens.
        SimpleHttpCallBack callBack = new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean success, String message, Object data) {
                super.onCallBack(success, message, data);
                toast(message);
                if (success) {
                    finish();
                    EventBus.getDefault().post("deleteAction");
                }
            }
        };

        // A type other than 0, 1 or 2 sends no request, and the callback is never used.
        if (type == 0) {
            RequestServer.deleteRobbery(singleCode, callBack);
        } else if (type == 1) {
            RequestServer.dealOeders(demandCode, 0, callBack);
        } else if (type == 2) {
            RequestServer.updateDealDemand(demandCode, callBack);
        }
    }

    /**
     * 关注
     */
    private void follow() {
        // The same request is used to follow and to unfollow. The local state flips only on
        // success: for example, isCaseFocusOn 0 becomes 1 and the label switches to 取消关注. A
        // failure leaves both unchanged.
        RequestServer.addFocusOn(demandCode, 10, new SimpleHttpCallBack() {

            @Override
            public void onCallBack(boolean success, String message, Object data) {
                super.onCallBack(success, message, data);
                toast(message);
                if (success) {
                    if (isCaseFocusOn == 0) {
                        isCaseFocusOn = 1;
                    } else {
                        isCaseFocusOn = 0;
                    }
                    tv_follow.setText(isCaseFocusOn == 0 ? "关注" : "取消关注");
                }
            }
        });
    }

    //详情
    private void showDetails() {
        // The progress indicator is hidden in the callback on both success and failure.
        showProgress("获取详情……");
        RequestServer.showUserDemandDetails(demandCode, new SimpleHttpCallBack
                <ConstructionEntity>() {
            @Override
            public void onCallBackEntity(boolean success, String message, ConstructionEntity data) {
                super.onCallBackEntity(success, message, data);
                hideProgress();
                // On failure or null data the views keep their layout text and the stored fields
                // keep their defaults.
                if (success && data != null) {
                    address = data.getAddress();
                    ownerPhone = data.getOwnerPhone();
                    // Empty or null coordinate strings are skipped, so the map receives 0.0 for
                    // that axis.
                    if (StringUtils.isNotEmpty(data.getLatitude())) {
                        latitude = Double.valueOf(data.getLatitude());
                    }
                    if (StringUtils.isNotEmpty(data.getLongitude())) {
                        longitude = Double.valueOf(data.getLongitude());
                    }
                    List<FileEntity> images = data.getImages();
                    showAdvert(images);
                    setData(data);
                    // Stored for every type, but only type 0 shows it, because the other types use
                    // tv_follow for chat or phone.
                    isCaseFocusOn = data.getIsCaseFocusOn();
                    if (targetType == 0) {
                        tv_follow.setText(isCaseFocusOn == 0 ? "关注" : "取消关注");
                    }
                }
            }
        });
    }

    /**
     * Labels follow the demand type. Type 3 shows the work name and the content, settlement and
     * welfare rows. Type 0 labels the planned date as design time, and any other type labels it as
     * decoration time.
     */
    private void setData(ConstructionEntity data) {
        tv_village_name.setText(data.getVillageName());
        // For type 4 the header shows the order status instead of the release time. Status 3 shows
        // 待业主确认 and status 4 shows 已完工. Any other status keeps the layout text, but the colour
        // changes in every case.
        if (targetType == 4) {
            if (data.getOrderStatus() == 3) {
                tv_release_time.setText("待业主确认");
            } else if (data.getOrderStatus() == 4) {
                tv_release_time.setText("已完工");
            }
            tv_release_time.setTextColor(getResourceColor(R.color.caseDetailTop));
        } else {
            tv_release_time.setText(data.getReleaseTimne());
        }
        tv_address.setText(data.getAddress());
        tv_hosue.setText(data.houseDetail());
        tv_construc_address.setText(data.getAddress());
        tv_work_type_tips.setText(data.getDemandType() == 3 ? "施工工种：" : "施工类型：");
        tv_work_type.setText(data.getDemandType() == 3 ? data.getWorkName() : data
                .getDemandTypeStr());
        tv_style.setText(data.getScreenName());
        // The budget text is parsed with Double.valueOf, formatted with the pattern #.##, and then
        // followed by the unit 万元.
        tv_budget.setText(NumberUtils.numberFormat(Double.valueOf(data.getBudgetFee()), "#.##") + "万元");
        tv_content.setText(data.getWorkContent());
        if (data.getDemandType() == 0) {
            tv_open_time_tip.setText("计划设计时间：");
        } else if (data.getDemandType() == 3) {
            tv_open_time_tip.setText("计划施工时间：");
        } else {
            tv_open_time_tip.setText("计划装修时间：");
        }
        tv_open_time.setText(data.getPlanConstructDate());

        tv_settlement.setText(data.getPaymentTypeStr());
        tv_construc_fuli.setText(data.getWorkfare());
        // For types other than 3 the heading is built from the type name, for example the type's
        // own text followed by 要求说明.
        tv_remark_tip.setText(data.getDemandType() == 3 ? "施工要求说明" :
                data.getDemandTypeStr() + "要求说明");
        tv_remark.setText(data.getDemandSummary());

        ll_content.setVisibility(data.getDemandType() == 3 ? View.VISIBLE : View.GONE);
        ll_settlement.setVisibility(data.getDemandType() == 3 ? View.VISIBLE : View.GONE);
        ll_welfare.setVisibility(data.getDemandType() == 3 ? View.VISIBLE :
                View.GONE);

        // The owner code is set only here, so a reply without a user leaves chat and progress
        // upload with a null owner code.
        UserEntity user = data.getUser();
        if (user != null) {
            ownerCode = user.getUserCode();
            ImageUtils.displayImage(cir_head, user.getUserIconUrl(), R.mipmap.icon_headdefault_me);
            tv_user_name.setText(user.getNickname());
        }
    }

    //广告
    private void showAdvert(final List<FileEntity> images) {
        List<String> path = new ArrayList<>();
        // With a null or empty image list no banner is added and ll_advert stays empty.
        if (images != null && images.size() > 0) {
            for (FileEntity fileEntity : images) {
                path.add(fileEntity.getFilePathUrl());
            }
            // The banner is built from the list of image URLs, kept in the same order as the
            // images in the reply.
            MyAdvertView myAdvertView = new MyAdvertView(context, path);
            myAdvertView.getBanner().setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The tapped position indexes the URL array built from path, so the image
                    // viewer opens on that image with all the URLs as its list.
                    String[] images = path.toArray(new String[path
                            .size()]);
                    AIntent.startShowImage(context, images[position], images);
                }
            });
            // Adds one banner each time it is called. showDetails calls it once per successful
            // detail reply.
            ll_advert.addView(myAdvertView);
        }
    }

    /**
     * Closes the screen on "finishAction1", which the buy flow also posts, and on
     * "refreshSuccessReceipt". Other strings, including "deleteAction", are ignored here.
     */
    @Subscribe
    public void onEvent(String message) {
        if ("finishAction1".equals(message)) {
            finish();
        } else if ("refreshSuccessReceipt".equals(message)) {
            finish();
        }
    }
}
