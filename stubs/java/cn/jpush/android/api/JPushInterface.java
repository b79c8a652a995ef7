// Stand-in for the JPush SDK's entry point: init, debug mode and the names of a tapped push's broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    /** Broadcast action of a tapped push notification (the app's receiver is declared for it). */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Extra of that broadcast: the push's JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** No push server is reachable here: pushes arrive only as the broadcast above. */
    public static void init(Context context) {
        if (debugMode) Log.d("JPushInterface", "init: no push server, pushes come as " + ACTION_NOTIFICATION_OPENED);
    }
}
