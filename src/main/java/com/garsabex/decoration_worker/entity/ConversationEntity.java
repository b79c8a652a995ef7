/*
 * Assembles one row of the chat conversation list locally from a conversation's last EMMessage,
 * its unread count and the other party's profile. Unlike the other entities it is not
 * Serializable, because it holds an EMMessage.
 */
package com.garsabex.decoration_worker.entity;

import com.hyphenate.chat.EMMessage;

/**
 * 会话列表的一行（本地组装）
 */
public class ConversationEntity {
    private String conversationId;
    private int unReadCount;
    /**
     * Set from the same message as lastTime; the list shows this text but orders rows by lastTime.
     */
    private String time;//最后一条消息的显示时间
    private long lastTime;//最后一条消息的时间（毫秒），用于排序
    private EMMessage lastMessage;
    /**
     * Its userId is the same value as conversationId, going by TargetEntity's field note.
     */
    private TargetEntity targetEntity;//对方资料

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public EMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(EMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public TargetEntity getTargetEntity() {
        return targetEntity;
    }

    public void setTargetEntity(TargetEntity targetEntity) {
        this.targetEntity = targetEntity;
    }
}
