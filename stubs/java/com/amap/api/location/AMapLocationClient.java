// Stand-in for the AMap location SDK's client: the newest last known fix of Android's LocationManager, the city from Android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The Geocoder every client of this application asks for the city; a run or a test sets its
     * answer through it (under Robolectric: shadowOf(AMapLocationClient.geocoder(app)).setFromLocation(addresses)).
     */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app, Locale.CHINA);
            geocoderContext = app;
        }
        return geocoder;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Locates once: the listener gets the result on the main looper. */
    public void startLocation() {
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(locate());
            }
        }, this, SystemClock.uptimeMillis());
    }

    /** Drops the results not delivered yet. */
    public void stopLocation() {
        mainHandler.removeCallbacksAndMessages(this);
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) fix = last;
            } catch (SecurityException | IllegalArgumentException e) {
                // location access refused or no such provider: no fix from it
            }
        }
        if (fix == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NO_FIX, "no location fix");
        }
        String city = "";
        try {
            List<Address> addresses = geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                city = addresses.get(0).getLocality();
            }
        } catch (IOException | IllegalArgumentException e) {
            // no geocoder answer: the fix stands without a city
        }
        return new AMapLocation(fix, city);
    }
}
