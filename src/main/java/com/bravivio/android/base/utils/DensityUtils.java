/*
 * Sizes come from the system-wide display metrics.
 */
package com.bravivio.android.base.utils;

import android.content.res.Resources;

/** Screen sizes from the system's display metrics. */
public class DensityUtils {

    public static int getHeightInPx() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
