/*
 * Shows a confirmation screen where the logged-in worker spends points, either to refresh their
 * ranking (type 0, the default) or to grab a demand order (type 1, which uses the demand code
 * extra). onCreate reads both intent extras, then initView binds the widgets. initData fills the
 * header, the user card, the point cost and the remark, and initListener wires the confirm button.
 * The remark arrives from the server as HTML and is parsed on a worker thread with an image
 * getter. The parsed span comes back through the handler, and the html and drawable fields are
 * shared by the network callback, that thread and the handler.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.ImageUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.RemarksEntity;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.HeadUntils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 刷新排名页面
 */
public class RefreshRankingActivity extends BravivioBaseSlidingActivity {

    /**
     * Intent extra key for the mode. Any value other than 0 is treated like 1 for the title, cost
     * and remark lookups, but the confirm button then sends no request.
     */
    public static final String EXTRA_TYPE = "type";
    /**
     * Intent extra key for the demand code. Only the type 1 request reads it, and the field is
     * null when the extra is absent.
     */
    public static final String EXTRA_DEMAND_CODE = "demand_code";

    private TextView tv_tips;
    private ImageView cir_head;
    private TextView tv_user_name;
    private TextView tv_user_score;
    private TextView tv_score;
    private TextView tv_remark;

    private int type;
    private String demandCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_ranking);
        // A missing extra defaults to 0, the ranking-refresh mode.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        demandCode = getIntent().getStringExtra(EXTRA_DEMAND_CODE);
        // Views must be bound first, because initData writes to them directly and through its
        // async callbacks.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cir_head = getView(R.id.cir_head);
        tv_user_name = getView(R.id.tv_user_name);
        tv_user_score = getView(R.id.tv_user_score);
        tv_score = getView(R.id.tv_score);
        tv_remark = getView(R.id.tv_remark);
        tv_tips = getView(R.id.tv_tips);
    }

    private void initData() {
        HeadUntils.setHeadAndBack(this, (type == 0 ? "刷新排名" : "大师傅抢单"), false);

        // Only the grab mode replaces the tips text; mode 0 keeps the text defined by the layout.
        if (type == 1) {
            tv_tips.setText("本次师傅抢单需支付大城币积分！多抢才能多挣哟！");
        }

        UserEntity userEntity = AppUserInfo.getUser();
        // With no stored user the card stays as laid out, but the cost and remark requests below
        // still run.
        if (userEntity != null) {
            ImageUtils.displayImage(cir_head, userEntity.getWorkerIconUrl(), R.mipmap.icon_headdefault_me);
            tv_user_name.setText(userEntity.getWorkerName());
            tv_user_score.setText("我的积分：" + userEntity.getWorkerScore() + "积分");
        }

        showPayScore();
        showRemark();
    }

    private void initListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One callback serves both requests. The server message is toasted on success and
                // on failure alike.
                SimpleHttpCallBack httpCallBack = new SimpleHttpCallBack() {
                    @Override
                    public void onCallBack(boolean success, String message, Object data) {
                        super.onCallBack(success, message, data);
                        toast(message);
                        if (success) {
                            // On success the screen closes and posts a String event built from the
                            // mode, such as "finishAction1" for type 1, so subscribers for that
                            // mode can react. It then opens the viewed-orders list.
                            finish();
                            EventBus.getDefault().post("finishAction" + type);
                            getActivity(SeeofListActivity.class).startActivity();
                        }
                    }
                };

                // Types other than 0 and 1 match neither branch, so no request is sent and the
                // callback never runs.
                if (type == 0) { // 刷新排名支付
                    RequestServer.refresh(httpCallBack);
                } else if (type == 1) { // 大师傅抢单
                    RequestServer.buyOeders(demandCode, httpCallBack);
                }
            }
        });
    }

    private void showPayScore() {
        // Requests the point cost with code 6 in refresh mode and 3 otherwise. The returned object
        // is shown with two tabs before the unit; for example, 20 becomes "20\t\t积分". On failure
        // the field is left unchanged.
        RequestServer.payScore((type == 0 ? 6 : 3), new SimpleHttpCallBack() {
            @Override
            public void onCallBack(boolean success, String message, Object data) {
                super.onCallBack(success, message, data);
                if (success) {
                    tv_score.setText(data + "\t\t积分");
                }
            }
        });
    }

    private void showRemark() {
        // Fetches summary entry 14 in refresh mode and 17 otherwise. A failed call, a null entity
        // or an empty value leaves tv_remark untouched.
        RequestServer.getSummaryData((type == 0 ? 14 : 17), new SimpleHttpCallBack<RemarksEntity>() {
            @Override
            public void onCallBackEntity(boolean success, String message, RemarksEntity entity) {
                super.onCallBackEntity(success, message, entity);
                if (success && entity != null && StringUtils.isNotEmpty(entity.getSetValue())) {
                    // Stored in a field because the worker thread parses it and the handler may
                    // parse it again.
                    html = entity.getSetValue();
                    parseHtml();
                }
            }
        });
    }

    private void parseHtml() {
        // Parsing runs on a new thread so the image getter's work for each img tag happens off the
        // main thread.
        new Thread(new Runnable() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // Each img source is tried through AppUserInfo.getImageFromNetwork first;
                        // if that returns null, the source string is decoded as base64 into a
                        // bitmap. The field keeps the last image produced, and the handler checks
                        // it.
                        drawable = AppUserInfo.getImageFromNetwork(source);
                        if (drawable == null) {
                            Bitmap bitmap = ImageUtils.base64toBitmap(source);
                            drawable = new BitmapDrawable(bitmap);
                        }
                        // A Drawable's bounds start empty, so without this line the image span
                        // would draw at 0×0. Intrinsic size keeps the image at its natural
                        // dimensions.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                };

                Spanned span = Html.fromHtml(html, imageGetter, null);

                // what = 1 is the only message kind the handler acts on.
                msg.what = 1;
                msg.obj = span;

                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


    private String html;
    private Drawable drawable;
    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper and
     * may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // drawable is still null when the HTML had no img tags, because the getter never
                // ran. In that case the text is parsed again without images; otherwise the span
                // built on the worker thread is applied.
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
        // Drops any parse result still queued, so it is not applied to views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
