// Stand-in for the app's customised EaseUI preferences helper: strings in the chat kit's SharedPreferences.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class EaseSharedPrefenUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("easeui", Context.MODE_PRIVATE);
    }

    public static String getStringPreferences(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
