// Stand-in for the Hyphenate chat SDK's message: type, direction, sender, receiver, body, time, read state.
package com.hyphenate.chat;

public class EMMessage {
    /**
     * Only three types; the real EMMessage.Type also has VIDEO, LOCATION, FILE and CMD, among
     * others.
     */
    public enum Type { TXT, IMAGE, VOICE }

    public enum Direct { SEND, RECEIVE }

    private final Type type;
    private final Direct direct;
    private final String from;
    private final String to;
    private final EMMessageBody body;
    private final long msgTime = System.currentTimeMillis();
    boolean unread;

    EMMessage(Type type, Direct direct, String from, String to, EMMessageBody body) {
        this.type = type;
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.body = body;
        this.unread = direct == Direct.RECEIVE;
    }

    /** A text message from the current user to {@code username}, to be passed to EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, Direct.SEND, EMClient.getInstance().getCurrentUser(), username,
                new EMTextMessageBody(content));
    }

    /** The other party: the receiver of a sent message, the sender of a received one. */
    String peer() {
        return direct == Direct.SEND ? to : from;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The sender's user name. */
    public String getUserName() {
        return from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
