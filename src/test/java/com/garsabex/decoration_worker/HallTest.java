/*
 * Exercises the order hall and the trades tab against the seeded orders, adverts and articles.
 * search and pick drive the hall's search field and filter popups. villages reads village names
 * from the entities behind the list, so checks compare order as well as content. Further tests
 * cover paging by ten, the empty-result view, banners opening an advert screen or a browser, the
 * headline and article list, and the five trade tabs.
 */
package com.garsabex.decoration_worker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.tab1.ArticleDetailActivity;
import com.garsabex.decoration_worker.activity.tab1.ArticleListActivity;
import com.garsabex.decoration_worker.activity.tab1.CustomAdvertDetailActivity;
import com.garsabex.decoration_worker.entity.ArticleEntity;
import com.garsabex.decoration_worker.entity.ConstructionEntity;
import com.garsabex.decoration_worker.fragment.Tab1Fragment;
import com.garsabex.decoration_worker.fragment.Tab5Fragment;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The order hall with its search and filters, the adverts, the headlines, the trades. */
public class HallTest extends AppTestBase {

    @Test
    public void searchAndEachFilterListTheMatchingOrders() {
        // Gives one seed order a planned date with no time part before the hall loads it.
        row("demands", "villageName", "望京花园").put("planConstructDate", "2027-01-05");
        View hall = page(signIn(), Tab1Fragment.class);
        // The unfiltered hall lists all seven seed orders in this order.
        assertEquals(asList("中关村南里", "望京花园", "东直门外小区", "国贸公寓", "金融街融汇", "双井富力城", "华清嘉园"), villages(hall));
        // a planned date without a time shows as it is
        assertTrue(((TextView) item(withText(hall, "望京花园")).findViewById(R.id.tv_contru_time)).getText().toString().endsWith("：2027-01-05"));
        search(hall, "望京");
        assertEquals(asList("望京花园"), villages(hall));
        search(hall, "");
        // The search is cleared first, so each filter starts from the full list. The area filter
        // takes two taps, first the area level and then the district.
        pick(hall, R.id.ll_screen1, "3km");
        assertEquals(asList("国贸公寓", "双井富力城"), villages(hall));
        pick(hall, R.id.ll_screen1, "区域", "海淀区");
        assertEquals(asList("中关村南里", "华清嘉园"), villages(hall));
        // Filters combine: the budget range applies on top of the district still chosen, leaving
        // one order.
        pick(hall, R.id.ll_screen2, "10-20万");
        assertEquals(asList("华清嘉园"), villages(hall));
        pick(hall, R.id.ll_screen2, "10-20万"); // the picked item again clears the filter
        // The layout and area filters are likewise checked with the district still chosen and the
        // previous filter cleared.
        pick(hall, R.id.ll_screen3, "四室及以上");
        assertEquals(asList("中关村南里"), villages(hall));
        pick(hall, R.id.ll_screen3, "四室及以上");
        pick(hall, R.id.ll_screen4, "60-90㎡");
        assertEquals(asList("华清嘉园"), villages(hall));
        pick(hall, R.id.ll_screen4, "60-90㎡");
        // Sorting by highest budget keeps both district orders but reverses their default order.
        pick(hall, R.id.ll_screen5, "预算最高");
        assertEquals(asList("华清嘉园", "中关村南里"), villages(hall));
        assertEquals("2室1厅\t\t\t75㎡", ((TextView) item(withText(hall, "华清嘉园")).findViewById(R.id.tv_house)).getText().toString());
    }

    @Test
    public void aSearchWithoutMatchesEmptiesTheHallAndAnEmptyOneListsAll() {
        View hall = page(signIn(), Tab1Fragment.class);
        search(hall, "不存在的小区");
        assertEquals(0, villages(hall).size());
        // An empty result makes the list container's second child visible.
        assertEquals(View.VISIBLE, ((ViewGroup) hall.findViewById(R.id.recyclerView)).getChildAt(1).getVisibility());
        search(hall, "");
        assertEquals(7, villages(hall).size());
    }

    @Test
    public void theHallPagesByTenAndStopsPastTheEnd() {
        // Eight clones of one seed order, each with its own code and village name, raise the total
        // to 7 + 8 = 15.
        JSONObject seed = row("demands", "demandCode", "D1005");
        for (int i = 0; i < 8; i++) {
            JSONObject more = (JSONObject) seed.clone();
            more.put("demandCode", "D20" + i);
            more.put("villageName", "新村" + i);
            server.table("demands").add(more);
        }
        View hall = page(signIn(), Tab1Fragment.class);
        RecyclerView list = find(hall.findViewById(R.id.recyclerView), RecyclerView.class);
        // The first page holds ten, and scrolling to its last row loads the remaining five.
        assertEquals(10, villages(hall).size());
        list.scrollToPosition(9);
        settle();
        assertEquals(15, villages(hall).size());
        // Scrolling to the end again must leave 15 distinct village names.
        list.scrollToPosition(14);
        settle();
        assertEquals(15, new HashSet<>(villages(hall)).size());
    }

