/*
 * Drives the worker's settings screens end to end, each test signing in first and then clicking,
 * typing and picking on the screens. After each save it checks the toast, that the screen
 * finishes, and the stored worker or feedback row, so every change is proven both on screen and in
 * the data behind it. settingsRules walks through the refused inputs, each of which must leave the
 * stored values as seeded.
 */
package com.garsabex.decoration_worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.tab4.AuthenticationActivity;
import com.garsabex.decoration_worker.activity.tab4.FeedbackActivity;
import com.garsabex.decoration_worker.activity.tab4.ReceiveWorkSetActivity;
import com.garsabex.decoration_worker.activity.tab4.RefreshRankingActivity;
import com.garsabex.decoration_worker.activity.tab4.SeeofListActivity;
import com.garsabex.decoration_worker.activity.tab5.MasterSetingTimeActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Work settings, refresh ranking, work time, feedback, identity authentication. */
public class SettingsTest extends AppTestBase {

    /**
     * Looks up the workers row whose workerCode is WORKER, the signed-in worker; tests call it
     * again after an action so the assertions see the values stored by that action.
     */
    private JSONObject me() {
        return row("workers", "workerCode", WORKER);
    }

    @Test
    public void workSettingsAreSavedOnTheServer() throws Exception {
        MainActivity main = signIn();
        click(main, R.id.ll_tab5_item3);
        ReceiveWorkSetActivity set = next(main, ReceiveWorkSetActivity.class);
        // The screen opens with the seeded row: 水电, 北京市, a wage of 80 and one certificate image.
        assertEquals("水电", text(set, R.id.tv_work_typeM));
        assertEquals("北京市", text(set, R.id.tv_serving_city));
        assertEquals("80", text(set, R.id.et_hourly_wage));
        ViewGroup images = set.findViewById(R.id.flexbox_img);
        assertEquals("the certificate on the server", 1, images.getChildCount());

        // Fields are changed only after tv_modity puts the screen into editing.
        click(set, R.id.tv_modity);
        click(set, R.id.ll_work_typeM);
        click(withText(popup(), "木工"));
        assertEquals("木工", text(set, R.id.tv_work_typeM));
        click(set, R.id.ll_serving_city);
        // Column indexes of the region picker: province 1 with its first city and district, which
        // shows as 上海市 on the next line.
        choose(1, 0, 0);
        assertEquals("上海市", text(set, R.id.tv_serving_city));
        type(set, R.id.et_hourly_wage, "300");
        // This wage unit is what the server stores as hourlyWageType 1, checked below.
        click(set, R.id.tv_pay_unitprice2);
        // Before editing, the images held one child, the seeded certificate; the child at index 1
        // with img_default is the tile that starts picking a new image.
        click(images.getChildAt(1).findViewById(R.id.img_default));
        File certificate = imageFile(1);
        pickImage(set, certificate);
        // Three children are the seeded certificate, the picked one and the picking tile; the
        // server then holds the two certificates.
        assertEquals(3, images.getChildCount());
        click(set, R.id.tv_confirm);

        assertEquals("保存成功", toast());
        assertTrue(set.isFinishing());
        JSONObject w = me();
        assertEquals("木工", w.getString("workTypeO"));
        // Picking 木工 by its text also stores its code, MG.
        assertEquals("MG", w.getString("workTypeOCode"));
        assertEquals("上海市", w.getString("serviceCity"));
        assertEquals("300", w.getString("hourlyWage"));
        assertEquals(1, w.getIntValue("hourlyWageType"));
        JSONArray certificates = w.getJSONArray("certificateImgs");
        assertEquals(2, certificates.size());
        // The seeded certificate keeps its path and first place; the new one follows it.
        assertEquals("upload/seed-cert1.png", certificates.getJSONObject(0).getString("filePath"));
        // The bytes served at the new path must equal the picked file, so the upload arrives
        // unchanged.
        assertArrayEquals(Files.readAllBytes(certificate.toPath()), served(certificates.getJSONObject(1).getString("filePath")));

        // A freshly opened screen, not in editing, shows the saved wage and just the two
        // certificates, without the picking tile.
        ReceiveWorkSetActivity again = open(ReceiveWorkSetActivity.class);
        assertEquals("300", text(again, R.id.et_hourly_wage));
        assertEquals(2, ((ViewGroup) again.findViewById(R.id.flexbox_img)).getChildCount());
    }

    @Test
    public void refreshingTheRankingCostsPoints() {
        MainActivity main = signIn();
        // Kept so the test can show that the refresh stores a new refreshTime.
        String before = me().getString("refreshTime");
        click(main, R.id.ll_tab5_item3);
        ReceiveWorkSetActivity set = next(main, ReceiveWorkSetActivity.class);
        click(set, R.id.tv_refresh);
        RefreshRankingActivity refresh = next(set, RefreshRankingActivity.class);
        // The seeded 50 points less the price of 10 give the 40 asserted after the refresh.
        assertEquals("我的积分：50积分", text(refresh, R.id.tv_user_score));
        assertEquals("10\t\t积分", text(refresh, R.id.tv_score));
        click(refresh, R.id.tv_confirm);

        assertEquals("刷新成功，消耗10积分", toast());
        assertEquals(40, me().getIntValue("workerScore"));
        assertNotEquals(before, me().getString("refreshTime"));
        assertTrue(refresh.isFinishing());
        assertTrue("finishAction0 closes the settings", set.isFinishing());
        // The refresh screen then starts the list screen.
        next(refresh, SeeofListActivity.class);
    }

