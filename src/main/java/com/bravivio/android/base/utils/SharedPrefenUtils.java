/*
 * Reads and writes strings in one private preferences file, opened through whatever context is
 * passed. Each call reopens the file by name.
 */
package com.bravivio.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The base library's own preferences file. */
public class SharedPrefenUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bravivio_base", Context.MODE_PRIVATE);
    }

    /** Written synchronously. */
    public static void saveStringPreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getStringPreferences(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void clearAllData(Context context) {
        // Uses commit as well, so the file is empty on disk when this returns. Only this file is
        // cleared; other preferences files stay.
        prefs(context).edit().clear().commit();
    }
}
