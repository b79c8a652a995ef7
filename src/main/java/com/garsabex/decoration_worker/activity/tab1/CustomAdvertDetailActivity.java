/*
 * Loads one article by the id from the intent and shows its title, creation time and HTML content.
 * When the content is not empty, bindData parses it on a new thread and downloads each embedded
 * image through getImageFromNetwork. The result goes to the handler in a message whose what is 1.
 * The handler shows the parsed text with images only if at least one image loaded; otherwise it
 * parses the HTML again without images. contentHtml and drawable are written on the worker thread
 * and read by the handler on the main thread.
 */
package com.garsabex.decoration_worker.activity.tab1;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.ArticleEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

/**
 * 文章详情
 */
public class CustomAdvertDetailActivity extends BravivioBaseSlidingActivity {

    public static final String EXTRA_ADVERD_ID = "id";

    private TextView tv_article_title;
    private TextView tv_article_time;
    private TextView tv_article_content;
    private String id;
    /**
     * Set only when the reply content is not empty, and always before bindData starts the worker
     * thread.
     */
    private String contentHtml;
    /**
     * Null until an image downloads. After that it holds the last image loaded, and the handler
     * reads it to choose which text to show.
     */
    private Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_advert_detail);
        id = getIntent().getStringExtra(EXTRA_ADVERD_ID);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        tv_article_title = getView(R.id.tv_article_title);
        tv_article_time = getView(R.id.tv_article_time);
        tv_article_content = getView(R.id.tv_article_content);

    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, "详情", false);
        showAdvertDetail();
    }

    //详情
    private void showAdvertDetail() {
        RequestServer.showAdvertInfo(id, new SimpleHttpCallBack<ArticleEntity>() {
            @Override
            public void onCallBackEntity(boolean success, String msg, ArticleEntity articleEntity) {
                super.onCallBackEntity(success, msg, articleEntity);
                // When success is false nothing is shown or toasted. When it is true but the
                // entity is null, a failure toast is shown.
                if (success) {
                    if (articleEntity != null) {
                        tv_article_title.setText(articleEntity.getTitle());
                        tv_article_time.setText(articleEntity.getCreate_time());
                        if (StringUtils.isNotEmpty(articleEntity.getContent())) {
                            contentHtml = articleEntity.getContent();
                            bindData();
                        }
                    } else {
                        toast("获取数据失败");
                    }
                }
            }
        });
    }

    private void initListener() {

    }

    private void bindData() {
        Thread thread = new Thread(new Runnable() {
            // One Message is obtained when the Runnable is built, and it is filled and sent after
            // parsing finishes.
            Message msg = Message.obtain();

            @Override
            public void run() {
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // The field keeps the last image that loaded. The handler uses it to
                        // decide whether the parsed text with images is shown.
                        Drawable loaded = getImageFromNetwork(source);
                        if (loaded != null) {
                            drawable = loaded;
                            drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable
                                    .getIntrinsicHeight());
                            return drawable;
                        } else {
                            return null;
                        }
                    }
                };
                // Html.fromHtml calls the ImageGetter for each img tag while it parses, so every
                // download happens here, off the main thread.
                Spanned content = Html.fromHtml(contentHtml, imageGetter, null);
                msg.what = 1;
                msg.obj = content;
                if(handler!=null){
                    handler.sendMessage(msg);
                }
            }
        });
        thread.start();
    }

    /**
     * 从网络获取图片资源
     */
    public Drawable getImageFromNetwork(String url){
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            // 这句可有可无
            connection.connect();
            InputStream is = connection.getInputStream();
            Drawable d = Drawable.createFromStream(is, null);
            is.close();
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs on the main
     * looper.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // If no image loaded, the HTML is parsed again on the UI thread with no images in
                // place of using msg.obj.
                if(drawable==null){
                    tv_article_content.setText(Html.fromHtml(contentHtml));
                } else {
                    // handleMessage is already on the main thread, so runOnUiThread runs this
                    // Runnable at once.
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

}
