/*
 * Describes one invitation that earned points: who was invited, when, and the score earned.
 * getIconUrl makes the stored avatar path loadable.
 */
package com.garsabex.decoration_worker.entity;

import com.garsabex.decoration_worker.server.ServerUrl;

import java.io.Serializable;

/**
 * 一条邀请积分
 */
public class ScoreEntity implements Serializable{
    private String icon;//被邀请人头像
    private String name;
    private String phone;
    private String time;
    /**
     * One row's points; AllScoreEntity holds the overall total separately.
     */
    private int score;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Always puts MAIN_URL in front of icon, so an icon of head/7.png becomes MAIN_URL followed by
     * head/7.png. A full http address would be prefixed too.
     */
    public String getIconUrl() {
        return ServerUrl.MAIN_URL + icon;
    }
}
