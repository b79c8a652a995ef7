// Stand-in for the AMap location SDK's result: an Android Location with an error code and the city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No fix: no provider has a last known location, or location access is refused. */
    public static final int ERROR_CODE_FAILURE_NO_FIX = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String city = "";

    AMapLocation(Location fix, String city) {
        super(fix);
        this.city = city;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("none");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }
}
