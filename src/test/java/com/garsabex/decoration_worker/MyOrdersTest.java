/*
 * Drives the worker's own orders on the second main tab through Robolectric, then checks both the
 * screens and the fake server's tables. Each test signs in and calls orders() to pick one of the
 * five list tabs and find the JobOrderFragment whose "type" argument matches. It then calls open()
 * to tap a row and reach ConstructionDetailActivity. From the detail it deletes, cancels, declares
 * a deal, opens chat or posts construction progress. It then asserts the toast, whether screens
 * finish, and the rows of tables such as grabs, demands and progress. A list view kept from before
 * an action is checked again afterwards to show that it refreshes in place.
 */
package com.garsabex.decoration_worker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bravivio.android.base.activity.image.BravivioAlbumActivity;
import com.bravivio.android.base.fragment.BravivioHeadTabFragment;

import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.tab1.ConstructionDetailActivity;
import com.garsabex.decoration_worker.activity.tab2.ReachConstructionActivity;
import com.garsabex.decoration_worker.activity.tab2.UploadActivity;
import com.garsabex.decoration_worker.activity.tab2.UploadProgressActivity;
import com.garsabex.decoration_worker.activity.tab3.ChatActivity;
import com.garsabex.decoration_worker.fragment.JobOrderFragment;
import com.garsabex.decoration_worker.fragment.Tab2Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The five lists of my orders, what the order detail does with each, construction progress. */
public class MyOrdersTest extends AppTestBase {
    /** A real 4x3 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEUlEQVR42mPYcOQeHDHg5AAAHREb2cPLi/IAAAAASUVORK5CYII=";

    /** Opens the orders tab, then its list {@code index} (0 关注单 … 4 已完成); returns that list. */
    private View orders(MainActivity main, int index) {
        // The orders tab must be open before the lookup below, because that lookup takes the first
        // Tab2Fragment the main activity holds.
        click(main, R.id.ll_tab_02);
        // Selecting the tab header is what brings the list page for that index into view, so the
        // fragment search below can find it.
        find(fragments(main, Tab2Fragment.class).get(0).getView(), TabLayout.class).getTabAt(index).select();
        settle();
        // Pages are matched by their "type" argument, not by position, because the fragment list
        // may hold pages of several tabs in any order; index 3 returns the recycler of the page
        // made with type 3.
        for (JobOrderFragment page : fragments(main, JobOrderFragment.class)) {
            if (page.getArguments().getInt("type") == index) return page.getView().findViewById(R.id.recyclerView);
        }
        // Reached only when no page carries that type, for example an index above 4.
        throw new AssertionError("no list " + index);
    }

    /** Taps the order's row; returns the detail it opens. */
    private ConstructionDetailActivity open(MainActivity main, View list, int row) {
        // The row is counted among the rows shownRows returns, so 1 is the second shown order.
        click(shownRows(list).get(row).findViewById(R.id.ll_item));
        // The detail is looked up as the next activity started from main, which the row tap
        // started.
        return next(main, ConstructionDetailActivity.class);
    }

    @Test
    public void theFiveListsShowTheWorkersOrdersOfEachState() {
        MainActivity main = signIn();
        // One array of village names per list, in list order, from index 0 (关注单) to index 4 (已完成).
        String[][] expected = {
                {"东直门外小区", "望京花园"}, {"国贸公寓", "亚运村安慧里"}, {"金融街融汇"}, {"团结湖北里"}, {"西直门南小街", "天坛东里"}};
        // Only lists 0 to 3 have one status each, checked on their first row; list 4 mixes two
        // statuses and is checked in full after the loop.
        String[] state = {"抢单中", "抢单中", "沟通中", "施工中"};
        for (int i = 0; i < 5; i++) {
            View list = orders(main, i);
            assertEquals("list " + i, asList(expected[i]), texts(list, R.id.tv_name));
            if (i < 4) assertEquals(state[i], texts(list, R.id.tv_statu).get(0));
        }
        assertEquals(asList("待业主确认", "已完工"), texts(orders(main, 4), R.id.tv_statu));
    }

