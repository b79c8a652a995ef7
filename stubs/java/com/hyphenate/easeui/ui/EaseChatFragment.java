// Stand-in for the EaseUI chat kit's chat screen: one conversation's messages with names and avatars, a text box and a send button.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.List;

/** Arguments: EaseConstant.EXTRA_USER_ID (the peer) and EaseConstant.EXTRA_CHAT_TYPE (single chat only). */
public class EaseChatFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String toChatUsername;
    private ScrollView scrollView;
    private LinearLayout messageList;
    private EditText inputView;

    /** Called on the SDK thread: a message from the peer redraws the list on the main thread. */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (toChatUsername.equals(message.getFrom())) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showMessages();
                        }
                    });
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the peer's user id is read, and EXTRA_CHAT_TYPE is ignored, so every chat is
        // one-to-one; EaseUI's fragment also opens group and chat-room conversations.
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        scrollView = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messageList);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The input bar holds only a text box and a send button; EaseUI's input menu also offers
        // emoji, voice and extension items.
        LinearLayout inputBar = new LinearLayout(context);
        inputView = new EditText(context);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar);

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        showMessages();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        messageList = null;
    }

    private void send() {
        String text = inputView.getText().toString().trim();
        if (text.isEmpty()) return;
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
        inputView.setText("");
        showMessages();
    }

    /** Shows every message of the conversation, one row each, and marks them read. */
    private void showMessages() {
        if (messageList == null) return;
        // Each call rebuilds one plain row per message from the whole conversation; EaseUI's
        // message list draws bubbles by message type and loads older messages in pages.
        messageList.removeAllViews();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation == null) return;
        conversation.markAllMessagesAsRead();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (EMMessage message : conversation.getAllMessages()) {
            EaseUser user = user(message.getFrom());
            LinearLayout row = new LinearLayout(getContext());
            row.setPadding(padding, padding, padding, padding);
            ImageView avatar = new ImageView(getContext());
            avatar.setBackgroundColor(0xFFBDBDBD);
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(this).load(user.getAvatar()).into(avatar);
            }
            row.addView(avatar, new LinearLayout.LayoutParams(5 * padding, 5 * padding));
            TextView text = new TextView(getContext());
            text.setPadding(padding, 0, 0, 0);
            text.setText((user == null || TextUtils.isEmpty(user.getNickname()) ? message.getFrom() : user.getNickname())
                    + "：" + EaseCommonUtils.getMessageDigest(message, getContext()));
            row.addView(text);
            messageList.addView(row);
        }
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /** The name and avatar from the app's profile provider; without a nickname the user name shows. */
    private EaseUser user(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null || username == null ? null : provider.getUser(username);
    }
}
