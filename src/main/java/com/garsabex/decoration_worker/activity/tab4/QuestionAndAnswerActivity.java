/*
 * Shows a paged list of Q&A entries and opens the tapped entry's detail screen by id. getData
 * passes the list's page number to the server and hands the same number back with the results.
 * onRenderView labels each entry's type and view count and attaches the tap handler.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.view.View;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.AnswerEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;

import java.util.List;

/**
 * desc：百问百答
 */
public class QuestionAndAnswerActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<AnswerEntity> {
    private BravivioSwipeRefreshRecyclerView<AnswerEntity> recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_and_answer);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        recyclerView=getView(R.id.recyclerView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        HeadUntils.setHeadAndBack(this,"百问百答",false);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(final int page, final PageDataCallBack<AnswerEntity> callBack) {
        // Unlike the other lists here, the page number is sent to the server, so each request
        // fetches only that page.
        RequestServer.questionAnswer(page, new SimpleHttpCallBack<List<AnswerEntity>>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, List<AnswerEntity> entity) {
                super.onCallBackEntity(isSuccess, msg, entity);
                // The entity is forwarded as received, without checking isSuccess, under the same
                // page number that was requested.
                callBack.loadData(page,entity);
            }
        });
    }

    @Override
    public void onRenderView(final AnswerEntity obj, int position, int viewType, BravivioViewHolder holder) {
        holder.setTextView(R.id.tv_title,obj.getTitle());
        // answerType 0 is labelled "图文问答" and any other value "视频问答"; the detail screen uses the
        // same split, with HTML for 0 and a video URL otherwise.
        holder.setTextView(R.id.tv_ask_type,obj.getAnswerType()==0?"图文问答":"视频问答");
        // The view named tv_time holds the page-view count, not a time.
        holder.setTextView(R.id.tv_time,"浏览量："+obj.getPageView());
        holder.onClick(R.id.ll_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes under EXTRA_ID, the key the detail activity reads back in onCreate.
                getActivity(QuestionAndAnswerDetailActivity.class).putExtra(QuestionAndAnswerDetailActivity.EXTRA_ID, obj.getId()).startActivity();
            }
        });
    }

    @Override
    public int getItemViewLayout(AnswerEntity item, int position, int viewType) {
        return R.layout.item_answer_view;
    }
}
