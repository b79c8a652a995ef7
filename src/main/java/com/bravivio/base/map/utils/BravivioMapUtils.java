/*
 * Each getInstance call returns a new helper bound to the application context rather than the one
 * passed. startLocation creates a client, registers a listener that forwards results to the main
 * thread, and then starts the client. The answered flag is read and set only on the main thread,
 * so later posted results don't reach the listener.
 */
package com.bravivio.base.map.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.bravivio.base.map.listener.OnBravivioLocationListener;

/**
 * One location request per startLocation, each with its own client: the listener gets the first
 * result once, on the main thread, and the client is stopped.
 */
public class BravivioMapUtils {

    private final Context context;

    private BravivioMapUtils(Context context) {
        this.context = context;
    }

    public static BravivioMapUtils getInstance(Context context) {
        return new BravivioMapUtils(context.getApplicationContext());
    }

    public void startLocation(final OnBravivioLocationListener listener) {
        final AMapLocationClient client = new AMapLocationClient(context);
        final Handler main = new Handler(Looper.getMainLooper());
        client.setLocationListener(new AMapLocationListener() {
            private boolean answered;

            @Override
            public void onLocationChanged(final AMapLocation location) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Several results can be posted before stopLocation takes effect; only the
                        // first passes this check.
                        if (!answered) {
                            answered = true;
                            listener.onLocation(location);
                            client.stopLocation();
                        }
                    }
                });
            }
        });
        client.startLocation();
    }
}
