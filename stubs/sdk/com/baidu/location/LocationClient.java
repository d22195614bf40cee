/**
 * Stand-in for Baidu's location SDK client: no positioning; start() delivers, on the main looper, the
 * location that the system properties form.location.city / .lat / .lng give (default Beijing).
 * An empty city means "no location" (type 167).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(System.getProperty("form.location.city", "北京"),
                        Double.parseDouble(System.getProperty("form.location.lat", "39.9042")),
                        Double.parseDouble(System.getProperty("form.location.lng", "116.4074")));
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
