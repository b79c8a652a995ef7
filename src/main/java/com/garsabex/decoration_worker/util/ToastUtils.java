/*
 * Shows toasts through one shared Toast, so a new message replaces the one on screen instead of
 * queueing behind it. The short variants reuse that Toast and change its text and duration. The
 * long variants cancel it and build a new Toast that carries over the old view. One long variant
 * also posts a delayed message to handler, which cancels whichever toast is current when the
 * message arrives.
 */
package com.garsabex.decoration_worker.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;
    /**
     * The Handler is created when the class loads, so the class must first be used on a thread
     * with a Looper, normally the main thread. Message 1 cancels the toast.
     */
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // cancel acts on the Toast that is current when the message is delivered, which
                // may be newer than the one the delayed call showed.
                toast.cancel();
            }

        }
    };


    /**
     * 短时间显示Toast
     */
    public static void showToastShort(Context context, String msg) {
        if (toast == null)
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 短时间显示Toast
     */
    public static void showToastShort(Context context, int stringId) {
        if (toast == null)
            toast = Toast.makeText(context, context.getResources().getString(stringId),
                    Toast.LENGTH_SHORT);
        else {
            toast.setText(context.getResources().getString(stringId));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 长时间显示Toast
     */
    public static void showToastLong(Context context, String msg) {
        if (toast == null)
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        else {
            // The old view is reused so the new Toast has the default layout with a TextView for
            // setText; a Toast made with new Toast() has no view of its own.
            View view = toast.getView();
            toast.cancel();
            toast = new Toast(context);
            toast.setView(view);
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * 长时间显示Toast，duration 毫秒后取消
     */
    public static void showToastLong(Context context, String msg, int duration) {
        if (toast == null)
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        else {
            View view = toast.getView();
            toast.cancel();
            toast = new Toast(context);
            toast.setView(view);
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        // duration is in milliseconds, so 1500 cancels the toast after 1.5 seconds. Earlier
        // pending messages are not removed, and each one still cancels at its own time.
        handler.sendEmptyMessageDelayed(1, duration);
        toast.show();
    }

    /**
     * 长时间显示Toast
     */
    public static void showToastLong(Context context, int stringId) {
        if (toast == null)
            toast = Toast.makeText(context, context.getResources().getString(stringId),
                    Toast.LENGTH_LONG);
        else {
            View view = toast.getView();
            toast.cancel();
            toast = new Toast(context);
            toast.setView(view);
            toast.setText(context.getResources().getString(stringId));
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

}
