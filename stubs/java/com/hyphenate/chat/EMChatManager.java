// Stand-in for the Hyphenate chat SDK's chat manager: the conversations of this process and the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Keyed by the peer's user name; a conversation exists once a message was sent or received. */
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /** Conversations live in memory only: there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** The conversation with {@code id}, or null when no message was exchanged with that user. */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Stores the message in the conversation with its receiver (there is no server to carry it further). */
    public void sendMessage(EMMessage message) {
        store(message);
    }

    /**
     * Stands for the chat server delivering a text message from {@code fromUser} to the current
     * user: stores it unread in the conversation with {@code fromUser}, then calls the message
     * listeners on an SDK thread, as the real SDK does, and returns when they are done.
     */
    public EMMessage receiveFromServer(String fromUser, String text) {
        final EMMessage message = new EMMessage(EMMessage.Type.TXT, EMMessage.Direct.RECEIVE, fromUser,
                EMClient.getInstance().getCurrentUser(), new EMTextMessageBody(text));
        store(message);
        EMClient.runOnSdkThread(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(Collections.singletonList(message));
                }
            }
        });
        return message;
    }

    synchronized void clear() {
        conversations.clear();
    }

    private synchronized void store(EMMessage message) {
        EMConversation conversation = conversations.get(message.peer());
        if (conversation == null) {
            conversation = new EMConversation(message.peer());
            conversations.put(message.peer(), conversation);
        }
        conversation.append(message);
    }
}
