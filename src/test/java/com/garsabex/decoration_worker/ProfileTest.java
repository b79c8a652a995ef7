/*
 * Covers the profile tab of MainActivity and the screens behind it. It checks which activity each
 * row starts, edits to the nickname and avatar, changes of phone and password by SMS code, the
 * about page, and a tapped push notification. Tests drive the UI and then read the server's
 * workers table to confirm what was stored. rename() is shared by two tests. A local static
 * text(View, int) reads the text of a TextView under any root view.
 */
package com.garsabex.decoration_worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bravivio.android.base.activity.image.BravivioAlbumActivity;
import com.bravivio.android.base.activity.image.BravivioCropImageActivity;
import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.tab1.ConstructionDetailActivity;
import com.garsabex.decoration_worker.activity.tab4.AboutActivity;
import com.garsabex.decoration_worker.activity.tab4.AuthenticationActivity;
import com.garsabex.decoration_worker.activity.tab4.FeedbackActivity;
import com.garsabex.decoration_worker.activity.tab4.ModifyBindphoneActivity;
import com.garsabex.decoration_worker.activity.tab4.ModifyLoginpwdActivity;
import com.garsabex.decoration_worker.activity.tab4.MyAccountActivity;
import com.garsabex.decoration_worker.activity.tab4.MyAccountBookActivity;
import com.garsabex.decoration_worker.activity.tab4.MyCaseActivity;
import com.garsabex.decoration_worker.activity.tab4.QuestionAndAnswerActivity;
import com.garsabex.decoration_worker.activity.tab4.ReceiveWorkSetActivity;
import com.garsabex.decoration_worker.activity.tab4.RecommendTeacherActivity;
import com.garsabex.decoration_worker.activity.tab4.RepairListActivity;
import com.garsabex.decoration_worker.activity.tab4.UserInfoActivity;
import com.garsabex.decoration_worker.fragment.Tab4Fragment;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

/** The profile tab, editing the profile, phone and password, about, a tapped push. */
public class ProfileTest extends AppTestBase {

