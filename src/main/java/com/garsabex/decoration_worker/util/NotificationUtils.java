/*
 * Posts chat notifications that open ChatActivity with the given userId. showNotification creates
 * the "channel_1" channel on Android 8.0 and later, builds the notification with
 * setChannelNotification and posts it through a NotificationManager that is fetched lazily and
 * kept in a static field. Because the notification id is always 1, each new notification replaces
 * the previous one rather than stacking.
 */
package com.garsabex.decoration_worker.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab3.ChatActivity;

public class NotificationUtils extends ContextWrapper {
    private static String channelId = "channel_1";
    private static String channelName = "系统消息";
    private static Context context;
    public NotificationUtils(Context context) {
        super(context);
        // The context is stored statically and used by the builder and the PendingIntent, so the
        // context of the most recently constructed instance applies to every instance.
        NotificationUtils.context=context;
    }
    private static NotificationManager manager;
    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        getManager().createNotificationChannel(channel);
    }
    public NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
    public NotificationCompat.Builder setChannelNotification(String title, String content, String userId) {
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(createPendingIntent(userId))
                .setSmallIcon(R.mipmap.logo)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setDefaults(Notification.DEFAULT_SOUND |
                        Notification.DEFAULT_VIBRATE)// 设置默认的提示音和振动方式
                .setAutoCancel(true);
    }
    public void showNotification(String title, String content, String userId) {
        // Both branches build and post the notification the same way; only channel creation
        // differs, since NotificationChannel exists from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification notification = setChannelNotification(title, content, userId).build();
            if (manager == null) {
                // getManager() fills the static field when it is empty, and the else branch reuses
                // that field.
                getManager().notify(1, notification);
            }else{
                manager.notify(1, notification);
            }
        } else {
            Notification notification=setChannelNotification(title, content, userId).build();
            if (manager == null) {
                getManager().notify(1, notification);
            }else{
                manager.notify(1, notification);
            }
        }
    }
    private PendingIntent createPendingIntent( String userId){
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses the same PendingIntent slot and replaces
        // its extras, so a notification still on screen opens the newest userId.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    //清除通知
    public void clearNotification(){
        // getManager() fetches the manager if no notification has been shown since the process
        // started, so earlier notifications are cancelled too.
        getManager().cancelAll();
    }
}
