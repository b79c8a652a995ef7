/*
 * Shows a paged list of construction orders on the home tab. Loading starts once a location result
 * arrives. After that, several triggers each store a filter field and reload page 1: the search
 * box, the five filter popups whose results come back through onDefaultEvent, and an EventBus
 * string. getData sends all stored filters with the coordinates to RequestServer.showOrders and
 * hands the returned page to the list's callback, and onRenderView fills each row. Each getData
 * call also fetches the advert banner and the scrolling article titles again, and the app bar
 * offset sets the title's alpha.
 */
package com.garsabex.decoration_worker.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.fragment.BravivioBaseFragment;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.DensityUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.bravivio.base.map.listener.OnBravivioLocationListener;
import com.bravivio.base.map.utils.BravivioMapUtils;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab1.ArticleDetailActivity;
import com.garsabex.decoration_worker.activity.tab1.ArticleListActivity;
import com.garsabex.decoration_worker.activity.tab1.ConstructionDetailActivity;
import com.garsabex.decoration_worker.entity.AdvertEntity;
import com.garsabex.decoration_worker.entity.ArticleEntity;
import com.garsabex.decoration_worker.entity.ConstructionEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AdvertUtils;
import com.garsabex.decoration_worker.util.Constant;
import com.garsabex.decoration_worker.view.MyAdvertView;
import com.garsabex.decoration_worker.view.ScreenLocationView;
import com.garsabex.decoration_worker.view.ScreenOtherView;
import com.gyf.immersionbar.ImmersionBar;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home tab: a list of construction orders filtered by location, budget, room, area, sort and a
 * search word, with an advert banner and scrolling article titles above it. It feeds its own list
 * through OnBravivioRecyclerDataListener and fades the title as the app bar collapses.
 */
public class Tab1Fragment extends BravivioBaseFragment implements OnBravivioRecyclerDataListener<ConstructionEntity>, AppBarLayout.OnOffsetChangedListener {
    /**
     * The list asks for pages through the listener set in initListener. loadData(1) is used all
     * through this class to restart the list from the first page with the current filters.
     */
    private BravivioSwipeRefreshRecyclerView<ConstructionEntity> refreshRecyclerView;
    private AppBarLayout appbarLayout;
    private Toolbar toolbar;
    private TextView tv_titles;
    private VerticalTextview vertical_title;
    //地区,距离参数
    private String distance, region;
    /**
     * onDefaultEvent matches these action strings to tell which filter a result belongs to. The
     * EXTRA keys below name the intent extras it reads for each one.
     */
    public static final String ACTION_SCRREN_LOCATION = "location";
    public static final String ACTION_SCRREN_BUDGET = "budget";
    public static final String ACTION_SCRREN_HOUSE_TYPE = "house_type";
    public static final String ACTION_SCRREN_AREA = "area";
    public static final String ACTION_SCRREN_SORT = "sort";
    public static final String EXTRA_DISTANCE = "distance";
    public static final String EXTRA_REGION = "region";
    public static final String EXTRA_BUDGETFEE = "budget_fee";
    public static final String EXTRA_ROOM = "room";
    public static final String EXTRA_HOUSEAREA = "house_area";
    public static final String EXTRA_HOUSESORT = "hosue_sort";

