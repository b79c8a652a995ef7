package com.bravivio.android.base.utils;

import android.app.Activity;

import com.bravivio.android.base.BaseApplication;

import java.util.ArrayList;

public class ExitApplication {

    /** Finishes every live activity; the process goes on. */
    public static void exitApp() {
        // Iterates over a copy, so the loop is unaffected if finishing an activity changes the
        // live list.
        for (Activity activity : new ArrayList<>(BaseApplication.getActivities())) {
            activity.finish();
        }
    }
}
