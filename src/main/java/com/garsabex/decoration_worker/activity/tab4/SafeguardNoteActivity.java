/*
 * Shows a text page fetched from the server, titled as instructions for target type 0 (the
 * default) and as an agreement for any other value. initListener shows a progress indicator and
 * requests the matching summary entry. A non-empty value is stored as HTML and parsed on a worker
 * thread with an image getter, and the handler then sets the span on tv_remark. The html and
 * drawable fields are shared by the callback, the worker thread and the handler.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.ImageUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.RemarksEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.Constant;
import com.garsabex.decoration_worker.util.HeadUntils;

import org.apache.commons.lang3.StringUtils;

/**
 * 说明 / 协议页面
 */
public class SafeguardNoteActivity extends BravivioBaseSlidingActivity {
    /**
     * Intent extra key; a missing extra reads as 0, the instructions page.
     */
    public static final String EXTRA_TARGET_TYPE = "target_type";

    private TextView tv_remark;

    private int targetType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safeguard_note);
        targetType = getIntent().getIntExtra(EXTRA_TARGET_TYPE, 0);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_remark = getView(R.id.tv_remark);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, (targetType == 0 ? "说明" : "协议"), false);
    }

    private void initListener() {
        // The indicator is hidden only inside the request callback, on success and failure alike.
        showProgress("加载……");
        // Picks Constant.Exit_protection_rule_specification for type 0 and
        // Constant.XIEYI_MASTER_REGISTER otherwise.
        RequestServer.getSummaryData((targetType == 0 ? Constant.Exit_protection_rule_specification : Constant.XIEYI_MASTER_REGISTER), new SimpleHttpCallBack<RemarksEntity>() {
            @Override
            public void onCallBackEntity(boolean success, String message, RemarksEntity entity) {
                super.onCallBackEntity(success, message, entity);
                hideProgress();
                // A failed call, a null entity or an empty value leaves the page blank.
                if (success && entity != null && StringUtils.isNotEmpty(entity.getSetValue())) {
                    html = entity.getSetValue();
                    parseHtml();
                }
            }
        });
    }

    private void parseHtml() {
        // Parsing runs on a new thread so the image getter's work for each img tag stays off the
        // main thread.
        new Thread(new Runnable() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // Tries AppUserInfo.getImageFromNetwork first and falls back to decoding
                        // the source as base64. The last image produced stays in the field.
                        drawable = AppUserInfo.getImageFromNetwork(source);
                        if (drawable == null) {
                            Bitmap bitmap = ImageUtils.base64toBitmap(source);
                            drawable = new BitmapDrawable(bitmap);
                        }
                        // Without bounds the image span would draw at 0×0; intrinsic size keeps
                        // its natural dimensions.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                };

                Spanned span = Html.fromHtml(html, imageGetter, null);

                msg.what = 1;
                msg.obj = span;

                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private Drawable drawable;
    private String html;
    /**
     * Built on the main thread during construction, so handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A null drawable means the HTML had no img tags, so the text is parsed again
                // without images; otherwise the worker thread's span is shown.
                if (drawable == null) {
                    tv_remark.setText(Html.fromHtml(html));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_remark.setText((Spanned) msg.obj);
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discards a queued parse result so it is not applied after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