    /**
     * These filter values are written only in onDefaultEvent, and each stays null until its filter
     * is first chosen. They are passed to showOrders as they are, and each is also handed back to
     * its popup as that filter's current value.
     */
    private String budgetFee;
    private String room;
    private String houseArea;
    private String houseSort;
    //经纬度
    private double latitude, longitude;
    //搜索
    private String result;
    private EditText et_search;
    /**
     * The filter popups drop down from this view.
     */
    private LinearLayout ll_screen_content;
    private LinearLayout ll_advert;//顶部广告


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab1_test, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView has to run before initData and initListener, because both use the views it
        // stores. EventBus registration lets onEvent receive posted strings.
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        appbarLayout = getView(R.id.appbarLayout);
        toolbar = getView(R.id.toolbar);
        tv_titles = getView(R.id.tv_titles);
        ll_advert = getView(R.id.ll_advert);
        et_search = getView(R.id.et_search);
        vertical_title = getView(R.id.vertical_title);
        ll_screen_content = getView(R.id.ll_screen_content);
        refreshRecyclerView = getView(R.id.recyclerView);

    }

    private void initData() {
        // Marks the toolbar as the title bar so it sits under the status bar, and colours the
        // navigation bar.
        ImmersionBar.with(this).navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(false)
                .titleBar(toolbar)
                .init();

        // The first load of the list waits for this location result.
        BravivioMapUtils.getInstance(context).startLocation(new OnBravivioLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                // Coordinates are taken only from a successful fix. Otherwise latitude and
                // longitude keep their earlier values, which are 0.0 before any fix.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                    }
                }
                // Page 1 is requested whether or not the fix succeeded, so the list still loads
                // without a location.
                refreshRecyclerView.loadData(1);
            }
        });

    }

    private void initListener() {
        appbarLayout.addOnOffsetChangedListener(this);
        refreshRecyclerView.setOnBravivioRecyclerDataListener(this);
        // The fragment itself is the click listener, and onClick below picks the action by view
        // id.
        findViewById(R.id.tv_more).setOnClickListener(this);
        findViewById(R.id.ll_screen1).setOnClickListener(this);
        findViewById(R.id.ll_screen2).setOnClickListener(this);
        findViewById(R.id.ll_screen3).setOnClickListener(this);
        findViewById(R.id.ll_screen4).setOnClickListener(this);
        findViewById(R.id.ll_screen5).setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action stores the text and reloads. An empty box
                // gives an empty-string search word, not null.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    result = v.getText().toString();
                    refreshRecyclerView.loadData(1);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_more:
                getActivity(ArticleListActivity.class).startActivity();
                break;
            case R.id.ll_screen1:
                // Each filter popup is half the screen height, at full width.
                // For example, a 1920 px screen gives a 960 px popup, shown below
                // ll_screen_content.
                BravivioPopupMenu bravivioPopupMenu = BravivioPopupMenu.newInstance(context);
                bravivioPopupMenu.addItem(new ScreenLocationView(context, bravivioPopupMenu), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtils.getHeightInPx() * 0.5)))
                        .showFromTop(ll_screen_content);
                break;
            case R.id.ll_screen2:
                BravivioPopupMenu bravivioPopupMenu1 = BravivioPopupMenu.newInstance(context);
                // ScreenOtherView gets an index along with the matching filter's current value.
                // Here 0 goes with budgetFee, 1 with room, 2 with houseArea and 3 with houseSort.
                bravivioPopupMenu1.addItem(new ScreenOtherView(context, bravivioPopupMenu1, 0, budgetFee), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtils.getHeightInPx() * 0.5)))
                        .showFromTop(ll_screen_content);
                break;
            case R.id.ll_screen3:
                BravivioPopupMenu bravivioPopupMenu2 = BravivioPopupMenu.newInstance(context);
                bravivioPopupMenu2.addItem(new ScreenOtherView(context, bravivioPopupMenu2, 1, room), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtils.getHeightInPx() * 0.5)))
                        .showFromTop(ll_screen_content);
                break;
            case R.id.ll_screen4:
                BravivioPopupMenu bravivioPopupMenu3 = BravivioPopupMenu.newInstance(context);
                bravivioPopupMenu3.addItem(new ScreenOtherView(context, bravivioPopupMenu3, 2, houseArea), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtils.getHeightInPx() * 0.5)))
                        .showFromTop(ll_screen_content);
                break;
            case R.id.ll_screen5:
                BravivioPopupMenu bravivioPopupMenu4 = BravivioPopupMenu.newInstance(context);
                bravivioPopupMenu4.addItem(new ScreenOtherView(context, bravivioPopupMenu4, 3, houseSort), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtils.getHeightInPx() * 0.5)))
                        .showFromTop(ll_screen_content);
                break;
        }
    }


    @Override
    public int getItemViewLayout(ConstructionEntity constructionEntity, int position, int itemType) {
        // Every row uses the same layout, whatever the item or its type.
        return R.layout.item_fragment_tab1;
    }

    /**
     * 顶部广告
     */
    private void showAdvert() {
        // The old banner is removed before the request is sent. A failed or empty response
        // therefore leaves the area empty rather than showing stale adverts.
        ll_advert.removeAllViews();
        RequestServer.showAdvert(0, new SimpleHttpCallBack<List<AdvertEntity>>() {
            @Override
            public void onCallBackEntity(boolean success, String info, List<AdvertEntity> data) {
                super.onCallBackEntity(success, info, data);
                if (success) {
                    if (data != null && data.size() > 0) {
                        // URLs are collected in the same order as data, so a banner click position
                        // indexes straight into data. For example, position 2 jumps with
                        // data.get(2).
                        List<String> list = new ArrayList<>();
                        for (AdvertEntity advertEntity : data) {
                            list.add(advertEntity.getAdvertImageUrl());
                        }
                        MyAdvertView myAdvertView = new MyAdvertView(context, list);
                        myAdvertView.getBanner().setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                AdvertUtils.advertJump(context, data.get(position));
                            }
                        });
                        ll_advert.addView(myAdvertView);
                    }
                }
            }
        });
    }

    private void showScrollTextview() {
        // The first page of the news articles. Titles are only set and scrolling only starts when
        // the result is non-empty.
        RequestServer.showArticle(1, Constant.article_ziun, new SimpleHttpCallBack<List<ArticleEntity>>() {
            @Override
            public void onCallBackEntity(boolean success, String info, List<ArticleEntity> data) {
                super.onCallBackEntity(success, info, data);
                if (success) {
                    // strings is built in the order of data, so a clicked title's position picks
                    // the matching ArticleEntity.
                    ArrayList<String> strings = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        for (ArticleEntity articleEntity : data) {
                            strings.add(articleEntity.getTitle());
                        }
                        vertical_title.setTextList(strings);
                        vertical_title.setText(14, 0, Color.parseColor("#666666"));//set text size & color
                        vertical_title.setTextStillTime(4000);
                        vertical_title.setAnimTime(400);
                        vertical_title.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The clicked title's article code is passed to the detail screen
                                // under "article_code".
                                getActivity(ArticleDetailActivity.class)
                                        .putExtra("article_code", data.get(position).getArticleCode()).startActivity();
                            }
                        });
                        vertical_title.startAutoScroll();
                    }
                }
            }
        });
    }

    @Override
    public void getData(int page, PageDataCallBack<ConstructionEntity> pageDataCallBack) {
        // Every call, for any page, also fetches the banner and the scrolling titles again.
        showAdvert();
        showScrollTextview();
        // The two empty strings are always sent in those positions. Any filter not yet chosen goes
        // as null, and result stays null until the first search.
        RequestServer.showOrders(page, latitude, longitude, "", "", distance, region, budgetFee, room, houseArea, houseSort, result, new SimpleHttpCallBack<List<ConstructionEntity>>() {
            @Override
            public void onCallBackEntity(boolean success, String info, List<ConstructionEntity> data) {
                super.onCallBackEntity(success, info, data);
                // Progress is hidden on both success and failure. On failure pageDataCallBack is
                // never called, so the list receives no page.
                hideProgress();
                if (success) {
                    pageDataCallBack.loadData(page, data);
                }
            }
        });
    }

    @Override
    public void onRenderView(ConstructionEntity constructionEntity, int position, int itemType, BravivioViewHolder bravivioViewHolder) {
        bravivioViewHolder.setTextView(R.id.tv_time, constructionEntity.getReleaseTimne());
        bravivioViewHolder.setTextView(R.id.tv_work, constructionEntity.getWorkName());
        bravivioViewHolder.setTextView(R.id.tv_name, constructionEntity.getVillageName());
        bravivioViewHolder.setTextView(R.id.tv_distance, constructionEntity.getDistanceStr());
        bravivioViewHolder.setTextView(R.id.tv_load, constructionEntity.getAddress());
        bravivioViewHolder.setTextView(R.id.tv_house, constructionEntity.houseDetail());
        bravivioViewHolder.setTextView(R.id.tv_content, "内容：" + constructionEntity.getWorkContent());
        // The time label depends on the demand type. Type 0 shows planned design time and type 3
        // planned construction time. Any other value shows planned decoration time, so type 1, for
        // example, falls to the last branch.
        if (constructionEntity.getDemandType() == 0) {
            bravivioViewHolder.setTextView(R.id.tv_contru_time, "计划设计时间：" + constructionEntity.getPlanConstructDate());
        } else if (constructionEntity.getDemandType() == 3) {
            bravivioViewHolder.setTextView(R.id.tv_contru_time, "计划施工时间：" + constructionEntity.getPlanConstructDate());
        } else {
            bravivioViewHolder.setTextView(R.id.tv_contru_time, "计划装修时间：" + constructionEntity.getPlanConstructDate());
        }

        // Tapping the row opens the detail screen with this order's demand code under
        // "demand_code".
        bravivioViewHolder.onClick(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity(ConstructionDetailActivity.class)
                        .putExtra("demand_code", constructionEntity.getDemandCode())
                        .startActivity();
            }
        });

    }

    @Subscribe
    public void onEvent(String action) {
        // Only the string "finishAction1" triggers a reload from page 1. Other strings posted on
        // EventBus are ignored here.
        if ("finishAction1".equals(action)) {
            refreshRecyclerView.loadData(1);
        }
    }

    @Override
    public void onDefaultEvent(String action, Intent intent) {
        // Each branch stores one filter's extras from a popup result and reloads page 1.
        // getStringExtra gives null when an extra is missing, which sets that filter back to its
        // unset state.
        super.onDefaultEvent(action, intent);
        if (ACTION_SCRREN_LOCATION.equals(action)) {
            distance = intent.getStringExtra(EXTRA_DISTANCE);
            region = intent.getStringExtra(EXTRA_REGION);
            refreshRecyclerView.loadData(1);
        } else if (ACTION_SCRREN_BUDGET.equals(action)) {
            budgetFee = intent.getStringExtra(EXTRA_BUDGETFEE);
            refreshRecyclerView.loadData(1);
        } else if (ACTION_SCRREN_HOUSE_TYPE.equals(action)) {
            room = intent.getStringExtra(EXTRA_ROOM);
            refreshRecyclerView.loadData(1);
        } else if (ACTION_SCRREN_AREA.equals(action)) {
            houseArea = intent.getStringExtra(EXTRA_HOUSEAREA);
            refreshRecyclerView.loadData(1);
        } else if (ACTION_SCRREN_SORT.equals(action)) {
            houseSort = intent.getStringExtra(EXTRA_HOUSESORT);
            refreshRecyclerView.loadData(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onActivityCreated, so EventBus no longer delivers strings
        // to this fragment.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {//范围为0-1
        // verticalOffset is 0 when the bar is fully expanded and minus the total scroll range when collapsed,
        // so the alpha runs from 0 to 1. For example, verticalOffset = -150 with a range of 300 gives 0.5. A
        // range of 0 would divide by zero and give NaN.
        float scale = Math.abs((verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange());
        tv_titles.setAlpha(scale);
    }
}