    @Test
    public void workTimeIsSaved() {
        MainActivity main = signIn();
        click(main, R.id.iv_add);
        click(main, R.id.ll_receive_time);
        MasterSetingTimeActivity time = next(main, MasterSetingTimeActivity.class);
        // ll_item2 is the choice stored as workTimeType 1; the start and end pickers follow it.
        click(time, R.id.ll_item2);
        click(time, R.id.ll_item3);
        // Year, month, day, hour and minute of the start; the month 5 appears as 05 in the text
        // asserted below.
        choose(2030, 5, 1, 8, 0);
        click(time, R.id.ll_item4);
        choose(2030, 5, 20, 18, 30);
        assertEquals("2030-05-01 08:00", text(time, R.id.tv_item3));
        click(time, R.id.btn_confirm);

        assertEquals("保存成功", toast());
        assertTrue(time.isFinishing());
        assertEquals(1, me().getIntValue("workTimeType"));
        // Start and end are stored in the same text form the screen shows.
        assertEquals("2030-05-01 08:00", me().getString("workTime"));
        assertEquals("2030-05-20 18:30", me().getString("endTime"));
    }

    @Test
    public void feedbackIsSent() {
        MainActivity main = signIn();
        click(main, R.id.ll_tab5_item9);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        click(feedback, R.id.tvProblemType);
        // The 用户体验 type reaches the server as feedbackType 1.
        click(withText(popup(), "用户体验"));
        type(feedback, R.id.etProblem, "订单列表希望能按距离排序");
        type(feedback, R.id.etPhone, PHONE);
        click(feedback, R.id.ll_right);

        assertEquals("提交成功，感谢您的反馈", toast());
        assertTrue(feedback.isFinishing());
        // The feedback row is found by the worker's code in its userCode column.
        JSONObject sent = row("feedback", "userCode", WORKER);
        assertEquals(1, sent.getIntValue("feedbackType"));
        assertEquals("订单列表希望能按距离排序", sent.getString("content"));
        assertEquals(PHONE, sent.getString("contact"));
    }

    @Test
    public void identityIsAuthenticatedWithBothSidesOfTheCard() throws Exception {
        MainActivity main = signIn();
        // The label shows the state before authenticating and, after returnTo, the state after it.
        assertEquals("未认证", text(main, R.id.tv_authen));
        click(main, R.id.tv_authen);
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        File front = imageFile(1), back = imageFile(2);
        click(auth, R.id.img_card_front);
        pickImage(auth, front);
        click(auth, R.id.img_card_back);
        pickImage(auth, back);
        click(auth, R.id.btn_submit);

        assertEquals("实名认证成功", toast());
        assertTrue(auth.isFinishing());
        JSONObject w = me();
        assertTrue(w.getBooleanValue("isAuthentication"));
        // Each side's bytes are compared with what the server serves at the path stored for it:
        // front under iDCardSFile, back under iDCardTFile.
        assertArrayEquals(Files.readAllBytes(front.toPath()), served(w.getString("iDCardSFile")));
        assertArrayEquals(Files.readAllBytes(back.toPath()), served(w.getString("iDCardTFile")));
        returnTo(main);
        assertEquals("已认证", text(main, R.id.tv_authen));
    }

    @Test
    public void settingsRules() {
        MainActivity main = signIn();
        // feedback: the content is asked for first, then the contact; nothing is sent
        click(main, R.id.ll_tab5_item9);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        click(feedback, R.id.ll_right);
        assertEquals("请填写要反馈的内容", toast());
        type(feedback, R.id.etProblem, "建议");
        click(feedback, R.id.ll_right);
        assertEquals("请填写联系方式", toast());
        assertTrue(server.table("feedback").isEmpty());
        // authentication: both sides are needed
        AuthenticationActivity auth = open(AuthenticationActivity.class);
        click(auth, R.id.btn_submit);
        // With neither side picked, the front photo is asked for first.
        assertEquals("请选择身份证正面照片", toast());
        // work settings: an empty wage is refused on the screen
        ReceiveWorkSetActivity set = open(ReceiveWorkSetActivity.class);
        click(set, R.id.tv_modity);
        type(set, R.id.et_hourly_wage, "");
        click(set, R.id.tv_confirm);
        assertEquals("请输入时薪", toast());
        // The refused save leaves the stored wage at its seeded 80.
        assertEquals("80", me().getString("hourlyWage"));
        // refreshing with fewer points than the price is refused; the screen stays
        me().put("workerScore", 5);
        RefreshRankingActivity refresh = open(RefreshRankingActivity.class);
        click(refresh, R.id.tv_confirm);
        assertEquals("积分不足，请先充值", toast());
        assertFalse(refresh.isFinishing());
        // No points are taken when the refresh is refused.
        assertEquals(5, me().getIntValue("workerScore"));
    }
}
