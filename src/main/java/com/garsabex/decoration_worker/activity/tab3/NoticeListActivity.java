/*
 * Runs a paged notice list whose subclasses fix the title and the notice type through the
 * constructor. onCreate makes this activity the data listener of the swipe-refresh list. The list
 * then calls getData for each page, and getItemViewLayout and onRenderView for each row. Each page
 * request sends the page number and the stored type to the server and hands the reply straight
 * back under the page that was asked for. The stored type also decides where a tapped row leads:
 * information rows open an article, all other types open a construction detail.
 */
package com.garsabex.decoration_worker.activity.tab3;

import android.os.Bundle;
import android.view.View;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab1.ArticleDetailActivity;
import com.garsabex.decoration_worker.activity.tab1.ConstructionDetailActivity;
import com.garsabex.decoration_worker.entity.NoticeEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.Constant;
import com.garsabex.decoration_worker.util.HeadUntils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The paged notice list shared by 系统消息, 消息通知 and 资讯消息; they differ only in title and type.
 */
public abstract class NoticeListActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<NoticeEntity> {
    private final String title;
    /**
     * Fixed per subclass; it selects both the server query in getData and the click target in
     * onRenderView.
     */
    private final int noticeType;
    private BravivioSwipeRefreshRecyclerView<NoticeEntity> recyclerView;

    /**
     * Subclasses call this from their own public no-argument constructors, which is what the
     * platform uses to create an activity.
     */
    protected NoticeListActivity(String title, int noticeType) {
        this.title = title;
        this.noticeType = noticeType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        recyclerView = getView(R.id.recyclerView);
        HeadUntils.setHeadAndBack(this, title, false);
        recyclerView.setNoData("暂无消息");
        // From here the list drives loading through getData and row drawing through onRenderView.
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(final int page, final PageDataCallBack<NoticeEntity> callBack) {
        RequestServer.noticeList(page, noticeType, new SimpleHttpCallBack<List<NoticeEntity>>() {
            @Override
            public void onCallBackEntity(boolean success, String msg, List<NoticeEntity> list) {
                super.onCallBackEntity(success, msg, list);
                // The list is handed on as it came, even when success is false, under the page
                // number that was requested.
                callBack.loadData(page, list);
            }
        });
    }

    @Override
    public int getItemViewLayout(NoticeEntity obj, int position, int viewType) {
        return R.layout.item_notice_list;
    }

    @Override
    public void onRenderView(final NoticeEntity obj, int position, int viewType, BravivioViewHolder holder) {
        // Notices carry noticeTitle/noticeContent; information rows carry title/summary.
        holder.setTextView(R.id.tv_notice_title, StringUtils.isNotEmpty(obj.getNoticeTitle()) ? obj.getNoticeTitle() : obj.getTitle());
        holder.setTextView(R.id.tv_notice_content, StringUtils.isNotEmpty(obj.getNoticeContent()) ? obj.getNoticeContent() : obj.getSummary());
        holder.setTextView(R.id.tv_notice_time, obj.getFormatNoticeDateTime());
        holder.onClick(R.id.ll_notice_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Information notices open the article by its code; every other type opens the
                // construction detail of the bound target code. A row whose code is empty does
                // nothing when tapped.
                if (noticeType == Constant.notice_type_zixun) {
                    if (StringUtils.isNotEmpty(obj.getArticleCode())) {
                        getActivity(ArticleDetailActivity.class).putExtra(ArticleDetailActivity.EXTRA_ARTICLE_CODE, obj.getArticleCode()).startActivity();
                    }
                } else if (StringUtils.isNotEmpty(obj.getBindTargetCode())) {
                    getActivity(ConstructionDetailActivity.class).putExtra(ConstructionDetailActivity.EXTRA_DEMAND_CODE, obj.getBindTargetCode()).startActivity();
                }
            }
        });
    }
}