    @Test
    public void profileTabShowsTheWorkerAndOpensItsRows() {
        MainActivity main = signIn();
        click(main, R.id.ll_tab_04);
        View tab = null;
        // Keeps the view of the Tab4Fragment found among the main activity's fragments; the loop
        // leaves tab null if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof Tab4Fragment ? f.getView() : tab;
        }
        assertEquals("张建国", text(tab, R.id.tv_name));
        assertEquals(PHONE, text(tab, R.id.tv_phone));
        assertEquals("未认证", text(tab, R.id.tv_authen));
        assertEquals("未加入", text(tab, R.id.tv_join));
        // Parallel arrays: tapping rows[i] must start opens[i], so both arrays need the same
        // length and order.
        int[] rows = {R.id.ll_user_info, R.id.tv_authen, R.id.ll_tab5_item1, R.id.ll_tab5_item2, R.id.ll_tab5_item3,
                R.id.ll_tab5_item4, R.id.ll_tab5_item5, R.id.ll_tab5_item6, R.id.ll_tab5_item7, R.id.ll_tab5_item8, R.id.ll_tab5_item9};
        Class<?>[] opens = {UserInfoActivity.class, AuthenticationActivity.class, MyAccountActivity.class,
                RepairListActivity.class, ReceiveWorkSetActivity.class, MyCaseActivity.class, MyAccountBookActivity.class,
                RecommendTeacherActivity.class, QuestionAndAnswerActivity.class, AboutActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(tab.findViewById(rows[i]));
            // Only the class of the started intent is compared; the target activity is not built.
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // authenticated and joined on the server; a grab ("finishAction1") refreshes the tab
        JSONObject worker = row("workers", "workerCode", WORKER);
        worker.put("isAuthentication", true);
        worker.put("isRecommend", true);
        // Posting finishAction1 makes the tab reload, which picks up the server changes made
        // above.
        EventBus.getDefault().post("finishAction1");
        settle();
        assertEquals("已认证", text(tab, R.id.tv_authen));
        assertEquals("已加入", text(tab, R.id.tv_join));
        // Clears the earlier starts so that the null check below sees only what the next tap
        // starts.
        shadowOf(main).clearNextStartedActivities();
        click(tab.findViewById(R.id.tv_authen));
        // Once authenticated, the authentication row shows a toast instead of opening a screen.
        assertEquals("已认证", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void editNicknameAndAvatar() throws Exception {
        signIn();
        UserInfoActivity info = open(UserInfoActivity.class);
        rename(info, "张师傅");
        assertEquals("保存成功", toast());
        assertEquals("张师傅", text(info, R.id.tv_nickName));
        assertEquals("张师傅", row("workers", "workerCode", WORKER).getString("workerName"));

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        // Writes a 40 by 30 RGB image as a PNG to serve as the picked photo.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        click(info, R.id.ll_head);
        BravivioAlbumActivity album = next(info, BravivioAlbumActivity.class);
        // The album's pending pick request is answered with the photo's Uri, as a gallery would.
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        // The crop screen opens after the pick, and the avatar is saved from there.
        next(info, BravivioCropImageActivity.class);
        assertEquals("保存成功", toast());
        String icon = row("workers", "workerCode", WORKER).getString("workerIcon");
        // The stored icon is a jpg under upload/ with a numeric name, even though the picked file
        // was a PNG.
        assertTrue(icon, icon.matches("upload/\\d+\\.jpg"));
        // The app builds the icon URL from the server address and the stored relative path.
        assertEquals(server.address() + icon, AppUserInfo.getUser().getWorkerIconUrl());
    }

    /** Signed in elsewhere while the profile is open, an edit still saves and keeps the specialty. */
    @Test
    public void anEditAfterBeingSignedOutElsewhereKeepsTheSpecialty() {
        signIn();
        UserInfoActivity info = open(UserInfoActivity.class);
        // Has the chat client report that this account signed in on another device.
        EMClient.getInstance().disconnectFromServer(EMError.USER_LOGIN_ANOTHER_DEVICE);
        settle();
        rename(info, "张师傅");
        JSONObject worker = row("workers", "workerCode", WORKER);
        assertEquals("张师傅", worker.getString("workerName"));
        // The edit changed only the name; the specialty stored on the server is kept.
        assertEquals("水电改造、瓷砖铺贴", worker.getString("specialty"));
    }

    /** Taps the nickname row, types the name in its dialog and confirms. */
    private void rename(UserInfoActivity info, String name) {
        click(info, R.id.ll_nickName);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The nickname dialog holds an EditText; the first one found in its window receives the
        // new name.
        all(prompt.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void changePhoneWithTheCodeSentToTheOldOne() {
        signIn();
        UserInfoActivity info = open(UserInfoActivity.class);
        click(info, R.id.ll_band_phone);
        ModifyBindphoneActivity modify = next(info, ModifyBindphoneActivity.class);
        assertEquals(PHONE, text(modify, R.id.tvNowPhone));
        click(modify, R.id.tvGetCode);
        // The first SMS in the server's log goes to the current phone, so the code proves
        // ownership of the old number.
        assertTrue(server.phoneLog().get(0).startsWith(PHONE + ":"));
        type(modify, R.id.etCode, smsCode());
        // The new number and its confirmation must match.
        type(modify, R.id.etPhone, "13911112222");
        type(modify, R.id.etPhoneOk, "13911112222");
        click(modify, R.id.ll_right);
        assertEquals("手机号更换成功", toast());
        assertTrue(modify.isFinishing());
        assertEquals("13911112222", row("workers", "workerCode", WORKER).getString("workerPhone"));
    }

    @Test
    public void changePasswordWithAnSmsCode() {
        signIn();
        UserInfoActivity info = open(UserInfoActivity.class);
        click(info, R.id.ll_modify_password);
        ModifyLoginpwdActivity modify = next(info, ModifyLoginpwdActivity.class);
        type(modify, R.id.et_phone, PHONE);
        click(modify, R.id.tv_get_vericode);
        type(modify, R.id.et_vericode, smsCode());
        type(modify, R.id.et_passwrod, "654321");
        type(modify, R.id.et_again_passwrod, "654321");
        click(modify, R.id.btn_confirm);
        assertEquals("密码修改成功", toast());
        assertTrue(modify.isFinishing());
        assertEquals("654321", row("workers", "workerCode", WORKER).getString("workerPwd"));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        // The about page opens without signing in.
        AboutActivity about = open(AboutActivity.class);
        assertEquals("装修师傅", text(about, R.id.tv_app_name));
        assertEquals("版本号：1.0", text(about, R.id.tv_app_version));
    }

    @Test
    public void tappedPushOpensItsOrder() {
        MainActivity main = signIn();
        // Sends the notification-opened broadcast to this app's package only; the extras carry
        // demand code D1001 in jumpValue.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"jumpType\":\"4\",\"jumpValue\":\"D1001\",\"noticeId\":\"1\",\"pushType\":\"4\"}"));
        settle();
        ConstructionDetailActivity detail = next(main, ConstructionDetailActivity.class);
        // The opened detail is D1001's order, 望京花园.
        assertEquals("望京花园", text(detail, R.id.tv_village_name));
    }

    /**
     * Reads the text of the TextView with this id under any root view, such as a fragment's view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
