/*
 * Holds the chat partner's profile for a conversation row. The avatar is stored raw and resolved
 * only when read.
 */
package com.garsabex.decoration_worker.entity;

import com.garsabex.decoration_worker.server.ServerUrl;

import java.io.Serializable;

/**
 * 聊天对方的资料
 */
public class TargetEntity implements Serializable{
    private String userId;//环信用户名，即会话Id
    private String nickname;
    private String icon;//头像

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The avatar as a loadable address: a server path is put after MAIN_URL.
     */
    public String getIcon() {
        if (icon == null || icon.startsWith("http://") || icon.startsWith("https://")) {
            return icon;
        }
        return ServerUrl.MAIN_URL + icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
