package com.garsabex.decoration_worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garsabex.decoration_worker.activity.tab1.ArticleDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Reading an article, voting, liking a comment, commenting and replying; sharing it. */
public class ArticleTest extends AppTestBase {

    @Test
    public void readVoteLikeCommentAndReply() {
        ArticleDetailActivity article = article();
        View list = article.findViewById(R.id.recyclerView);
        assertEquals("夏季装修防潮指南", text(article, R.id.tv_article_title));
        assertEquals("点赞(2)", text(article, R.id.tv_article_zan));
        click(article, R.id.tv_article_zan);
        // One tap raises the article's count by one: 2 becomes 3.
        assertEquals("点赞(3)", text(article, R.id.tv_article_zan));
        assertEquals(0, like("A3001").getIntValue("likeType"));

        // the comment of 李女士, not liked by this worker ("0"): a tap adds the like
        View comment = item(withText(list, "很实用，梅雨季正好用得上。"));
        // Before the tap the row shows the not-liked icon.
        assertEquals(R.mipmap.icon_hand_zan, likeIcon(comment));
        click(comment.findViewById(R.id.img_zan));
        // The row's count after the tap is 2.
        assertEquals("2", ((TextView) comment.findViewById(R.id.tv_zan_count)).getText().toString());
        assertNotNull(like("M1"));

        type(article, R.id.et_content, "干燥时间确实要留够");
        click(article, R.id.tv_send);
        assertEquals("评论成功", toast());
        // the new comment, on top, has no likes: the row it is bound to shows no count
        assertFalse(item(withText(list, "干燥时间确实要留够")).findViewById(R.id.tv_zan_count).isShown());
        // Top-level comments carry parentId 0.
        assertEquals(0, comment("干燥时间确实要留够").getIntValue("parentId"));

        // Tapping the row's comment button makes the next send a reply to that comment.
        click(item(withText(list, "很实用，梅雨季正好用得上。")).findViewById(R.id.tv_comment));
        type(article, R.id.et_content, "谢谢分享");
        click(article, R.id.tv_send);
        assertEquals("回复成功", toast());
        // The reply points at the comment it answers (parentId 1) and stores the name of the
        // person it answered.
        assertEquals(1, comment("谢谢分享").getIntValue("parentId"));
        assertEquals("李女士", comment("谢谢分享").getString("replyName"));
        // reloaded: the comment now comes back liked ("1")
        assertEquals(R.mipmap.icon_hand_click_zan, likeIcon(item(withText(list, "很实用，梅雨季正好用得上。"))));
        assertNotNull(withText(list, "张建国回复李女士：谢谢分享"));

        // a tap on a reply answers within the same comment
        click(withText(list, "王先生回复李女士：同感，墙面防潮一定要做好。"));
        type(article, R.id.et_content, "同意");
        click(article, R.id.tv_send);
        // A reply to a reply keeps the top comment's parentId, 1.
        assertEquals(1, comment("同意").getIntValue("parentId"));
    }

    @Test
    public void shareHandsTheTitleAndLinkToTheShareSheet() {
        ArticleDetailActivity article = article();
        click(article, R.id.ll_right);
        click(popup().findViewById(R.id.llShareQQ));
        // With no matching client installed, the share stops at a toast.
        assertEquals("请先安装qq客户端", toast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing this package lets the second route go on to the share sheet.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        click(article, R.id.ll_right);
        click(popup().findViewById(R.id.llShareWeChat));
        Intent sheet = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        // The title, a newline, then the link whose param is "article_" plus the code: A3001 gives
        // article_A3001.
        assertEquals("夏季装修防潮指南\nhttps://share-host.example/share/article?param=article_A3001",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", toast());
    }

    /** Signs in and opens the article A3001 as the headlines and the article list open it. */
    private ArticleDetailActivity article() {
        signIn();
        // Only the article_code extra is passed.
        return open(ArticleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("article_code", "A3001"));
    }

    private static int likeIcon(View comment) {
        // The resource id the background was created from. This only works for backgrounds set
        // from a resource.
        return shadowOf(comment.findViewById(R.id.img_zan).getBackground()).getCreatedFromResId();
    }

    private JSONObject like(String code) {
        for (Object o : server.table("likes")) {
            JSONObject l = (JSONObject) o;
            // Both the code and this worker must match, so likes by others on the same item are
            // ignored.
            if (code.equals(l.getString("likeCode")) && WORKER.equals(l.getString("userCode"))) return l;
        }
        return null;
    }

    private JSONObject comment(String text) {
        return row("comments", "commentContent", text);
    }
}