    @Test
    public void aLostOrderIsDeleted() {
        MainActivity main = signIn();
        orders(main, 1);
        // the list's page is taken down and put back, as a pager does; it still answers
        for (JobOrderFragment page : fragments(main, JobOrderFragment.class)) {
            // Only the page of list 1 is put back, so the detail opened below comes from a page
            // that has been detached and reattached.
            if (page.getArguments().getInt("type") == 1) putBack(page);
        }
        // This view, taken after the put-back, is the one checked at the end to prove the page
        // still refreshes.
        View viewed = orders(main, 1);
        ConstructionDetailActivity detail = open(main, viewed, 0);
        assertEquals("国贸公寓", text(detail, R.id.tv_village_name));
        // For an order in list 1, the detail's tv_look button offers deletion.
        assertEquals("删除订单", text(detail, R.id.tv_look));
        click(detail, R.id.tv_look);
        confirm("是否确定删除订单？");

        assertEquals("订单已删除", toast());
        assertTrue(detail.isFinishing());
        // The grab S2001 must be gone from the server's grabs table, not just hidden on screen.
        assertNull(row("grabs", "singleCode", "S2001"));
        // The list held from before the delete drops the row without being reopened, leaving only
        // the second order of list 1.
        assertEquals(asList("亚运村安慧里"), texts(viewed, R.id.tv_name));
    }

    /** Made anew (as on rotation), the orders and trades tabs hold one tab header each. */
    @Test
    public void theTabsMadeAnewHoldOneHeaderEach() {
        signIn();
        // A separate MainActivity is built here so that its controller can recreate it.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // recreate destroys and rebuilds the activity, and its fragments are restored as well.
        screen.recreate();
        settle();
        // Two head-tab fragments in total means exactly one for the orders tab and one for the
        // trades tab.
        assertEquals(2, fragments(screen.get(), BravivioHeadTabFragment.class).size());
        // List 2 still loads its single order after the rebuild.
        assertEquals(asList("金融街融汇"), texts(orders(screen.get(), 2), R.id.tv_name));
        // Takes the controller's activity through the end of its lifecycle so it does not outlive
        // the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void aDeclaredDealWaitsInConfirmedOrdersUntilTheOwnerAccepts() throws Exception {
        MainActivity main = signIn();
        // Row 0 of list 1 is 国贸公寓 (demand D1002), the order whose deal is declared.
        ConstructionDetailActivity detail = open(main, orders(main, 1), 0);
        click(detail, R.id.tv_dc_construc);
        ReachConstructionActivity reach = next(detail, ReachConstructionActivity.class);
        assertEquals("单子达成施工", text(reach, R.id.tv_title));
        click(reach, R.id.btn_confirm);
        // Confirming the deal closes both the deal screen and the detail underneath it.
        assertTrue(reach.isFinishing());
        assertTrue(detail.isFinishing());

        View confirmed = orders(main, 2);
        // The order leaves list 1 and joins 金融街融汇 in list 2.
        assertEquals(asList("国贸公寓", "金融街融汇"), texts(confirmed, R.id.tv_name));
        assertEquals(asList("亚运村安慧里"), texts(orders(main, 1), R.id.tv_name));

        // The owner's acceptance is changed only on the server, so list 3 shows it only after the
        // pull below.
        server.ownerAccepts("D1002");
        View deals = orders(main, 3);
        pull(deals);
        assertEquals(asList("国贸公寓", "团结湖北里"), texts(deals, R.id.tv_name));
        // The server records this worker as the deal's worker on demand D1002.
        assertEquals(WORKER, row("demands", "demandCode", "D1002").getString("dealWorker"));
    }

    @Test
    public void aConfirmedOrderIsCancelled() {
        MainActivity main = signIn();
        View confirmed = orders(main, 2);
        ConstructionDetailActivity detail = open(main, confirmed, 0);
        assertEquals("金融街融汇", text(detail, R.id.tv_village_name));
        // For a confirmed order, tv_look cancels the order instead of deleting it.
        click(detail, R.id.tv_look);
        confirm("是否确定取消订单？");

        assertEquals("订单已取消", toast());
        assertTrue(detail.isFinishing());
        // Cancelling keeps the grab S2002 and only resets confirmOrder to 0, which puts the order
        // back in list 1.
        assertEquals(0, row("grabs", "singleCode", "S2002").getIntValue("confirmOrder"));
        assertTrue(shownRows(confirmed).isEmpty());
        assertEquals(asList("国贸公寓", "金融街融汇", "亚运村安慧里"), texts(orders(main, 1), R.id.tv_name));
    }

    @Test
    public void anOrderInConstructionIsCancelled() {
        MainActivity main = signIn();
        View deals = orders(main, 3);
        ConstructionDetailActivity detail = open(main, deals, 0);
        assertEquals("团结湖北里", text(detail, R.id.tv_village_name));
        assertEquals("取消订单", text(detail, R.id.tv_look));
        click(detail, R.id.tv_look);
        confirm("是否确定取消订单？");

        assertEquals("订单已取消", toast());
        assertTrue(detail.isFinishing());
        // Cancelling during construction resets the demand's orderStatus to 0 and removes the grab
        // S2003 outright, unlike the confirmed-order cancel above.
        assertEquals(0, row("demands", "demandCode", "D1008").getIntValue("orderStatus"));
        assertNull(row("grabs", "singleCode", "S2003"));
        assertTrue(shownRows(deals).isEmpty());
    }

