/*
 * Checks the profile tab's case and repair screens against the server's cases and orders. It
 * covers the case list's formatted rows and the detail screen. It covers deleting a case, and
 * refusing to delete one already gone on the server. It checks that a row's picture falls back to
 * the logo and that followed repair orders open their construction detail.
 */
package com.garsabex.decoration_worker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.tab1.ConstructionDetailActivity;
import com.garsabex.decoration_worker.activity.tab4.CaseDetailsActivity;
import com.garsabex.decoration_worker.activity.tab4.MyCaseActivity;
import com.garsabex.decoration_worker.activity.tab4.RepairListActivity;

import org.junit.Test;

/** Profile tab: my cases, and the repair orders. */
public class CasesAndRepairsTest extends AppTestBase {

    /** Taps the first case of the list. */
    private CaseDetailsActivity firstCase(MyCaseActivity cases) {
        // Taps the clickable area inside the first shown row and returns the detail screen that
        // tap starts.
        click(shownRows(cases.findViewById(R.id.recyclerView)).get(0).findViewById(R.id.ll_item));
        return next(cases, CaseDetailsActivity.class);
    }

    /** Profile tab, then "我的案例". */
    private MyCaseActivity myCases(MainActivity main) {
        // Switches to the profile tab first, then taps the cases item.
        click(main, R.id.ll_tab_04);
        click(main, R.id.ll_tab5_item4);
        return next(main, MyCaseActivity.class);
    }

    @Test
    public void myCaseIsListedShownAndDeleted() {
        MyCaseActivity cases = myCases(signIn());
        View list = cases.findViewById(R.id.recyclerView);
        // Name and style, and rooms and area, are each joined by three tab characters within one
        // text view.
        assertEquals(asList("天坛东里\t\t\t新中式"), texts(list, R.id.tv_case_name));
        assertEquals(asList("3室2厅\t\t\t105㎡"), texts(list, R.id.tv_case_room));

        CaseDetailsActivity detail = firstCase(cases);
        JSONObject seed = row("cases", "caseCode", "C3001");
        assertEquals("案例详情", text(detail, R.id.tv_title));
        assertEquals("天坛东里", text(detail, R.id.tv_construc_village));
        assertEquals("全屋翻新，含水电、泥瓦、木作与油漆", text(detail, R.id.tv_renovation_content));
        // The period is the first ten characters of the seed's begin time and completion time,
        // joined by a dash.
        assertEquals(seed.getString("beginTime").substring(0, 10) + "-" + seed.getString("complateTime").substring(0, 10),
                text(detail, R.id.tv_construc_time));
        click(detail, R.id.btn_delete_case);

        // A successful delete closes the detail and empties both the server table and the list
        // behind it.
        assertEquals("案例已删除", toast());
        assertTrue(detail.isFinishing());
        assertTrue(server.table("cases").isEmpty());
        assertTrue(shownRows(list).isEmpty());
        // With no rows left, the list container's second child is made visible.
        assertEquals(View.VISIBLE, ((ViewGroup) list).getChildAt(1).getVisibility());
    }

    /** A case without pictures shows the logo, not the picture its row showed before. */
    @Test
    public void aCaseWithoutPicturesShowsTheLogoInItsRow() throws Exception {
        View list = myCases(signIn()).findViewById(R.id.recyclerView);
        ImageView picture = shownRows(list).get(0).findViewById(R.id.img_case);
        // Waits until the loaded picture has replaced the logo, so the later check sees a real
        // change back.
        waitUntil("the case's picture", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.logo);
        row("cases", "caseCode", "C3001").put("images", new JSONArray());
        // After the case loses its images, a refresh rebinds the same ImageView, which must show
        // the logo instead of keeping the old picture.
        pull(list);
        assertSame(picture, shownRows(list).get(0).findViewById(R.id.img_case));
        assertEquals(R.mipmap.logo, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deletingACaseThatIsGoneIsRefusedAndTheDetailStays() {
        CaseDetailsActivity detail = firstCase(myCases(signIn()));
        // Clearing the table while the detail is open makes the delete fail, and the detail stays
        // open.
        server.table("cases").clear();
        click(detail, R.id.btn_delete_case);
        assertEquals("案例不存在", toast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void repairOrdersListTheFollowedOrdersAndOpenTheirDetail() {
        MainActivity main = signIn();
        click(main, R.id.ll_tab_04);
        click(main, R.id.ll_tab5_item2);
        RepairListActivity repairs = next(main, RepairListActivity.class);
        View list = repairs.findViewById(R.id.recyclerView);
        assertEquals("维保施工单", text(repairs, R.id.tv_title));
        // The followed orders appear in this order, each with the same status text; the detail
        // then offers to unfollow.
        assertEquals(asList("东直门外小区", "望京花园"), texts(list, R.id.tv_name));
        assertEquals(asList("抢单中", "抢单中"), texts(list, R.id.tv_statu));

        click(shownRows(list).get(0).findViewById(R.id.ll_item));
        ConstructionDetailActivity detail = next(repairs, ConstructionDetailActivity.class);
        assertEquals("东直门外小区", text(detail, R.id.tv_village_name));
        assertEquals("取消关注", text(detail, R.id.tv_follow));
    }
}
