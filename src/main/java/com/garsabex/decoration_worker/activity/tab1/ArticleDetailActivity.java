/*
 * Shows one article, named by a code from the launching intent, with its comment list below it.
 * showData fetches the article and fills the share fields, and only then turns on loading of the
 * list. The list's single fixed top row draws the article body, vote buttons and comment count
 * from articleEntity, and later rows draw comments with their nested replies. Tapping a comment or
 * reply stores its name and id in replyName and commentId, and sendComment posts the text against
 * them, then clears them and reloads page 1. Voting on the article calls showData again, so the
 * top row redraws with the server's counts.
 */
package com.garsabex.decoration_worker.activity.tab1;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.ImageUtils;
import com.bravivio.android.base.utils.ViewUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioRecyclerView;
import com.bravivio.android.base.views.list.BravivioViewTypeEnum;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.ArticleCommentEntity;
import com.garsabex.decoration_worker.entity.ArticleEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.garsabex.decoration_worker.view.ArticleWebViewClient;
import com.garsabex.decoration_worker.view.ShareView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 文章详情页面
 */
public class ArticleDetailActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<ArticleCommentEntity> {

    /**
     * Intent extra key read in onCreate; ArticleListActivity puts the article code under it.
     */
    public static final String EXTRA_ARTICLE_CODE = "article_code";

    /**
     * Code of the shown article; every article and comment-list request in this class is keyed by
     * it.
     */
    private String articleCode;
    /**
     * Last article returned by showData; it stays null until a request succeeds, and while it is
     * null the top row renders nothing.
     */
    private ArticleEntity articleEntity;
    /**
     * Taken from the top row's holder on each bind, so it points at the view bound last; the
     * handler writes parsed content into it.
     */
    private TextView tv_article_content;
    /**
     * replyName and commentId are the target of the next comment; reply click listeners set them,
     * and a successful send resets them to null and 0, which sends a top-level comment.
     */
    private String replyName;
    private int commentId;
    /**
     * Built as "article_" plus articleCode once the article loads; like the other share fields it
     * is null before that.
     */
    private String shareId;

    /**
     * 评论列表
     **/
    private BravivioRecyclerView<ArticleCommentEntity> recyclerView;
    private EditText et_content;
    /**
     * contentHtml is the article body, assigned when the top row binds; the share fields are
     * copied from the article in showData.
     */
    private String contentHtml, shareTitle, shareContetn, shareImg;
    /**
     * Last image returned by bindData's image getter; the handler takes null here to mean no image
     * was loaded and parses the text without images.
     */
    private Drawable drawable;

