package com.garsabex.decoration_worker.entity;

import java.io.Serializable;

/**
 * Serializable pair of a filter label and its code.
 */
public class ScreenDataEntity implements Serializable{
    private String screen;
    private String screenCode;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getScreenCode() {
        return screenCode;
    }

    public void setScreenCode(String screenCode) {
        this.screenCode = screenCode;
    }
}
