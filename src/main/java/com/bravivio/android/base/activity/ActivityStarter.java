/*
 * Wraps an explicit Intent for one activity class. Each putExtra adds to it and returns the same
 * starter for chaining, and startActivity launches it from the stored context.
 */
package com.bravivio.android.base.activity;

import android.content.Context;
import android.content.Intent;

/** What getActivity(Class) returns: extras are chained, then startActivity() opens the screen. */
public class ActivityStarter {

    private final Context context;
    private final Intent intent;

    public ActivityStarter(Context context, Class<?> activityClass) {
        this.context = context;
        this.intent = new Intent(context, activityClass);
    }

    public ActivityStarter putExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    public ActivityStarter putExtra(String name, int value) {
        intent.putExtra(name, value);
        return this;
    }

    public ActivityStarter putExtra(String name, boolean value) {
        intent.putExtra(name, value);
        return this;
    }

    /**
     * No new-task flag is added, so the context must be an Activity; both getActivity callers pass
     * one.
     */
    public void startActivity() {
        context.startActivity(intent);
    }
}
