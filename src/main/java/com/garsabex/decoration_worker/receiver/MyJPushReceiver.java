package com.garsabex.decoration_worker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * Turns an opened push notification into the "PushInfos" event, with the push's JSON as "data",
 * which MainActivity handles.
 */
public class MyJPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only opened notifications are handled. Received notifications and custom messages are
        // ignored.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent event = new Intent();
            event.putExtra("EXTRA_DO_ACTION", "PushInfos");
            // This is null when the push carried no extra JSON.
            event.putExtra("data", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            // The event is an Intent, so a subscriber only gets it if its method takes an Intent.
            EventBus.getDefault().post(event);
        }
    }
}
