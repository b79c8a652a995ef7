package com.bravivio.android.base.utils;

import java.text.DecimalFormat;

public class NumberUtils {

    /** DecimalFormat: "#.##" gives "90" for 90.0 and "89.5" for 89.5. */
    public static String numberFormat(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /** A Number or numeric text as int; null is 0. */
    public static int formatToInt(Object value) {
        if (value == null) {
            return 0;
        }
        // Text goes through double and truncates toward zero: "12.9" gives 12, "-3.7" gives -3;
        // non-numeric text throws NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(value.toString());
    }
}
