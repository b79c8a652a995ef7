/*
 * Callback through which a location request hands back its AMapLocation result.
 */
package com.bravivio.base.map.listener;

import com.amap.api.location.AMapLocation;

public interface OnBravivioLocationListener {
    void onLocation(AMapLocation aMapLocation);
}
