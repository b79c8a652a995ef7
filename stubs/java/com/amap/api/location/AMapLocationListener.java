// Stand-in for the AMap location SDK's listener of a location result.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
