/*
 * Tests points, recharge, invitations and recommended-worker membership against the server's
 * worker, recharge-order and refund tables. In these tests a pay attempt is answered as cancelled
 * unless PayTask.answerNextPayAsPaid was called before it. pay waits for either the expected toast
 * or the start of the result screen. Each test checks both the screens and the stored rows,
 * including that a paid order credits points only once.
 */
package com.garsabex.decoration_worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.tab4.IntegralResultActivity;
import com.garsabex.decoration_worker.activity.tab4.InviterIntegralActivity;
import com.garsabex.decoration_worker.activity.tab4.MyAccountActivity;
import com.garsabex.decoration_worker.activity.tab4.RechargeActivity;
import com.garsabex.decoration_worker.activity.tab4.RecommendTeacherActivity;

import org.junit.Test;

/** Points and recharge, invitations, join as recommended worker and the refund request. */
public class MoneyTest extends AppTestBase {

    /**
     * Current points of the signed-in worker, read from its server row.
     */
    private int points() {
        return row("workers", "workerCode", WORKER).getIntValue("workerScore");
    }

    /**
     * The newest recharge order, the last row of its table; callers use it only after at least one
     * order exists.
     */
    private JSONObject order() {
        return (JSONObject) server.table("rechargeOrders").get(server.table("rechargeOrders").size() - 1);
    }

    /** Taps pay and waits for the pay stand-in's answer. */
    private void pay(RechargeActivity recharge, String expectedToast) {
        click(recharge, R.id.btn_recharge_pay);
        // With no expected toast, success means the result screen was started. peek leaves that
        // intent for next() to take afterwards.
        waitUntil("pay answer", () -> {
            Intent started = shadowOf(recharge).peekNextStartedActivity();
            return expectedToast == null ? started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(IntegralResultActivity.class.getName()) : expectedToast.equals(toast());
        });
    }

    @Test
    public void pointsAreRechargedOnceAlipayAnswersPaid() {
        MainActivity main = signIn();
        click(main, R.id.ll_tab5_item1);
        MyAccountActivity account = next(main, MyAccountActivity.class);
        assertEquals("50", text(account, R.id.tv_integral));
        click(account, R.id.tv_recharge);
        RechargeActivity recharge = next(account, RechargeActivity.class);
        String list = shown(recharge);
        assertTrue(list, list.contains("50积分") && list.contains("120积分\n充100元得120积分\n￥100") && list.contains("300积分"));
        click(inRow(recharge.findViewById(R.id.recyclerView), "120积分", R.id.ll_recharge_item));

        // A cancelled answer still creates an order, left unpaid, and credits nothing.
        pay(recharge, "取消支付！");
        assertFalse(order().getBooleanValue("paid"));
        assertEquals(50, points());

        PayTask.answerNextPayAsPaid();
        // Paid: 50 + 120 = 170 points, and the table holds two orders, one per attempt.
        pay(recharge, null);
        IntegralResultActivity result = next(recharge, IntegralResultActivity.class);
        assertEquals("充值结果", text(result, R.id.tv_title));
        assertEquals(170, points());
        assertEquals(2, server.table("rechargeOrders").size());
        // Returning from the result finishes it together with the recharge screen.
        click(result, R.id.tv_return);
        assertTrue(result.isFinishing());
        assertTrue("finish closes recharge", recharge.isFinishing());
    }

    @Test
    public void invitedCustomersAndColleaguesAreListedWithTheTotal() {
        MainActivity main = signIn();
        click(main, R.id.ll_tab5_item1);
        MyAccountActivity account = next(main, MyAccountActivity.class);
        click(account, R.id.ll_inviter_customer);
        InviterIntegralActivity customers = next(account, InviterIntegralActivity.class);
        // Customer invitations total 20 points, listed by name and phone, with a row worth +10.
        assertEquals("我赚的总积分：20", text(customers, R.id.tvMyAllScore));
        String rows = shown(customers.findViewById(R.id.recyclerView));
        assertTrue(rows, rows.startsWith("孙先生\n13922223333\n") && rows.contains("赵女士\n13911112222\n") && rows.contains("+10"));

        click(account, R.id.ll_inviter_colleague);
        // The same screen, opened from the colleague item, lists only invited colleagues and their
        // 10 points.
        InviterIntegralActivity colleagues = next(account, InviterIntegralActivity.class);
        assertEquals("邀请同行赚积分", text(colleagues, R.id.tv_title));
        assertEquals("我赚的总积分：10", text(colleagues, R.id.tvMyAllScore));
        rows = shown(colleagues.findViewById(R.id.recyclerView));
        assertTrue(rows, rows.startsWith("刘师傅\n13833334444\n") && !rows.contains("赵女士"));
    }

