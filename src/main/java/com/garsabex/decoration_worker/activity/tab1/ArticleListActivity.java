/*
 * Lists the articles of one category in a swipe-refresh list, page by page, and opens
 * ArticleDetailActivity for a tapped article. The target_type extra picks both the header title
 * and the category sent to the server: 0 gives Constant.article_ziun with the title 资讯, and any
 * other value gives Constant.article_security with the title 百问百答. Opening an article needs a
 * signed-in user.
 */
package com.garsabex.decoration_worker.activity.tab1;

import android.os.Bundle;
import android.view.View;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.ArticleEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.Constant;
import com.garsabex.decoration_worker.util.HeadUntils;

import java.util.List;

/**
 * 文章列表展示
 */
public class ArticleListActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<ArticleEntity> {
    public static final String EXTRA_TARGETTYPE = "target_type";

    private int targetType;

    private BravivioSwipeRefreshRecyclerView<ArticleEntity> recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        // A missing extra defaults to 0, the 资讯 list.
        targetType = getIntent().getIntExtra(EXTRA_TARGETTYPE, 0);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        recyclerView = getView(R.id.recyclerView);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(ArticleListActivity.this, targetType == 0 ? "资讯" : "百问百答", false);
    }

    private void initListener() {
        // Once this listener is set, the list calls getData for each page and onRenderView for
        // each row.
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(final int page, final PageDataCallBack<ArticleEntity> callBack) {
        // Success is not checked; the page number and whatever list arrived are passed on to the
        // list's callback.
        RequestServer.showArticle(page, targetType == 0 ? Constant.article_ziun : Constant.article_security, new SimpleHttpCallBack<List<ArticleEntity>>() {
            @Override
            public void onCallBackEntity(boolean success, String msg, List<ArticleEntity> articleEntities) {
                super.onCallBackEntity(success, msg, articleEntities);
                callBack.loadData(page, articleEntities);
            }
        });
    }

    @Override
    public void onRenderView(final ArticleEntity obj, int position, int viewType, BravivioViewHolder holder) {
        holder.displayImage(R.id.img_article, obj.getCoverUrl(), R.mipmap.logo);
        holder.setTextView(R.id.tv_title, obj.getTitle());
        holder.setTextView(R.id.tv_describe, obj.getSummary());
        holder.setTextView(R.id.tv_time, obj.getPublishDatetime());
        holder.onClick(R.id.ll_article_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signed-in user, the tap opens login instead of the article.
                if (AppUserInfo.getUser() == null) {
                    AppUserInfo.goLogin(context);
                    return;
                }
                // Only the article code is passed; the detail screen fetches the article itself.
                getActivity(ArticleDetailActivity.class).putExtra(ArticleDetailActivity.EXTRA_ARTICLE_CODE, obj.getArticleCode()).startActivity();
            }
        });

    }

    @Override
    public int getItemViewLayout(ArticleEntity obj, int position, int viewType) {
        return R.layout.item_article_view;
    }
}
