/*
 * Shows the signed-in worker's profile from the cached user and lets each field be edited and sent
 * to the server. Each row click opens a dialog or another screen. A confirmed value goes into its
 * TextView, is stored in the params map under a server key, and is followed by a modifyUserInfo
 * call. The avatar takes a longer route: an album pick, then a crop, each returning through
 * onDefaultEvent before the upload. A successful reply replaces the cached user and posts
 * "update_user_info" on EventBus, while logout clears local state before ending the chat session.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravivio.android.base.AConstant;
import com.bravivio.android.base.AIntent;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.activity.image.BravivioCropImageActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.DialogUtils;
import com.bravivio.android.base.utils.ExitApplication;
import com.bravivio.android.base.utils.ImageUtils;
import com.bravivio.android.base.utils.SharedPrefenUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.login.LoginActivity;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseSharedPrefenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Every row registers this activity as its click listener, so all edits enter through onClick. The
 * base class supplies the getView, context, toast, progress and getActivity helpers.
 */
public class UserInfoActivity extends BravivioBaseSlidingActivity {
    private TextView tv_nickName;
    private TextView tv_sex;
    private TextView tv_motto;
    private TextView tv_age;
    private TextView tv_work_age;
    private TextView tv_phone;
    private TextView tv_native_place;
    private TextView tv_work_units;
    private TextView tv_introduce;
    private TextView tv_myIntegral;
    private CircleImageView cir_head;
    /**
     * Index of the current sex choice, 0 for 男 and 1 for 女 as in the picker list. It preselects
     * the picker and is refreshed from each successful reply that carries an entity.
     */
    private int sex;
    /**
     * Edited fields keyed by server parameter name. Nothing in this class removes entries, so each
     * request resends every field changed since the screen opened. After editing the nickname and
     * then the age, the second request carries both workerName and age, and a picked avatar keeps
     * going out as iconFile.
     */
    private Map<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        isEvent = true;
        // initView must run first because initData writes into the fields it binds. Running
        // initData before it would call setText on null TextViews.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cir_head = getView(R.id.cir_head);
        tv_nickName = getView(R.id.tv_nickName);
        tv_sex = getView(R.id.tv_sex);
        tv_motto = getView(R.id.tv_motto);
        tv_myIntegral = getView(R.id.tv_myIntegral);
        tv_age = getView(R.id.tv_age);
        tv_work_age = getView(R.id.tv_work_age);
        tv_phone = getView(R.id.tv_phone);
        tv_native_place = getView(R.id.tv_native_place);
        tv_work_units = getView(R.id.tv_work_units);
        tv_introduce = getView(R.id.tv_introduce);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, "个人资料", false);
        UserEntity userInfo = AppUserInfo.getUser();
        // With no cached user, the labels keep their layout text and sex stays 0, so the sex
        // picker opens on 男.
        if (userInfo != null) {
            this.sex = userInfo.getWorkerSex();
            ImageUtils.displayImage(cir_head, userInfo.getWorkerIconUrl(), R.mipmap.icon_headdefault_me);
            tv_nickName.setText(userInfo.getWorkerName());
            // Any value other than 1 shows 男, which matches index 0 of the sex picker list.
            tv_sex.setText(userInfo.getWorkerSex() == 1 ? "女" : "男");
            tv_motto.setText(userInfo.getMotto());
            // The score is concatenated with the unit, so a score of 120 reads "120积分".
            tv_myIntegral.setText(userInfo.getWorkerScore() + "积分");
            tv_age.setText(userInfo.getAge());
            tv_work_age.setText(userInfo.getWorkAge());
            tv_phone.setText(userInfo.getWorkerPhone());
            tv_native_place.setText(userInfo.getNativePlace());
            tv_work_units.setText(userInfo.getWorkUnit());
            tv_introduce.setText(userInfo.getIntroduction());
        }
    }

    private void initListener() {
        // The logout button is the only registered view whose case never touches params.
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.ll_head).setOnClickListener(this);
        findViewById(R.id.ll_nickName).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_motto).setOnClickListener(this);
        findViewById(R.id.ll_band_phone).setOnClickListener(this);
        findViewById(R.id.ll_modify_password).setOnClickListener(this);
        findViewById(R.id.ll_age).setOnClickListener(this);
        findViewById(R.id.ll_work_age).setOnClickListener(this);
        findViewById(R.id.ll_native_place).setOnClickListener(this);
        findViewById(R.id.ll_work_units).setOnClickListener(this);
        findViewById(R.id.ll_introduce).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_head:
                Bundle extras = new Bundle();
                // This action string comes back as the event name in onDefaultEvent, which is how
                // the album result is recognised, so the two literals must stay equal.
                extras.putString("EXTRA_DO_ACTION", "update_head");
                // Limits the album to one image, so the result holds a single path.
                extras.putInt(AConstant.BravivioAlbumActivity.EXTRA_MAX_SELECT.name(), 1);
                AIntent.startAlbum(context, extras);
                break;
            case R.id.ll_nickName:
                DialogUtils.prompt(context, "修改昵称", "请输入你的昵称", new DialogUtils.OnPromptCallBack() {
                    @Override
                    public void promptResult(boolean result, String value) {
                        if (result) {
                            // A null or empty entry is rejected with a toast, and nothing is
                            // stored or sent. A cancelled dialog (result false) does nothing.
                            if (StringUtils.isEmpty(value)) {
                                toast("昵称不可为空");
                                return;
                            }
                            tv_nickName.setText(value);
                            params.put("workerName", value);
                            modifyUserInfo();
                        }
                    }
                });
                break;
            case R.id.ll_sex:
                //选择性别
                DialogUtils.checkItems(context, "选择性别", new String[]{"男", "女"}, sex, new DialogUtils.OnCheckCallBack() {
                    @Override
                    public void onCheck(String value, int index) {
                        sex = index;
                        tv_sex.setText(value);
                        params.put("workerSex", index);
                        modifyUserInfo();
                    }
                });
                break;
            case R.id.ll_motto:
                // The motto uses its own EditText dialog instead of the prompt helper. An empty
                // entry closes it silently, with no toast and no request.
                final View inflate = LayoutInflater.from(context).inflate(R.layout.item_dialog_motto, null);
                final EditText et_motto = inflate.findViewById(R.id.et_motto);
                new AlertDialog.Builder(context)
                        .setView(inflate)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String content = et_motto.getText().toString();
                                if (StringUtils.isNotEmpty(content)) {
                                    tv_motto.setText(content);
                                    params.put("motto", content);
                                    modifyUserInfo();
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.ll_band_phone:
                getActivity(ModifyBindphoneActivity.class).startActivity(); // 修改绑定手机号码
                break;
            case R.id.ll_modify_password:
                getActivity(ModifyLoginpwdActivity.class).startActivity();//修改登录密码
                break;
            case R.id.ll_age:
                // The number input type only shapes the keyboard. The value is still stored as a
                // String, so entering 35 puts "35" under age.
                DialogUtils.prompt(context, InputType.TYPE_CLASS_NUMBER, "修改年龄", "请输入年龄", new DialogUtils.OnPromptCallBack() {
                    @Override
                    public void promptResult(boolean result, String value) {
                        if (result) {
                            if (StringUtils.isEmpty(value)) {
                                toast("请输入年龄");
                                return;
                            }
                            tv_age.setText(value);
                            params.put("age", value);
                            modifyUserInfo();
                        }
                    }
                });
                break;
            case R.id.ll_work_age:
                // Same flow as age: a non-empty numeric entry is stored as a String under workAge
                // and sent.
                DialogUtils.prompt(context, InputType.TYPE_CLASS_NUMBER, "修改行业年限", "请输入行业年限", new DialogUtils.OnPromptCallBack() {
                    @Override
                    public void promptResult(boolean result, String value) {
                        if (result) {
                            if (StringUtils.isEmpty(value)) {
                                toast("请输入行业年限");
                                return;
                            }
                            tv_work_age.setText(value);
                            params.put("workAge", value);
                            modifyUserInfo();
                        }
                    }
                });
                break;
            case R.id.ll_native_place:
                DialogUtils.prompt(context, "籍贯", "请输入你的所在籍贯", new DialogUtils.OnPromptCallBack() {
                    @Override
                    public void promptResult(boolean result, String value) {
                        if (result) {
                            if (StringUtils.isEmpty(value)) {
                                toast("籍贯不可为空");
                                return;
                            }
                            tv_native_place.setText(value);
                            params.put("nativePlace", value);
                            modifyUserInfo();
                        }
                    }
                });
                break;
            case R.id.ll_work_units:
                DialogUtils.prompt(context, "工作单位", "请输入你的公司名称", new DialogUtils.OnPromptCallBack() {
                    @Override
                    public void promptResult(boolean result, String value) {
                        if (result) {
                            if (StringUtils.isEmpty(value)) {
                                toast("公司名称不可为空");
                                return;
                            }
                            tv_work_units.setText(value);
                            params.put("workUnit", value);
                            modifyUserInfo();
                        }
                    }
                });
                break;
            case R.id.ll_introduce:
                setIntroduce();
                break;
            case R.id.btn_logout:
                // Local state is cleared first: the cached user is set to null and all shared
                // preferences are wiped. ExitApplication.exitApp runs, then the login screen
                // starts and this one finishes, so the chat logout below completes after the
                // screen has already moved on.
                DialogUtils.confirm(context, "温馨提示", "确定退出登录！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //退出当前登录
                        AppUserInfo.setUser(null);
                        SharedPrefenUtils.clearAllData(context);
                        ExitApplication.exitApp();
                        getActivity(LoginActivity.class).startActivity();
                        finish();
                        // If the callback logout fails, the overload without a callback is called
                        // once more. All three outcomes are only logged.
                        EMClient.getInstance().logout(true, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Log.e("TAG", "onSuccess: 退出成功");
                            }

                            @Override
                            public void onError(int i, String s) {
                                EMClient.getInstance().logout(true);
                                Log.e("TAG", "onSuccess: 退出失败");
                            }

                            @Override
                            public void onProgress(int i, String s) {
                                Log.e("TAG", "onSuccess: 正在退出");
                            }
                        });//退出当前登录
                    }
                });
        }
    }

    /**
     * 设置简介
     */
    private void setIntroduce() {
        // Reuses the motto dialog layout with a different hint. Only a non-empty entry updates
        // tv_introduce and is sent as introduction.
        final View inflate = LayoutInflater.from(context).inflate(R.layout.item_dialog_motto, null);
        final EditText et_motto = inflate.findViewById(R.id.et_motto);
        et_motto.setHint("请输入你的简介");
        new AlertDialog.Builder(context)
                .setView(inflate)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = et_motto.getText().toString();
                        if (StringUtils.isNotEmpty(content)) {
                            tv_introduce.setText(content);
                            params.put("introduction", content);
                            modifyUserInfo();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }


    @Override
    public void onDefaultEvent(String event, Intent intent) {
        super.onDefaultEvent(event, intent);
        // This is the first step of the avatar chain. The single path picked in the album goes to
        // the crop screen, whose result returns here under the crop activity's simple class name.
        if ("update_head".equals(event)) {
            String imagePath = intent.getStringExtra(AConstant.BravivioAlbumActivity.RESULT_SINGLE_IMAGES_PATH.name());
            AIntent.startCropImage(context, imagePath);
        } else if (BravivioCropImageActivity.class.getSimpleName().equals(event)) {
            //剪切头像完成
            String imagePath = intent.getStringExtra(AConstant.BravivioCropImageActivity.EXTRA_IMAGE_PATH.name());
            ImageUtils.displayImage(cir_head, imagePath, R.mipmap.icon_headdefault_me);
            // The cropped file is sent as iconFile together with whatever fields params already
            // holds. The preview shows the local file before the server has accepted it.
            params.put("iconFile", new File(imagePath));
            modifyUserInfo();
        }
    }

    /**
     * 修改个人信息
     */
    private void modifyUserInfo() {
        showProgress("修改用户信息……");
        // The current specialty, when a user is cached, is added to every request so it goes out
        // next to the edited fields.
        if (AppUserInfo.getUser() != null) {
            params.put("specialty", AppUserInfo.getUser().getSpecialty());
        }
        RequestServer.modifyUserInfo(params, new SimpleHttpCallBack<UserEntity>() {
            @Override
            public void onCallBackEntity(boolean success, String message, UserEntity entity) {
                // The progress dialog is hidden and the server message is toasted for failures as
                // well as successes.
                super.onCallBackEntity(success, message, entity);
                hideProgress();
                toast(message);
                if (success) {
                    // The cached user and the local sex index are only replaced when an entity
                    // came back.
                    if (entity != null) {
                        sex = entity.getWorkerSex();
                        AppUserInfo.setUser(entity);
                    }
                    // Posted on every success, even one without an entity. In that case the cached
                    // user still holds the values from before this edit.
                    EventBus.getDefault().post("update_user_info");
                    if (entity != null) {
                        // The chat UI preferences for avatar URL and nickname change only when an
                        // entity comes back, and they take its values rather than the locally
                        // typed ones.
                        EaseSharedPrefenUtils.saveStringPreferences(context, "headurl", entity.getWorkerIconUrl());
                        EaseSharedPrefenUtils.saveStringPreferences(context, "nickname", entity.getWorkerName());
                    }
                }
            }
        });
    }
}