    @Test
    public void joiningAsRecommendedWorkerAndRequestingTheRefund() {
        MainActivity main = signIn();
        click(main, R.id.ll_tab5_item6);
        RecommendTeacherActivity recommend = next(main, RecommendTeacherActivity.class);
        assertEquals("未加入推荐师傅", text(recommend, R.id.tv_join_state));
        click(recommend, R.id.btn_join);
        // The pay button shows the joining fee of 199.
        assertEquals("立即支付(199)", ((android.widget.TextView) popup().findViewById(R.id.btn_pay)).getText().toString());
        click(popup().findViewById(R.id.btn_pay));
        // A cancelled payment leaves the state as it was; settle lets the screen finish refreshing
        // before the check.
        waitUntil("unpaid", () -> "取消支付！".equals(toast()));
        settle();
        assertEquals("未加入推荐师傅", text(recommend, R.id.tv_join_state));

        PayTask.answerNextPayAsPaid();
        click(recommend, R.id.btn_join);
        click(popup().findViewById(R.id.btn_pay));
        // Membership shows once paid and is stored on the worker row.
        waitUntil("joined", () -> "已加入推荐师傅".equals(text(recommend, R.id.tv_join_state)));
        assertEquals("支付成功！", toast());
        assertTrue(row("workers", "workerCode", WORKER).getBooleanValue("isRecommend"));
        settle();
        // After joining, the refund section starts with no request.
        assertEquals("未申请退款", text(recommend, R.id.tv_refund_state));

        type(recommend, R.id.et_account_name, "张建国");
        type(recommend, R.id.et_account, "zhang@example.com");
        type(recommend, R.id.et_cause, "回老家发展");
        // The request stores the account and real name on the server and shows the pending state
        // with its note.
        click(recommend, R.id.btn_refund);
        assertEquals("退款申请已提交", toast());
        assertEquals("退款申请：审核中\n退款申请已提交，将在7个工作日内审核", text(recommend, R.id.tv_refund_state));
        JSONObject refund = row("refunds", "workerCode", WORKER);
        assertEquals("zhang@example.com", refund.getString("refundAccount"));
        assertEquals("张建国", refund.getString("realName"));

        // Withdrawing deletes the stored request and resets the shown state.
        click(recommend, R.id.btn_withdraw);
        assertEquals("退款申请已撤回", toast());
        assertEquals("未申请退款", text(recommend, R.id.tv_refund_state));
        assertTrue(server.table("refunds").isEmpty());
    }

    @Test
    public void paymentRules() {
        signIn();
        RechargeActivity recharge = open(RechargeActivity.class);
        // no package chosen: nothing is ordered
        click(recharge, R.id.btn_recharge_pay);
        assertEquals("请选择充值套餐", toast());
        assertTrue(server.table("rechargeOrders").isEmpty());
        // the same paid order reported again (by the result screen once more) credits nothing more
        click(inRow(recharge.findViewById(R.id.recyclerView), "50积分", R.id.ll_recharge_item));
        PayTask.answerNextPayAsPaid();
        pay(recharge, null);
        // The same result intent is opened twice, yet the points come to 50 + 50 = 100 only once.
        Intent result = shadowOf(recharge).getNextStartedActivity();
        open(IntegralResultActivity.class, result);
        open(IntegralResultActivity.class, result);
        assertEquals(100, points());
        // an unpaid answer after that leaves the points as they are
        pay(recharge, "取消支付！");
        assertFalse(order().getBooleanValue("paid"));
        assertEquals(100, points());
    }
}
