/*
 * Covers chat and notices on the messages tab. Incoming messages are fed through the chat SDK's
 * manager with receive. The test reads back the chat list, the chat screen's rows, the unread
 * badge and posted notifications. A chat opened from the list or a notification shows that
 * sender's history, sends replies into the same conversation and posts no notifications for that
 * sender while open. The notice tab's summaries each open their list screen.
 */
package com.garsabex.decoration_worker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.tab1.ArticleDetailActivity;
import com.garsabex.decoration_worker.activity.tab3.ChatActivity;
import com.garsabex.decoration_worker.activity.tab3.InforActivity;
import com.garsabex.decoration_worker.activity.tab3.MsgNoticeActivity;
import com.garsabex.decoration_worker.activity.tab3.SystemMsgActivity;
import com.garsabex.decoration_worker.fragment.ChatMsgFragment;
import com.garsabex.decoration_worker.fragment.NoticeFragment;
import com.garsabex.decoration_worker.fragment.Tab3Fragment;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The chat list and a chat, message notifications and the unread badge, notices. */
public class MessagesTest extends AppTestBase {

    /** The chat server delivers a text message from {@code from}. */
    private void receive(String from, String text) {
        // Settling after delivery lets the listeners update the list, badge and notifications
        // before the caller checks them.
        EMClient.getInstance().chatManager().receiveFromServer(from, text);
        settle();
    }

    /** The messages tab's chat list. */
    private View chats(MainActivity main) {
        click(main, R.id.ll_tab_03);
        // Switches to the messages tab and returns the list of the first chat-list fragment.
        return fragments(main, ChatMsgFragment.class).get(0).getView().findViewById(R.id.recyclerView);
    }

