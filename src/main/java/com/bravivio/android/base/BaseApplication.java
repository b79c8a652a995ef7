package com.bravivio.android.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bravivio.android.base.utils.OKHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the base library for the process: the record store, the final request params, and the
 * list of live activities with the one last resumed (for ExitApplication and AIntent). A test
 * runner may create several Applications in one JVM, so onCreate re-initialises every static.
 */
public class BaseApplication extends Application {

    /**
     * Changed only by the lifecycle callbacks below. getActivities hands out this list itself.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static Activity current;

    @Override
    public void onCreate() {
        super.onCreate();
        // Statics outlive an Application instance in one JVM, so they are emptied before the new
        // callbacks start filling them.
        activities.clear();
        current = null;
        OKHttpUtils.clearFinalParams();
        // Application.onCreate runs before any activity is created, so records are readable from
        // the first activity's onCreate.
        ARecord.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only a resume sets it. A paused but alive activity stays current until another
                // resumes or it is destroyed.
                current = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                // Cleared only when the destroyed activity is the current one, so no reference to
                // it outlives it.
                if (current == activity) {
                    current = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The album here has no QR recognition, so there is nothing to switch off. */
    public void removeBaseFunction(AConstant.BaseFunctionEnum... functions) {
    }

    /** Live activities, oldest first. */
    public static List<Activity> getActivities() {
        // The live list, not a copy, so it changes as activities come and go.
        return activities;
    }

    /** The activity resumed last that is still alive, or null. */
    public static Activity getCurrentActivity() {
        return current;
    }
}
