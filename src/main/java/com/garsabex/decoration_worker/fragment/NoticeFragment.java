/*
 * Shows the latest system, news and information notice, each as a time and a text, and opens a
 * separate list screen for each of the three rows. The notices are fetched once when the activity
 * is created, and each section is filled only if the reply holds it. Row clicks reach this
 * fragment's onClick because initListener registers the fragment itself as the listener.
 */
package com.garsabex.decoration_worker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.fragment.BravivioBaseFragment;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab3.InforActivity;
import com.garsabex.decoration_worker.activity.tab3.MsgNoticeActivity;
import com.garsabex.decoration_worker.activity.tab3.SystemMsgActivity;
import com.garsabex.decoration_worker.entity.NoticeNewMsgEntity;
import com.garsabex.decoration_worker.server.RequestServer;

/*
 * 通知消息，三个跳转页面
 * */
public class NoticeFragment extends BravivioBaseFragment {
    /**
     * Each section has a time and a text view, filled from the matching part of one server reply.
     */
    private TextView tv_system_time;
    private TextView tv_system_introduce;
    private TextView tv_msg_time;
    private TextView tv_msg_introduce;
    private TextView tv_zixun_time;
    private TextView tv_zixun_introduce;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        //系统消息
        tv_system_time = getView(R.id.tv_system_time);
        tv_system_introduce = getView(R.id.tv_system_introduce);
        //新闻消息
        tv_msg_time = getView(R.id.tv_msg_time);
        tv_msg_introduce = getView(R.id.tv_msg_introduce);
        //资讯消息
        tv_zixun_time = getView(R.id.tv_zixun_time);
        tv_zixun_introduce = getView(R.id.tv_zixun_introduce);

    }

    private void initData() {
        // Requested only here, so the shown notices change only when the fragment's activity is
        // created again.
        showNoticeMsg();
    }

    private void initListener() {
        // The fragment itself is the listener, so these clicks arrive in the onClick override
        // below.
        findViewById(R.id.ll_system).setOnClickListener(this);
        findViewById(R.id.ll_news).setOnClickListener(this);
        findViewById(R.id.ll_zixun).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the clicked row id picks the screen to open; other ids
        // fall through.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_system:
                //跳转到系统消息的子界面
                getActivity(SystemMsgActivity.class).startActivity();
                break;
            case R.id.ll_news:
                getActivity(MsgNoticeActivity.class).startActivity();
                break;
            case R.id.ll_zixun:
                //跳转到资讯消息的子界面
                getActivity(InforActivity.class).startActivity();
                break;

        }
    }

    private void showNoticeMsg() {
        // Runs once per creation; the reply fills all three sections in one pass.
        RequestServer.showNewNotice(new SimpleHttpCallBack<NoticeNewMsgEntity>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, NoticeNewMsgEntity noticeNewMsgEntity) {

                super.onCallBackEntity(isSuccess, msg, noticeNewMsgEntity);
                // On failure or an empty reply every section keeps the text it already had.
                if (isSuccess && noticeNewMsgEntity != null) {
                    //系统消息
                    NoticeNewMsgEntity.SystemEntity systemEntity = noticeNewMsgEntity.getSystem();
                    //新闻消息
                    NoticeNewMsgEntity.NewsEntity newsEntity = noticeNewMsgEntity.getNews();
                    //资讯消息
                    NoticeNewMsgEntity.InfoEntity infoEntity = noticeNewMsgEntity.getInformation();
                    // Each section is checked on its own, so a reply missing one part still fills
                    // the others.
                    if (systemEntity != null) {
                        tv_system_time.setText(systemEntity.getNoticeDateTime());
                        tv_system_introduce.setText(systemEntity.getNoticeContent());

                    }
                    if (newsEntity != null) {
                        tv_msg_time.setText(newsEntity.getNoticeDateTime());
                        tv_msg_introduce.setText(newsEntity.getNoticeContent());

                    }
                    if (infoEntity != null) {
                        tv_zixun_time.setText(infoEntity.getNoticeDateTime());
                        tv_zixun_introduce.setText(infoEntity.getNoticeContent());

                    }



                }
            }

        });
    }

}