    @Test
    public void aBannerOpensItsAdvert() {
        MainActivity main = signIn();
        ViewGroup adverts = page(main, Tab1Fragment.class).findViewById(R.id.ll_advert);
        // Both adverts sit in one banner inside the advert container.
        assertEquals(1, adverts.getChildCount());
        ViewPager banner = find(adverts, ViewPager.class);
        assertEquals(2, banner.getAdapter().getCount());
        click(banner.getChildAt(0));
        CustomAdvertDetailActivity detail = next(main, CustomAdvertDetailActivity.class);
        assertEquals("新师傅入驻送积分", text(detail, R.id.tv_article_title));
        // The advert content arrives after the screen opens, so the test waits for it.
        waitUntil("advert content", () -> text(detail, R.id.tv_article_content).contains("新师傅完成实名认证即送50积分。"));
        // The second banner opens a URL in a browser: the server address plus the summary path
        // with keyOrdinal 17.
        click(banner.getChildAt(1));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(server.address() + "interface/common/getSummaryInfo?keyOrdinal=17", web.getDataString());
    }

    @Test
    public void headlinesAndMoreOpenTheArticles() {
        MainActivity main = signIn();
        View hall = page(main, Tab1Fragment.class);
        VerticalTextview headlines = hall.findViewById(R.id.vertical_title);
        // The headline shown at the moment is the one tapped, and its title finds the article
        // whose code must be passed on.
        String shown = ((TextView) headlines.getCurrentView()).getText().toString();
        click(headlines);
        assertEquals(row("articles", "title", shown).getString("articleCode"),
                shadowOf(main).getNextStartedActivity().getStringExtra("article_code"));

        click(hall.findViewById(R.id.tv_more));
        ArticleListActivity list = next(main, ArticleListActivity.class);
        List<String> titles = new ArrayList<>();
        for (Object a : rows(list.findViewById(R.id.recyclerView))) titles.add(((ArticleEntity) a).getTitle());
        assertEquals(asList("夏季装修防潮指南", "水电改造的五个常见误区", "瓷砖铺贴验收要点"), titles);
        View second = item(withText(list.findViewById(R.id.recyclerView), "水电改造的五个常见误区"));
        assertEquals("强弱电同管、不做打压试验……", ((TextView) second.findViewById(R.id.tv_describe)).getText().toString());
        click(second);
        assertEquals("A3002", next(list, ArticleDetailActivity.class).getIntent().getStringExtra("article_code"));
    }

    @Test
    public void eachTradeTabListsItsOrders() {
        MainActivity main = signIn();
        // The add button in the main screen brings up the trades page.
        click(main, R.id.iv_add);
        View trades = page(main, Tab5Fragment.class);
        TabLayout tabs = find(trades, TabLayout.class);
        // Pages are taken from the adapter. Each tab is selected and settled first so its fragment
        // has a view to read.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) find(trades, ViewPager.class).getAdapter();
        List<String> names = asList("水电", "泥瓦", "木工", "油漆", "安装");
        // One expected list per tab, in tab order; the last trade has no orders.
        List<List<String>> orders = asList(asList("望京花园"), asList("金融街融汇"), asList("东直门外小区"), asList("双井富力城"), asList());
        assertEquals(names.size(), tabs.getTabCount());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            settle();
            assertEquals(orders.get(i), villages(pages.getItem(i).getView()));
            if (i == 0) {
                View row = item(withText(pages.getItem(0).getView(), "望京花园"));
                assertEquals("预算金额：1.5万元", ((TextView) row.findViewById(R.id.tv_settlement)).getText().toString());
            }
        }
    }

    /**
     * Sets the text and fires the search editor action the keyboard would send; an empty text
     * lists every order again.
     */
    private void search(View hall, String text) {
        EditText field = hall.findViewById(R.id.et_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Opens a filter popup and taps its items by their text. */
    private void pick(View hall, int filter, String... items) {
        // Items are tapped in the given order on whichever popup is showing, so a nested choice is
        // passed as two names.
        click(hall.findViewById(filter));
        for (String item : items) {
            click(withText(popup(), item));
        }
    }

    /**
     * Collects the village names from the data objects behind the list, in list order.
     */
    private static List<String> villages(View screen) {
        List<String> names = new ArrayList<>();
        for (Object order : rows(screen.findViewById(R.id.recyclerView))) {
            names.add(((ConstructionEntity) order).getVillageName());
        }
        return names;
    }
}