    /** The rows the chat screen shows, "name：text". */
    private static List<String> messages(ChatActivity chat) {
        // The chat rows sit in the first child of the ScrollView; each row's first TextView holds
        // the sender name and text.
        ViewGroup box = (ViewGroup) find(chat.findViewById(R.id.fl_chat), ScrollView.class).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) out.add(find(box.getChildAt(i), TextView.class).getText().toString());
        return out;
    }

    @Test
    public void aReceivedMessageIsListedWithItsSenderAndAnsweredInTheChat() {
        MainActivity main = signIn();
        // the chat list's page is taken down and put back, as a pager does; it still answers
        click(main, R.id.ll_tab_03);
        putBack(fragments(main, ChatMsgFragment.class).get(0));
        receive("U20002", "师傅您好，明天能来量房吗？");
        View list = chats(main);
        // The row shows the sender's name rather than its code, with the last message text.
        assertEquals(asList("王先生"), texts(list, R.id.tv_name));
        assertEquals(asList("师傅您好，明天能来量房吗？"), texts(list, R.id.tv_text));
        click(shownRows(list).get(0).findViewById(R.id.fl_item));

        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("王先生", text(chat, R.id.tv_title));
        assertEquals(asList("王先生：师傅您好，明天能来量房吗？"), messages(chat));
        // The reply becomes the second row under the signed-in worker's name and is stored in the
        // same conversation as an outgoing message.
        find(chat.findViewById(R.id.fl_chat), EditText.class).setText("可以，明早九点到。");
        click(find(chat.findViewById(R.id.fl_chat), Button.class));
        assertEquals("张建国：可以，明早九点到。", messages(chat).get(1));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("U20002").getLastMessage();
        assertEquals(EMMessage.Direct.SEND, sent.direct());
        assertEquals("可以，明早九点到。", ((EMTextMessageBody) sent.getBody()).getMessage());

        // while that chat is open, its messages raise no notification; another sender's do
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the notification the first message raised, so only the next two messages are
        // counted.
        notices.cancelAll();
        receive("U20002", "好的，等您。");
        // A message for the open chat posts nothing, while one from a different sender posts
        // exactly one.
        assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
        receive("U20003", "瓷砖到货了");
        assertEquals(1, shadowOf(notices).getAllNotifications().size());
    }

    @Test
    public void messagesRaiseANotificationAndTheBadgeUntilTheChatIsOpened() {
        MainActivity main = signIn();
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        receive("U20003", "瓷砖到货了");
        // Two messages from one sender set the badge to 2 but leave a single notification carrying
        // the latest text.
        receive("U20003", "明天几点开工？");
        View badge = main.findViewById(R.id.tv_msg_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", ((TextView) badge).getText().toString());
        List<Notification> posted = shadowOf(notices).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("陈女士", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("明天几点开工？", shadowOf(posted.get(0)).getContentText());

        // The notification's saved intent opens that sender's chat with both messages, and opening
        // it removes the notification.
        ChatActivity chat = open(ChatActivity.class, shadowOf(posted.get(0).contentIntent).getSavedIntent());
        assertEquals(asList("陈女士：瓷砖到货了", "陈女士：明天几点开工？"), messages(chat));
        assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
        chat.finish();
        returnTo(main);
        // Back on the main screen the badge is hidden, since the messages were read.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** A conversation without a last message is skipped; without any, the list says so. */
    @Test
    public void theChatListSkipsAConversationWithoutMessages() throws Exception {
        MainActivity main = signIn();
        View list = chats(main);
        // With no conversations the list has no rows, and its second child shows the empty text.
        assertTrue(shownRows(list).isEmpty());
        assertEquals("暂无会话信息", ((TextView) ((ViewGroup) list).getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, ((ViewGroup) list).getChildAt(1).getVisibility());

        // a conversation that was opened but never written in, as the chat SDK keeps it
        Constructor<EMConversation> empty = EMConversation.class.getDeclaredConstructor(String.class);
        empty.setAccessible(true);
        Field all = EMChatManager.class.getDeclaredField("conversations");
        all.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, EMConversation> conversations = (Map<String, EMConversation>) all.get(EMClient.getInstance().chatManager());
        conversations.put("U20001", empty.newInstance("U20001"));
        // A new message refreshes the list, and only the conversation that has a message is shown.
        receive("U20002", "您好");
        assertEquals(asList("王先生"), texts(list, R.id.tv_name));
    }

    /**
     * Overload taking a View, such as a notice page or a list row, beside the activity form used
     * elsewhere.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theNoticeOverviewLeadsToTheThreeNoticeLists() {
        MainActivity main = signIn();
        click(main, R.id.ll_tab_03);
        // Selects the second tab so the notice page is created and shown.
        find(fragments(main, Tab3Fragment.class).get(0).getView(), TabLayout.class).getTabAt(1).select();
        settle();
        View page = fragments(main, NoticeFragment.class).get(0).getView();
        assertEquals("您还未完成实名认证。", text(page, R.id.tv_system_introduce));
        // The message and article summaries match the first row of the lists they open.
        assertEquals("西直门南小街已提交完工，等待业主确认", text(page, R.id.tv_msg_introduce));
        assertEquals("夏季装修防潮指南", text(page, R.id.tv_zixun_introduce));

        click(page.findViewById(R.id.ll_system));
        SystemMsgActivity system = next(main, SystemMsgActivity.class);
        assertEquals(asList("实名认证提醒", "系统维护通知"), texts(system.findViewById(R.id.recyclerView), R.id.tv_notice_title));
        click(page.findViewById(R.id.ll_news));
        MsgNoticeActivity news = next(main, MsgNoticeActivity.class);
        assertEquals(asList("西直门南小街已提交完工，等待业主确认", "业主王先生已确认与您达成施工：团结湖北里"),
                texts(news.findViewById(R.id.recyclerView), R.id.tv_notice_content));
        click(page.findViewById(R.id.ll_zixun));
        InforActivity information = next(main, InforActivity.class);
        View infoList = information.findViewById(R.id.recyclerView);
        assertEquals(asList("夏季装修防潮指南", "水电改造的五个常见误区"), texts(infoList, R.id.tv_notice_content));

        // Opening the first article shows its title in the detail list's first row.
        click(shownRows(infoList).get(0).findViewById(R.id.ll_notice_item));
        ArticleDetailActivity article = next(information, ArticleDetailActivity.class);
        View head = shownRows(article.findViewById(R.id.recyclerView)).get(0);
        assertEquals("夏季装修防潮指南", text(head, R.id.tv_article_title));
    }
}
