/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern in the default time zone and locale,
 * building a new formatter on each call.
 */
package com.bravivio.android.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SelfDateTimeUtils {

    public static String formatMillisecond(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