    /**
     * Built with no Looper argument, so messages run on the thread that creates the activity. Only
     * what 1 is handled: with no drawable it parses contentHtml plainly, otherwise it shows the
     * Spanned that bindData put in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (drawable == null) {
                    tv_article_content.setText(Html.fromHtml(contentHtml));
                } else {
                    // runOnUiThread keeps the TextView update on the UI thread; msg.obj is the
                    // Spanned built in bindData.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_article_content.setText((CharSequence) msg.obj);
                        }
                    });

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Read before initData, because showData sends it with the first request.
        articleCode = getIntent().getStringExtra(EXTRA_ARTICLE_CODE);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        et_content = getView(R.id.et_content);
        recyclerView = getView(R.id.recyclerView);
        // One fixed top row holds the article; auto-loading stays off so no comments are requested
        // until showData's callback turns it on.
        recyclerView.setTopFinalCount(1);
        recyclerView.setAutoLoad(false);
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(ArticleDetailActivity.this, "文章详情", false);
        HeadUntils.setImgRight(this, R.mipmap.icon_share);
        showData();
    }

    private void initListener() {
        findViewById(R.id.tv_send).setOnClickListener(this);
        // The header's right-side button is reached statically through HeadUntils after initData
        // has set the header up; its clicks land in onClick as ll_right.
        HeadUntils.ll_right.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_send:

                // Commenting needs a signed-in user; otherwise the login screen opens and nothing
                // is sent.
                if (AppUserInfo.getUser() == null) {
                    AppUserInfo.goLogin(context);
                    return;
                }
                sendComment();

                break;
            // Vote buttons of the top row: 0 sends an agree vote for the article and 1 an oppose
            // vote.
            case R.id.tv_article_zan:
                showLikeArticle(0);
                break;
            case R.id.tv_article_cai:
                showLikeArticle(1);
                break;
            case R.id.ll_right:
                // The share menu uses the fields filled by showData, so before a successful load
                // all four are null.
                BravivioPopupMenu menu = BravivioPopupMenu.newInstance(context);
                menu.addItem(new ShareView(context, menu, shareTitle, shareImg, shareContetn, shareId))
                        .showFromBottomMask();
                break;
        }
    }

    /**
     * 文章评论
     */
    private void sendComment() {
        // The text is sent as typed, empty or not; commentId and replyName decide whether it goes
        // out as a reply.
        String commment = et_content.getText().toString();
        RequestServer.articleComment(articleCode, commentId, replyName, commment, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean success, String msg, Object o) {
                super.onCallBack(success, msg, o);
                // The server message is toasted on success and failure alike; only success clears
                // the input and reply target and reloads comments from page 1.
                toast(msg);
                if (success) {
                    et_content.setText("");
                    et_content.setHint("我来说两句");
                    commentId = 0;
                    replyName = null;
                    ViewUtils.closeKeyboard(et_content);
                    recyclerView.loadData(1);
                }

            }
        });
    }

    private void showLikeArticle(int likeType) {
        // Passes 0 as the second argument with the article code, whereas comment votes pass 1 with
        // the comment's code.
        RequestServer.articleLike(articleCode, 0, likeType, new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean success, String msg, Object o) {
                super.onCallBack(success, msg, o);
                if (success) {
                    // On success the whole article is fetched again, so counts and the highlighted
                    // button come from the server.
                    showData();

                }
            }
        });
    }

    /**
     * 显示文章详情
     */
    private void showData() {
        showProgress("加载中……");
        RequestServer.articleInfo(articleCode, new SimpleHttpCallBack<ArticleEntity>() {
            @Override
            public void onCallBackEntity(boolean success, String msg, ArticleEntity article) {
                super.onCallBackEntity(success, msg, article);
                hideProgress();
                if (success) {
                    // On failure or a null article, the previous articleEntity and share fields
                    // are kept.
                    if (article != null) {
                        articleEntity = article;
                        shareTitle = article.getTitle();
                        shareContetn = article.getSummary();
                        shareImg = article.getCoverUrl();
                        shareId = "article_" + articleCode;
                    }
                }
                // Runs whether or not the fetch worked: auto-loading is turned on and page 1 of
                // comments is requested.
                recyclerView.setAutoLoad(true);
                recyclerView.loadData(1);
            }
        });

    }

    /**
     * Parses contentHtml off the UI thread with an image getter that loads each image source from
     * the network and, when that gives null, decodes the source as base64; the Spanned is sent to
     * handler as message what 1.
     */
    private void bindData() {
        new Thread(new Runnable() {
            // One Message is obtained per call, when the Runnable is created.
            Message msg = Message.obtain();

            @Override
            public void run() {
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        drawable = AppUserInfo.getImageFromNetwork(source);
                        if (drawable == null) {
                            Bitmap bitmap = ImageUtils.base64toBitmap(source);
                            drawable = new BitmapDrawable(bitmap);
                        }
                        // A drawable's bounds start empty, so without setting them to its
                        // intrinsic size the image would take no space in the text.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                };
                Spanned spanned = Html.fromHtml(contentHtml, imageGetter, null);
                msg.what = 1;
                msg.obj = spanned;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }

    /**
     * 该集合存储点赞值
     */
    private Map<Integer, Integer> likeMap = new HashMap<>();


    /**
     * 加载评论列表
     *
     * @param page
     * @param callBack
     */
    @Override
    public void getData(final int page, final PageDataCallBack<ArticleCommentEntity> callBack) {
        // Success is not checked, so a failed request still reports the requested page with
        // whatever list this callback received.
        RequestServer.articleComments(articleCode, page, new SimpleHttpCallBack<List<ArticleCommentEntity>>() {
            @Override
            public void onCallBackEntity(boolean success, String msg, List<ArticleCommentEntity> articleCommentEntities) {
                super.onCallBackEntity(success, msg, articleCommentEntities);
                callBack.loadData(page, articleCommentEntities);
            }
        });
    }

    @Override
    public int getItemViewLayout(ArticleCommentEntity obj, int position, int viewType) {
        // The top row is recognised by the enum's ordinal; every other view type uses the comment
        // layout.
        if (viewType == BravivioViewTypeEnum.FinalTopView.ordinal()) {
            return R.layout.item_article_top;
        }
        return R.layout.item_all_comment;
    }

    @Override
    public void onRenderView(final ArticleCommentEntity obj, final int position, int viewType, BravivioViewHolder holder) {
        if (viewType == BravivioViewTypeEnum.FinalTopView.ordinal()) {

            // Before the article has loaded, the top row's views are left unfilled.
            if (articleEntity == null) {
                return;
            }
            final TextView tv_article_zan = holder.getView(R.id.tv_article_zan);
            final TextView tv_article_cai = holder.getView(R.id.tv_article_cai);
            tv_article_content = holder.getView(R.id.tv_article_content);

            WebView webView = holder.getView(R.id.webview);
            // JavaScript is enabled for the article HTML, and ArticleWebViewClient is set as the
            // WebView's client.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setWebViewClient(new ArticleWebViewClient(webView));
            // The count is the size of the data the list currently holds, so it grows as more
            // pages load.
            holder.setTextView(R.id.tv_comment_title, String.valueOf("最新评论(" + recyclerView.getData().size() + ")"));
            holder.setTextView(R.id.tv_article_title, articleEntity.getTitle());
            final String publish = articleEntity.getPublishDatetime();
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(publish)) {
                // With an empty source, the line still ends with the source label and nothing
                // after it.
                holder.setTextView(R.id.tv_article_time, publish + "\t\t" + "来源：" + (org.apache.commons.lang3.StringUtils.isNotEmpty(articleEntity.getSource()) ? articleEntity.getSource() : ""));
            }

            tv_article_zan.setText("点赞(" + articleEntity.getAgreeNum() + ")");
            tv_article_cai.setText("没用(" + articleEntity.getOpposeNum() + ")");

            if (StringUtils.isNotEmpty(articleEntity.getContent())) {
                // The content is stored in contentHtml as well, so the handler can fall back to it.
                webView.loadDataWithBaseURL(null, contentHtml = articleEntity.getContent(), "text/html", "utf-8", null);
            }
            if (StringUtils.isNotEmpty(articleEntity.getIsLike())) {
                // The text after the first "_" of isLike is the like type. For example "x_0" gives 0,
                // which highlights agree, and "x_1" gives 1, which highlights oppose. Any other number
                // changes no colours, and text that is not a number throws.
                String zan = articleEntity.getIsLike().substring(articleEntity.getIsLike().indexOf("_") + 1, articleEntity.getIsLike().length());
                if (Integer.valueOf(zan).intValue() == 0) {
                    tv_article_zan.setTextColor(Color.parseColor("#0B740F"));
                    tv_article_zan.setBackground(context.getResources().getDrawable(R.drawable.article_zan_click_bg));
                    tv_article_cai.setTextColor(Color.GRAY);
                    tv_article_cai.setBackground(context.getResources().getDrawable(R.drawable.article_zan_or_cai_unclick_bg));
                } else if (Integer.valueOf(zan).intValue() == 1) {
                    tv_article_cai.setTextColor(context.getResources().getColor(R.color.orange));
                    tv_article_cai.setBackground(context.getResources().getDrawable(R.drawable.article_cai_click_bg));
                    tv_article_zan.setTextColor(Color.GRAY);
                    tv_article_zan.setBackground(context.getResources().getDrawable(R.drawable.article_zan_or_cai_unclick_bg));
                }


            }

            // Both vote buttons go to the activity's onClick, which maps them to like types 0 and
            // 1.
            tv_article_zan.setOnClickListener(this);
            tv_article_cai.setOnClickListener(this);
        } else {
            // A null comment leaves the row as it was bound before.
            if (obj == null) {
                return;
            }

            holder.displayImage(R.id.img_header, obj.getMemberIconUrl(), R.mipmap.icon_comment_header);
            holder.setTextView(R.id.tv_name, obj.getMemberName());
            holder.setTextView(R.id.tv_comment, obj.getCommentContent());
            // Cuts the time at its last colon, so "10:15:30" shows "10:15"; a time with no colon
            // makes substring(0, -1) throw.
            holder.setTextView(R.id.tv_time, obj.getPublishDatetime().substring(0, obj.getPublishDatetime().lastIndexOf(":")));
            // Tapping the comment text or the reply icon makes this comment the reply target: its
            // name and id are kept for sendComment, and the hint shows who is being answered.
            holder.onClick(R.id.tv_comment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyName = obj.getMemberName();
                    commentId = obj.getCommId();
                    ViewUtils.openKeyboard(et_content);
                    et_content.setHint("回复 " + obj.getMemberName() + "：");
                }
            });
            holder.onClick(R.id.img_reply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyName = obj.getMemberName();
                    commentId = obj.getCommId();
                    ViewUtils.openKeyboard(et_content);
                    et_content.setHint("回复 " + obj.getMemberName() + "：");
                }
            });
            //设置点赞
            final ImageView img_zan = holder.getView(R.id.img_zan);
            final TextView tv_zan_count = holder.getView(R.id.tv_zan_count);
            if (!"1".equals(obj.getIsLike())) {
                // Only isLike "1" means the current user has liked this comment.
                likeMap.put(position, 0);
                img_zan.setBackgroundResource(R.mipmap.icon_hand_zan);
                tv_zan_count.setTextColor(Color.parseColor("#cdcdcd"));
            } else {

                likeMap.put(position, 1);
                img_zan.setBackgroundResource(R.mipmap.icon_hand_click_zan);
                tv_zan_count.setTextColor(Color.parseColor("#ff0000"));
            }
            // Count and colour are set on every bind, so a recycled holder shows this comment's.
            if (obj.getAgreeNum() > 0) {
                tv_zan_count.setVisibility(View.VISIBLE);
                tv_zan_count.setText(String.valueOf(obj.getAgreeNum()));
            } else {
                tv_zan_count.setVisibility(View.GONE);
            }

            img_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the recorded state as likeType: 0 adds a like, 1 removes it. With
                    // agreeNum 3 and state 0, success shows 4 in red and stores 1. A second click
                    // with state 1 shows 3 and stores 0, and a count that reaches 0 is hidden.
                    final int likeType = likeMap.get(position);
                    RequestServer.articleLike(obj.getArticleCommCode(), 1, likeType, new SimpleHttpCallBack() {
                        @Override
                        public void onCallBack(boolean success, String msg, Object o) {
                            super.onCallBack(success, msg, o);
                            if (success) {
                                if (likeType == 0) {
                                    img_zan.setBackgroundResource(R.mipmap.icon_hand_click_zan);
                                    tv_zan_count.setVisibility(View.VISIBLE);
                                    tv_zan_count.setTextColor(Color.parseColor("#ff0000"));
                                    tv_zan_count.setText(String.valueOf(obj.getAgreeNum() + 1));
                                    // The entity's count is updated too, so a later rebind of this
                                    // row shows the new number.
                                    obj.setAgreeNum(obj.getAgreeNum() + 1);
                                    likeMap.put(position, 1);
                                } else {
                                    img_zan.setBackgroundResource(R.mipmap.icon_hand_zan);
                                    tv_zan_count.setTextColor(Color.parseColor("#cdcdcd"));
                                    tv_zan_count.setText(String.valueOf(obj.getAgreeNum() - 1));
                                    obj.setAgreeNum(obj.getAgreeNum() - 1);
                                    if (obj.getAgreeNum() == 0) {
                                        tv_zan_count.setVisibility(View.GONE);
                                    } else {
                                        tv_zan_count.setVisibility(View.VISIBLE);
                                    }

                                    likeMap.put(position, 0);
                                }
                            }
                        }
                    });
                }
            });

            List<ArticleCommentEntity> children = obj.getComments();
            final LinearLayout ll_reply_container = holder.getView(R.id.ll_reply_container);
            if (children != null && children.size() > 0) {
                ll_reply_container.setVisibility(View.VISIBLE);
                // Old reply views are removed first, because a recycled holder may still hold
                // another comment's replies.
                ll_reply_container.removeAllViews();
                for (int i = 0; i < children.size(); i++) {
                    final ArticleCommentEntity commentEntity = children.get(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.item_reply_view, null);
                    TextView tv_reply_content = view.findViewById(R.id.tv_reply_content);
                    // Names and text pass through htmlText before they are wrapped in markup, so
                    // their own brackets and ampersands show as text. With no member name the line
                    // reads reply name, colon, content; otherwise it reads member name 回复 reply
                    // name, then the content.
                    if (StringUtils.isEmpty(commentEntity.getMemberName())) {
                        tv_reply_content.setText(Html.fromHtml(htmlText(commentEntity.getReplyName()) + "：<font color='#000000'>" + htmlText(commentEntity.getCommentContent()) + "</font>"));
                    } else {
                        tv_reply_content.setText(Html.fromHtml(htmlText(commentEntity.getMemberName()) + "回复" + htmlText(commentEntity.getReplyName()) + "：<font color='#000000'>" + htmlText(commentEntity.getCommentContent()) + "</font>"));
                    }
                    tv_reply_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewUtils.openKeyboard(et_content);
                            // The target here is the reply's replyName, not its member name as for
                            // a top-level comment.
                            et_content.setHint("回复 " + commentEntity.getReplyName());
                            replyName = commentEntity.getReplyName();
                            // A reply to a reply goes against that reply's own getCommId.
                            commentId = commentEntity.getCommId();
                        }
                    });
                    ll_reply_container.addView(view);
                }
            } else {
                ll_reply_container.setVisibility(View.GONE);
            }
        }
    }


    /**
     * String.valueOf turns null into the text "null", which is then shown; htmlEncode escapes
     * characters such as <, > and & so the result can sit inside Html.fromHtml markup.
     */
    private static String htmlText(Object text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending message from bindData so the handler does not write into views after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
