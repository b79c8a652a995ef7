/*
 * Shows a paged list of the people the user invited, with the points earned, in one of two
 * variants chosen by an int extra: 0 for customers or 1 for colleagues. onCreate reads the variant
 * and binds the views. It then sets the header, tip and introduction text from the variant and
 * registers the activity as the list's data listener. From then on the list calls getData for each
 * page. Each reply updates the total-score label and passes that page's rows back through the
 * callback, and onRenderView fills each row.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.os.Bundle;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.AllScoreEntity;
import com.garsabex.decoration_worker.entity.ScoreEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;

import java.util.List;

/**
 * 邀请客户/同行赚积分
 */

public class InviterIntegralActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<ScoreEntity> {

    /**
     * Intent extra key; MyAccountActivity puts 0 or 1 under it.
     */
    public static final String EXTRA_INVITER_TYPE="type";//0：客户   1：同行

    private int type;//0：客户   1：同行
    /**
     * Introduction shown when the variant is 0.
     */
    private String customer="用户每邀请一个人注册大城小家App即可获得10积分，邀请满10个人即可另外奖励20积分；\n" +
            "邀请人成功获得100积分(仅在此平台有效)，可提升用户等级和兑换礼品。";
    /**
     * Introduction shown for any variant other than 0.
     */
    private String colleague="用户每分享一次大城小家相关内容即可获得10积分，分享满10个人即可另外奖励20积分；" +
            "分享成功获得100积分(尽在此平台有效)，可提升用户等级和兑换礼品。";
    private BravivioSwipeRefreshRecyclerView<ScoreEntity> recyclerView;
    private TextView tvMyAllScore;
    private TextView tv_tip;
    private TextView tv_introduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviter_integral);
        // A missing extra defaults to 0, so the customer variant is shown. Any value other than 0
        // falls into the colleague branch of every ternary in initData.
        type=getIntent().getIntExtra(EXTRA_INVITER_TYPE,0);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        this.recyclerView = this.getView(R.id.recyclerView);
        tvMyAllScore = this.getView(R.id.tvMyAllScore);
        tv_tip= this.getView(R.id.tv_tip);
        tv_introduce= this.getView(R.id.tv_introduce);
    }

    private void initData() {
        // The variant picks the header title, the tip label and the introduction text.
        HeadUntils.setHeadAndBack(this,type==0?"邀请客户赚积分":"邀请同行赚积分",false);
        tv_tip.setText(type==0?"我邀请的客户":"我邀请的同行");
        tv_introduce.setText(type==0?customer:colleague);
    }

    private void initListener() {
        // Registering here makes this activity the source of page data and row views for the list.
        this.recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(int page, final PageDataCallBack<ScoreEntity> callBack) {
        RequestServer.myInviteInfo(page, type, new SimpleHttpCallBack<AllScoreEntity>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String resultMessage, AllScoreEntity allScoreEntity) {
                super.onCallBackEntity(isSuccess, resultMessage, allScoreEntity);
                if (isSuccess){
                    if (allScoreEntity!=null){
                        // The total is re-set on every page reply, so the label shows the value
                        // from the most recent page fetched.
                        tvMyAllScore.setText("我赚的总积分："+allScoreEntity.getAllScore());
                        List<ScoreEntity> data=allScoreEntity.getList();
                        // A successful reply with a null list only ends loading.
                        if (data!=null) {
                            callBack.loadData(page, data);
                        } else {
                            callBack.loadDone();
                        }
                    } else {
                        callBack.loadDone();
                    }
                }else {
                    callBack.loadDone();
                }
            }
        });
    }

    @Override
    public void onRenderView(ScoreEntity data, int position, int viewType, BravivioViewHolder viewHolder) {
        // The head image falls back to the default head icon resource.
        viewHolder.displayImage(R.id.userHeadImg,data.getIconUrl(),R.mipmap.icon_headdefault_me);
        viewHolder.setTextView(R.id.tvUserName,data.getName());
        viewHolder.setTextView(R.id.tvphonenumber,data.getPhone());
        viewHolder.setTextView(R.id.tvDateTime,data.getTime());
        // The score gets a leading "+", so a score of 10 renders as "+10".
        viewHolder.setTextView(R.id.tvScore,"+"+data.getScore());
    }

    @Override
    public int getItemViewLayout(ScoreEntity data, int position, int viewType) {
        // Every row uses this one layout, whatever its position or view type.
        return R.layout.item_inviter_integral;
    }
}
