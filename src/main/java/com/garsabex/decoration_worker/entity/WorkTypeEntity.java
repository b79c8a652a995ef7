/*
 * Describes one work type or category as an id, a display name and a code. It is used as a filter
 * choice, and nothing here links the three values.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;

/**
 * 工种/分类
 */
public class WorkTypeEntity implements Serializable{
    private int screenId;
    private String screenName;
    private String screenCode;

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenCode() {
        return screenCode;
    }

    public void setScreenCode(String screenCode) {
        this.screenCode = screenCode;
    }
}
