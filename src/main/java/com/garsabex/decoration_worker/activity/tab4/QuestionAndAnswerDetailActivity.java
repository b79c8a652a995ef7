/*
 * Shows a single Q&A answer in a WebView. onCreate reads the id from the intent, initData sets up
 * the WebView, and initListener fetches the entry. For answerType 0 the answer is HTML loaded
 * inline; for any other type it is a path appended to ServerUrl.MAIN_URL and loaded as a URL.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.webkit.WebView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.AnswerEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.server.ServerUrl;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.view.ArticleWebViewClient;

/**
 * desc：百问百答详情
 */
public class QuestionAndAnswerDetailActivity extends BravivioBaseSlidingActivity {
    /**
     * Public key shared with QuestionAndAnswerActivity, which puts the id under it.
     */
    public static final String EXTRA_ID = "id";
    private WebView webview;
    private int id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_and_answer_detail);
        // Falls back to 0 when the extra is missing, and the request is still sent with that id.
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        initView();
        initData();
        // Must run last: the request fills the WebView, which initView looks up and initData
        // configures with JavaScript and a client.
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        webview = getView(R.id.webview);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        HeadUntils.setHeadAndBack(this, "百问百答详情", false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        // ArticleWebViewClient is given the WebView it is attached to.
        webview.setWebViewClient(new ArticleWebViewClient(webview));
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        RequestServer.getQuestionsInfo(id, new SimpleHttpCallBack<AnswerEntity>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, AnswerEntity entity) {
                super.onCallBackEntity(isSuccess, msg, entity);
                // On failure or a null entity nothing is loaded, so the WebView stays blank.
                if (isSuccess && entity != null) {
                    //如果类型 ==0 表示html 直接加载
                    if (entity.getAnswerType() == 0) {
                        // A null base URL and "utf-8" encoding are used for the inline HTML.
                        webview.loadDataWithBaseURL(null, entity.getAnswer(), "text/html", "utf-8", null);
                    } else {
                        //视频
                        webview.loadUrl(ServerUrl.MAIN_URL + entity.getAnswer());
                    }
                }
            }
        });
    }
}