    /** An order deleted meanwhile (on another screen) can't be deleted again. */
    @Test
    public void deletingAnOrderThatIsGoneIsRefusedAndTheDetailStays() {
        MainActivity main = signIn();
        ConstructionDetailActivity lost = open(main, orders(main, 1), 0);
        // Removing the row straight from the server table stands for a delete made on another
        // screen while this detail stays open.
        server.table("grabs").remove(row("grabs", "singleCode", "S2001"));
        click(lost, R.id.tv_look);
        confirm("是否确定删除订单？");
        // The server's own message is shown, and the detail is left open because the delete
        // failed.
        assertEquals("记录不存在", toast());
        assertFalse(lost.isFinishing());
    }

    /** 达成单 团结湖北里 (D1008, owner 王先生), then its "上传进度". */
    private UploadProgressActivity progress(MainActivity main) {
        // Row 0 of list 3 is 团结湖北里; on a deal order the tv_dc_construc button leads to progress
        // instead of declaring a deal.
        ConstructionDetailActivity detail = open(main, orders(main, 3), 0);
        assertEquals("上传进度", text(detail, R.id.tv_dc_construc));
        click(detail, R.id.tv_dc_construc);
        return next(detail, UploadProgressActivity.class);
    }

    private List<Integer> photos(View list) {
        List<Integer> out = new ArrayList<>();
        // Counts the child views of each row's image container, one per photo; [1, 2] means the
        // first entry shows one image and the second shows two.
        for (View row : shownRows(list)) out.add(((ViewGroup) row.findViewById(R.id.ll_img_container)).getChildCount());
        return out;
    }

    @Test
    public void theProgressOfAnOrderInConstructionIsShown() {
        UploadProgressActivity progress = progress(signIn());
        View list = progress.findViewById(R.id.recyclerView);
        assertEquals("施工进度", text(progress, R.id.tv_title));
        // Entries are listed newest first; the upload test below also puts a new entry at index 0.
        assertEquals(asList("强电布管完成，开始弱电布线。", "放线开槽完成，走向已与业主确认。"), texts(list, R.id.tv_explain));
        assertEquals(asList("张建国", "张建国"), texts(list, R.id.tv_user_name));
        assertEquals(asList(1, 2), photos(list));
    }

    @Test
    public void progressWithAPhotoIsUploadedAndListed() throws Exception {
        UploadProgressActivity progress = progress(signIn());
        // ll_bottom on the progress screen opens the form for a progress entry.
        click(progress, R.id.ll_bottom);
        UploadActivity upload = next(progress, UploadActivity.class);
        assertEquals("上传施工进度", text(upload, R.id.tv_title));
        type(upload, R.id.et_explain, "弱电布线完成，开始封槽抹灰。");
        // img_default opens the album screen, and the album then asks another activity for a
        // picture.
        click(upload.findViewById(R.id.img_default));
        BravivioAlbumActivity album = next(upload, BravivioAlbumActivity.class);
        File photo = new File(album.getFilesDir(), "photo.png");
        // The PNG is written into the album's files directory so the returned Uri points at a file
        // that exists.
        Files.write(photo.toPath(), Base64.getDecoder().decode(PNG));
        // Feeds the album's pending pick request a result holding the file's Uri, the way a
        // gallery would answer.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        // Two children in flexbox_progress after the pick show that the picture reached the upload
        // form.
        assertEquals(2, ((ViewGroup) upload.findViewById(R.id.flexbox_progress)).getChildCount());
        // ll_right submits the description together with the picked photo.
        click(upload, R.id.ll_right);

        assertEquals("进度上传成功", toast());
        assertTrue(upload.isFinishing());
        // The newest progress row is the last one in the server table.
        JSONObject node = (JSONObject) server.table("progress").get(server.table("progress").size() - 1);
        assertEquals("弱电布线完成，开始封槽抹灰。", node.getString("workSummary"));
        // The entry's first image links by filePath to a files row whose stored size equals the
        // written file's length, so all its bytes arrived.
        String path = node.getJSONArray("images").getJSONObject(0).getString("filePath");
        assertEquals(photo.length(), row("files", "filePath", path).getLongValue("size"));
        View list = progress.findViewById(R.id.recyclerView);
        assertEquals("弱电布线完成，开始封槽抹灰。", texts(list, R.id.tv_explain).get(0));
        // The new entry with one photo now heads the two older entries, which had one and two
        // photos.
        assertEquals(asList(1, 1, 2), photos(list));
    }

