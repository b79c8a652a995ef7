/*
 * Covers an order's detail screen opened from the hall on the first tab: its fields, following the
 * order, grabbing it for points, and dialing the owner once it has been grabbed. detailFromHall
 * scrolls the hall to the wanted village and taps its row. grab() goes through the pay screen and
 * confirms. Results are checked both on screen and in the server's workers, grabs and follows
 * tables, through worker() and follow().
 */
package com.garsabex.decoration_worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.tab1.ConstructionDetailActivity;
import com.garsabex.decoration_worker.activity.tab4.RefreshRankingActivity;
import com.garsabex.decoration_worker.activity.tab4.SeeofListActivity;
import com.garsabex.decoration_worker.entity.ConstructionEntity;
import com.garsabex.decoration_worker.fragment.Tab1Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An order's detail and calling its owner, following it, grabbing it for points. */
public class OrderTest extends AppTestBase {

    @Test
    public void theDetailShowsTheOrderAndAGrabbedOrderDialsItsOwner() {
        ConstructionDetailActivity detail = detailFromHall(signIn(), "望京花园");
        assertEquals("朝阳区望京花园东区3号楼", text(detail, R.id.tv_address));
        assertEquals("水电", text(detail, R.id.tv_work_type));
        assertEquals("现代简约", text(detail, R.id.tv_style));
        assertEquals("1.5万元", text(detail, R.id.tv_budget));
        assertEquals("需有电工证，开工前现场量房", text(detail, R.id.tv_remark));
        assertEquals("李女士", text(detail, R.id.tv_user_name));
        // The call button stays hidden on an order this worker has not grabbed.
        assertFalse(detail.findViewById(R.id.tv_call_phone).isShown());

        // 国贸公寓 was grabbed before; the list of viewed orders (opened after a grab) opens it
        SeeofListActivity seen = open(SeeofListActivity.class);
        click(item(withText(seen.findViewById(R.id.recyclerView), "国贸公寓")));
        ConstructionDetailActivity grabbed = next(seen, ConstructionDetailActivity.class);
        click(grabbed, R.id.tv_call_phone);
        // The call button first asks in a dialog; its positive button starts the dial.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(grabbed).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The intent only opens the dialer with the owner's number in a tel: Uri; it does not
        // place the call.
        assertEquals("tel:13900000002", dial.getDataString());
    }

    @Test
    public void followingAnOrderIsHeldByTheServer() {
        ConstructionDetailActivity detail = detailFromHall(signIn(), "国贸公寓");
        // The button's first label follows the server: D1002 starts unfollowed, while D1001 in the
        // next test starts followed.
        assertEquals("关注", text(detail, R.id.tv_follow));
        click(detail, R.id.tv_follow);
        assertEquals("关注成功", toast());
        assertEquals("取消关注", text(detail, R.id.tv_follow));
        assertNotNull(follow("D1002"));
    }

    @Test
    public void followingAgainTogglesBack() {
        ConstructionDetailActivity detail = detailFromHall(signIn(), "望京花园");
        assertEquals("取消关注", text(detail, R.id.tv_follow));
        click(detail, R.id.tv_follow);
        assertEquals("已取消关注", toast());
        assertEquals("关注", text(detail, R.id.tv_follow));
        assertNull(follow("D1001"));
        // A second tap follows the order again, so the button toggles each time.
        click(detail, R.id.tv_follow);
        assertEquals("取消关注", text(detail, R.id.tv_follow));
        assertNotNull(follow("D1001"));
    }

    @Test
    public void grabbingAnOrderCostsPointsAndListsItAsViewed() {
        ConstructionDetailActivity detail = detailFromHall(signIn(), "望京花园");
        RefreshRankingActivity pay = grab(detail);
        assertEquals("抢单成功，消耗20积分，可查看业主联系方式", toast());
        // 30 points are left after the 20 points the toast names.
        assertEquals(30, worker().getIntValue("workerScore"));
        // A successful grab closes both the pay screen and the detail.
        assertTrue(pay.isFinishing() && detail.isFinishing());
        // The pay screen then opens the list of viewed orders, with the grabbed order first.
        SeeofListActivity seen = next(pay, SeeofListActivity.class);
        assertEquals("望京花园", ((ConstructionEntity) rows(seen.findViewById(R.id.recyclerView)).get(0)).getVillageName());
    }

    @Test
    public void aGrabWithoutEnoughPointsShowsTheServersMessage() {
        // The score is lowered on the server before signing in, to 10, below the 20-point cost.
        worker().put("workerScore", 10);
        ConstructionDetailActivity detail = detailFromHall(signIn(), "望京花园");
        RefreshRankingActivity pay = grab(detail);
        assertEquals("积分不足，请先充值", toast());
        assertEquals(10, worker().getIntValue("workerScore"));
        assertFalse(pay.isFinishing());
        // A refused grab leaves no grab row for the order.
        assertNull(row("grabs", "demandCode", "D1001"));
    }

    /** 查看 tapped before the cost has come back opens the pay screen, which shows it. */
    @Test
    public void viewingBeforeTheCostHasComeBackOpensThePayScreen() {
        signIn();
        ConstructionDetailActivity detail;
        // Holding the server's lock keeps it from answering, so the tap below happens before the
        // detail has received the cost.
        synchronized (server) { // the server answers no request until the tap
            detail = Robolectric.buildActivity(ConstructionDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    ConstructionDetailActivity.class).putExtra("demand_code", "D1001")).setup().get();
            assertTrue(detail.findViewById(R.id.tv_look).performClick());
        }
        // After the lock is released, the pending replies are handled.
        settle();
        // The early tap did not grab the order; it only opened the pay screen.
        assertNull(row("grabs", "demandCode", "D1001"));
        next(detail, RefreshRankingActivity.class);
    }

    private ConstructionDetailActivity detailFromHall(MainActivity main, String village) {
        View hall = page(main, Tab1Fragment.class);
        int at = 0;
        while (!village.equals(((ConstructionEntity) rows(hall.findViewById(R.id.recyclerView)).get(at)).getVillageName())) at++;
        // Scrolling lays out the row, so withText can find its view before it is tapped.
        find(hall, RecyclerView.class).scrollToPosition(at);
        settle();
        click(item(withText(hall, village)));
        return next(main, ConstructionDetailActivity.class);
    }

    /** Taps 查看 on the detail, checks the pay screen and confirms. */
    private RefreshRankingActivity grab(ConstructionDetailActivity detail) {
        click(detail, R.id.tv_look);
        RefreshRankingActivity pay = next(detail, RefreshRankingActivity.class);
        // The pay screen shows the worker's current score as stored on the server.
        assertEquals("我的积分：" + worker().getIntValue("workerScore") + "积分", text(pay, R.id.tv_user_score));
        assertEquals("20\t\t积分", text(pay, R.id.tv_score));
        // The remark arrives after the screen opens, so it is polled.
        waitUntil("grab remark", () -> text(pay, R.id.tv_remark).contains("抢单后可查看业主联系方式"));
        click(pay, R.id.tv_confirm);
        return pay;
    }

    private JSONObject worker() {
        return row("workers", "workerCode", WORKER);
    }

    private JSONObject follow(String demandCode) {
        JSONObject f = row("follows", "targetCode", demandCode);
        // The row found for the order counts only when its clientCode is this worker, so another
        // client's follow of the same order gives null.
        return f != null && WORKER.equals(f.getString("clientCode")) ? f : null;
    }
}
