/*
 * Shows the signed-in worker's profile card and a menu of rows, each opening its own screen. On
 * every resume, the name, phone, motto, avatar and two status labels are refilled from the user
 * cached in AppUserInfo. While registered with the default EventBus, a String event with either of
 * two fixed values makes it fetch the user again from the server, store the result in AppUserInfo
 * and repaint from there. All taps go through the one onClick, so views must be bound in initView
 * before initListener attaches the fragment as their listener.
 */
package com.garsabex.decoration_worker.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.fragment.BravivioBaseFragment;
import com.bravivio.android.base.utils.ImageUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab4.AboutActivity;
import com.garsabex.decoration_worker.activity.tab4.AuthenticationActivity;
import com.garsabex.decoration_worker.activity.tab4.FeedbackActivity;
import com.garsabex.decoration_worker.activity.tab4.MyAccountActivity;
import com.garsabex.decoration_worker.activity.tab4.MyAccountBookActivity;
import com.garsabex.decoration_worker.activity.tab4.MyCaseActivity;
import com.garsabex.decoration_worker.activity.tab4.QuestionAndAnswerActivity;
import com.garsabex.decoration_worker.activity.tab4.ReceiveWorkSetActivity;
import com.garsabex.decoration_worker.activity.tab4.RecommendTeacherActivity;
import com.garsabex.decoration_worker.activity.tab4.RepairListActivity;
import com.garsabex.decoration_worker.activity.tab4.UserInfoActivity;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.entity.WorkerEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Tab4Fragment extends BravivioBaseFragment {
    private Toolbar toolbar;
    private ImageView cir_head;
    private TextView tv_name;
    private TextView tv_authen;
    private TextView tv_phone;
    private TextView tv_brief;
    private TextView tv_join;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab4, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so events can still reach
        // this fragment between those two callbacks even while it is not in front.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        toolbar = getView(R.id.toolbar);
        cir_head = getView(R.id.cir_head);
        tv_name = getView(R.id.tv_name);
        tv_authen = getView(R.id.tv_authen);
        tv_phone = getView(R.id.tv_phone);
        tv_brief = getView(R.id.tv_brief);
        tv_join = getView(R.id.tv_join);
    }

    private void initData() {
        ImmersionBar.with(this).titleBar(toolbar).init();
    }

    /**
     * Relies on initView having run first, because tv_authen is dereferenced directly while the
     * other rows are looked up by id.
     */
    private void initListener() {
        tv_authen.setOnClickListener(this);
        findViewById(R.id.ll_user_info).setOnClickListener(this);
        findViewById(R.id.ll_tab5_item1).setOnClickListener(this);
        findViewById(R.id.ll_tab5_item2).setOnClickListener(this);
        findViewById(R.id.ll_tab5_item3).setOnClickListener(this);
        findViewById(R.id.ll_tab5_item4).setOnClickListener(this);
        findViewById(R.id.ll_tab5_item5).setOnClickListener(this);
        findViewById(R.id.ll_tab5_item6).setOnClickListener(this);
        findViewById(R.id.ll_tab5_item7).setOnClickListener(this);
        findViewById(R.id.ll_tab5_item8).setOnClickListener(this);
        findViewById(R.id.ll_tab5_item9).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_user_info:
                getActivity(UserInfoActivity.class).startActivity();
                break;
            case R.id.tv_authen:
                // The choice rests on the label text that setUserInfo wrote, not on the user
                // object, so an already verified worker only gets a toast, and any other text
                // opens the authentication screen.
                if (tv_authen.getText().toString().equals("已认证")) {
                    toast("已认证");
                    return;
                }
                getActivity(AuthenticationActivity.class).startActivity();
                break;
            case R.id.ll_tab5_item1:
                //账户管理
                getActivity(MyAccountActivity.class).startActivity();
                break;
            case R.id.ll_tab5_item2:
                //维修单
                getActivity(RepairListActivity.class).startActivity();
                break;
            case R.id.ll_tab5_item3:
                //接单设置
                getActivity(ReceiveWorkSetActivity.class).startActivity();
                break;
            case R.id.ll_tab5_item4:
                //我的案例
                getActivity(MyCaseActivity.class).startActivity();
                break;
            case R.id.ll_tab5_item5:
                //账单管理
                if (AppUserInfo.getUser() == null) {
                    AppUserInfo.goLogin(context);
                    return;
                }
                getActivity(MyAccountBookActivity.class).startActivity();
                break;
            case R.id.ll_tab5_item6:
                //推荐师傅
                getActivity(RecommendTeacherActivity.class).startActivity();
                break;
            case R.id.ll_tab5_item7:
                //问题和答案
                getActivity(QuestionAndAnswerActivity.class).startActivity();
                break;
            case R.id.ll_tab5_item8:
                //关于我们
                getActivity(AboutActivity.class).startActivity();
                break;
            case R.id.ll_tab5_item9:
                //反馈意见
                getActivity(FeedbackActivity.class).startActivity();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilling here means changes that other screens store in AppUserInfo appear when this
        // tab comes back to the front, without a server call.
        setUserInfo();
    }

    private void setUserInfo() {
        UserEntity user = AppUserInfo.getUser();
        // With no cached user the views keep whatever they showed before, or the layout defaults.
        if (user != null) {
            tv_name.setText(user.getWorkerName());
            tv_phone.setText(user.getWorkerPhone());
            tv_brief.setText(user.getMotto());
            ImageUtils.displayImage(cir_head, user.getWorkerIconUrl(), R.mipmap.icon_headdefault_me);
            // This label text is the one onClick compares against to decide whether the
            // authentication screen can open.
            tv_authen.setText(user.isIsAuthentication() ? "已认证" : "未认证");
            tv_join.setText(user.isIsRecommend() ? "已加入" : "未加入");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe()
    public void onEvent(String msg) {
        // Putting the literal first keeps a null msg from throwing; any string other than these
        // two is ignored.
        if ("finishAction1".equals(msg)||"finishAction0".equals(msg)){
            //刷新用户信息
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        RequestServer.getUserInfo(new SimpleHttpCallBack<WorkerEntity>(){
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, WorkerEntity workerEntity) {
                super.onCallBackEntity(isSuccess, msg, workerEntity);
                // On failure or an empty body, both the cached user and the views stay unchanged.
                if (isSuccess&&workerEntity!=null){
                    // The nested worker info is cached first because setUserInfo reads from
                    // AppUserInfo, not from this response.
                    AppUserInfo.setUser(workerEntity.getWorkerInfo());
                    setUserInfo();
                }
            }
        });

    }

}