    @Test
    public void aDescriptionOfTenCharactersIsNeededButNoPhoto() {
        UploadProgressActivity progress = progress(signIn());
        click(progress, R.id.ll_bottom);
        UploadActivity upload = next(progress, UploadActivity.class);
        // Submitting with an empty description is refused with its own message.
        click(upload, R.id.ll_right);
        assertEquals("请输入施工进度说明", toast());
        // Four characters fall below the ten-character minimum.
        type(upload, R.id.et_explain, "开始封槽");
        click(upload, R.id.ll_right);
        assertEquals("请输入10个字", toast());
        // The two refused attempts posted nothing, so the table still holds six rows.
        assertEquals(6, server.table("progress").size());

        // This text has 12 characters counting the punctuation, so it passes the ten-character
        // check without any photo.
        type(upload, R.id.et_explain, "开始封槽抹灰，明天贴砖。");
        click(upload, R.id.ll_right);
        assertEquals("进度上传成功", toast());
        // The accepted entry heads the list with zero photos.
        assertEquals(asList(0, 1, 2), photos(progress.findViewById(R.id.recyclerView)));
    }

    @Test
    public void afterTheCompletionNoMoreProgressIsAccepted() {
        UploadProgressActivity progress = progress(signIn());
        // ll_right on the progress screen opens the completion form, titled differently from the
        // progress form.
        click(progress, R.id.ll_right);
        UploadActivity done = next(progress, UploadActivity.class);
        assertEquals("上传施工完成", text(done, R.id.tv_title));
        click(done, R.id.ll_right);
        assertEquals("请输入施工完成说明", toast());
        type(done, R.id.et_explain, "全部完工，请业主验收确认。");
        click(done, R.id.ll_right);
        assertEquals("已提交完工，等待业主确认", toast());
        // After the completion is submitted, the server's orderStatus for D1008 is 3.
        assertEquals(3, row("demands", "demandCode", "D1008").getIntValue("orderStatus"));

        // The progress screen still offers a further upload, but the server now refuses it.
        click(progress, R.id.ll_bottom);
        UploadActivity more = next(progress, UploadActivity.class);
        type(more, R.id.et_explain, "补充：现场已清理完毕。");
        click(more, R.id.ll_right);
        assertEquals("订单状态不允许上传进度", toast());
        // A refused upload leaves the form open.
        assertFalse(more.isFinishing());
    }

    /** 亚运村安慧里 went to another worker: declaring the deal is refused and the screen stays. */
    @Test
    public void aDealOnAnOrderAnotherWorkerGotIsRefused() {
        MainActivity main = signIn();
        // Row 1 of list 1 is the order the server has given to another worker.
        ConstructionDetailActivity detail = open(main, orders(main, 1), 1);
        assertEquals("亚运村安慧里", text(detail, R.id.tv_village_name));
        click(detail, R.id.tv_dc_construc);
        ReachConstructionActivity reach = next(detail, ReachConstructionActivity.class);
        click(reach, R.id.btn_confirm);
        assertFalse(reach.isFinishing());
        // The refused declaration leaves confirmOrder at 0 on grab S2006.
        assertEquals(0, row("grabs", "singleCode", "S2006").getIntValue("confirmOrder"));
    }

    /** "在线微聊" opens the chat with the order's owner in the viewed, confirmed and deal lists. */
    @Test
    public void theChatButtonOfAnOrderOpensTheChatWithItsOwner() {
        MainActivity main = signIn();
        // The owner of the first order in lists 1, 2 and 3, in that order.
        String[] owners = {"U20002", "U20003", "U20002"};
        for (int i = 1; i <= 3; i++) {
            ConstructionDetailActivity detail = open(main, orders(main, i), 0);
            // On these details tv_follow is the chat button, while on hall details it toggles
            // following.
            assertEquals("在线微聊", text(detail, R.id.tv_follow));
            click(detail, R.id.tv_follow);
            assertEquals(owners[i - 1], next(detail, ChatActivity.class).getIntent().getStringExtra("userId"));
        }
        // The follows table holds two rows after all three chats, so opening chat through
        // tv_follow did not change following.
        assertEquals(2, server.table("follows").size());
    }
}
