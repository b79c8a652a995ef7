/*
 * Runs the signed-in worker's main screen, which holds five fragment pages in a pager and a
 * four-tab bottom bar plus an add button. onCreate sends anyone without a stored user to login and
 * stops there. Otherwise initView fills the parallel icon and label lists, initData builds the
 * pager, and initClick wires taps. Each tap moves the pager and restyles the bar through
 * initTabData. Every onResume refetches the worker and stores it in AppUserInfo, the same store
 * onDisconnected clears when the account signs in elsewhere. onDefaultEvent updates the unread
 * badge or opens a page named by push data.
 */
package com.garsabex.decoration_worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravivio.android.base.activity.BravivioBaseActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.extend.adapter.BravivioPageFragmentAdapter;
import com.bravivio.android.base.views.control.BravivioViewPager;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.login.LoginActivity;
import com.garsabex.decoration_worker.entity.WorkerEntity;
import com.garsabex.decoration_worker.fragment.Tab1Fragment;
import com.garsabex.decoration_worker.fragment.Tab2Fragment;
import com.garsabex.decoration_worker.fragment.Tab3Fragment;
import com.garsabex.decoration_worker.fragment.Tab4Fragment;
import com.garsabex.decoration_worker.fragment.Tab5Fragment;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends BravivioBaseActivity implements EMConnectionListener {

    protected BravivioViewPager viewPager;
    private ImageView iv_01, iv_02, iv_03, iv_04;
    private TextView tv_01, tv_02, tv_03, tv_04;
    private ImageView iv_add;
    /**
     * imageViews and textViews are parallel: index i in each belongs to the same bar tab, 0 to 3.
     * The fifth page, opened by iv_add, has no slot in either list.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    private TextView text_unread, tv_msg_unread;//未读消息

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int errorCode) {
        // Only the other-device code leads anywhere; every other disconnect code is ignored here.
        if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            // 显示账号在其他设备登录
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The saved user is cleared first so nothing reads the stale account once the
                    // login screen opens. The "isShowDialgo" extra tells the login screen to show its
                    // notice.
                    AppUserInfo.setUser(null);
                    // The chat session is ended too, so this device no longer holds the account in
                    // the chat SDK.
                    EMClient.getInstance().logout(true);
                    getActivity(LoginActivity.class).putExtra("isShowDialgo", true).startActivity();
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A stored user is required. Without one, login opens and the activity finishes, returning
        // before any views, pages or listeners are set up.
        if (AppUserInfo.getUser() == null) {
            getActivity(LoginActivity.class).startActivity();
            finish();
            return;
        }

        isEvent = true;

        initView();
        initData();
        initClick();

        checkPermission();
    }

    private void initView() {
        iv_01 = findViewById(R.id.iv_01);
        iv_02 = findViewById(R.id.iv_02);
        iv_03 = findViewById(R.id.iv_03);
        iv_04 = findViewById(R.id.iv_04);

        tv_01 = findViewById(R.id.tv_01);
        tv_02 = findViewById(R.id.tv_02);
        tv_03 = findViewById(R.id.tv_03);
        tv_04 = findViewById(R.id.tv_04);

        iv_add = findViewById(R.id.iv_add);

        imageViews.add(iv_01);
        imageViews.add(iv_02);
        imageViews.add(iv_03);
        imageViews.add(iv_04);


        textViews.add(tv_01);
        textViews.add(tv_02);
        textViews.add(tv_03);
        textViews.add(tv_04);

        text_unread = findViewById(R.id.text_unread);
        tv_msg_unread = findViewById(R.id.tv_msg_unread);

    }

    private void initData() {
        viewPager = getView(R.id.viewPager);
        // A limit of 5 covers all five pages, so each fragment stays in memory once created and
        // switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setLocked(true);


        // Marks tab 0 as selected so the bar matches the page the pager starts on.
        initTabData(0);


        // List order is the page index: fragments 0 to 3 match the four bar tabs, and 4 is the
        // page iv_add opens.
        BravivioPageFragmentAdapter adapter = new BravivioPageFragmentAdapter(getSupportFragmentManager());
        adapter.getFragments().add(new Tab1Fragment());
        adapter.getFragments().add(new Tab2Fragment());
        adapter.getFragments().add(new Tab3Fragment());
        adapter.getFragments().add(new Tab4Fragment());
        adapter.getFragments().add(new Tab5Fragment());
        viewPager.setAdapter(adapter);
    }

    private void initClick() {
        // The listener is this activity, so these taps arrive in onClick below, which maps each id
        // to a page.
        findViewById(R.id.ll_tab_01).setOnClickListener(this);
        findViewById(R.id.ll_tab_02).setOnClickListener(this);
        findViewById(R.id.ll_tab_03).setOnClickListener(this);
        findViewById(R.id.ll_tab_04).setOnClickListener(this);


        iv_add.setOnClickListener(this);

        // This activity is registered for chat connection events so onDisconnected can react when
        // the same account logs in on another device; onDestroy removes it.
        EMClient.getInstance().addConnectionListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addConnectionListener in initClick so the chat SDK stops calling back into a
        // destroyed activity.
        EMClient.getInstance().removeConnectionListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // For example, tapping ll_tab_03 shows page 2 and highlights the third icon. Passing false
        // to setCurrentItem skips the scroll animation.
        switch (v.getId()) {
            case R.id.ll_tab_01:
                viewPager.setCurrentItem(0, false);
                initTabData(0);
                break;
            case R.id.ll_tab_02:

                viewPager.setCurrentItem(1, false);
                initTabData(1);

                break;
            case R.id.ll_tab_03:
                viewPager.setCurrentItem(2, false);
                initTabData(2);
                break;

            case R.id.ll_tab_04:
                viewPager.setCurrentItem(3, false);
                initTabData(3);
                break;

            case R.id.iv_add:
                // initTabData(4) only resets the bar, because index 4 has no icon or label slot.
                viewPager.setCurrentItem(4, false);
                initTabData(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on the first resume after onCreate and on every return from another screen, so the
        // stored worker is refreshed each time.
        getUserInfo();
    }


    /**
     * 重新请求用户的基本信息并重新保存
     */
    private void getUserInfo() {
        RequestServer.getUserInfo(new SimpleHttpCallBack<WorkerEntity>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String rspMsg, WorkerEntity obj) {
                super.onCallBackEntity(isSuccess, rspMsg, obj);
                // A failed call or an empty result leaves the stored user unchanged. Only the
                // workerInfo part of the response is saved.
                if (isSuccess && obj != null) {
                    AppUserInfo.setUser(obj.getWorkerInfo());
                }
            }
        });
    }


    /**
     * Works in two passes. The first sets every tab to its plain icon and black text. The second
     * gives the tab at pager its selected icon and colorPrimary text. Any pager outside 0 to 3
     * skips the second pass and leaves every tab unselected.
     */
    public void initTabData(int pager) {
        // The bound comes from imageViews alone, so textViews must hold the same four entries.
        for (int i = 0; i < imageViews.size(); i++) {
            if (i == 0) {
                imageViews.get(i).setImageResource(R.mipmap.tabbar_section1);
                textViews.get(i).setTextColor(getResources().getColor(R.color.black));
            } else if (i == 1) {
                imageViews.get(i).setImageResource(R.mipmap.tabbar_section2);
                textViews.get(i).setTextColor(getResources().getColor(R.color.black));
            } else if (i == 2) {
                imageViews.get(i).setImageResource(R.mipmap.tabbar_section3);
                textViews.get(i).setTextColor(getResources().getColor(R.color.black));
            } else if (i == 3) {
                imageViews.get(i).setImageResource(R.mipmap.tabbar_section4);
                textViews.get(i).setTextColor(getResources().getColor(R.color.black));
            }
        }
        if (0 == pager) {
            imageViews.get(pager).setImageResource(R.mipmap.tabbar_section1_selected);
            textViews.get(pager).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (1 == pager) {
            imageViews.get(pager).setImageResource(R.mipmap.tabbar_section2_selected);
            textViews.get(pager).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (2 == pager) {

            imageViews.get(pager).setImageResource(R.mipmap.tabbar_section3_selected);
            textViews.get(pager).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (3 == pager) {

            imageViews.get(pager).setImageResource(R.mipmap.tabbar_section4_selected);
            textViews.get(pager).setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }


    @Override
    public void onDefaultEvent(String action, Intent intent) {
        super.onDefaultEvent(action, intent);
        if ("unReadAction".equals(action)) {
            // A missing extra defaults to 0, which hides the badge below.
            int unReadCount = intent.getIntExtra("unReadCount", 0);
            // 未读消息数量为0时隐藏
            tv_msg_unread.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
            // 未读消息更新
            tv_msg_unread.setText(String.valueOf(unReadCount));
        } else if ("PushInfos".equals(action)) {
            String pushData = intent.getStringExtra("data");
            // Null or empty data is ignored. Anything else must parse as a JSON object, and
            // malformed text makes JSON.parseObject throw.
            if (StringUtils.isNotEmpty(pushData)) {
                JSONObject noticeJson = JSON.parseObject(pushData);
                // getString returns null for a missing key, and that null is passed on to jumpPage
                // as it is.
                String jumpType = noticeJson.getString("jumpType");
                String jumpValue = noticeJson.getString("jumpValue");
                noticeJson.getString("noticeId");
                noticeJson.getString("pushType");

                // 跳转到推送指定的页面
                AppUserInfo.jumpPage(context, jumpType, jumpValue);
            }
        }
    }
}
