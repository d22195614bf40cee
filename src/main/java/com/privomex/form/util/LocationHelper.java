/*
 * Runs a Baidu location request and turns the first fix into a BaiduEntity holding the location
 * type and city. The callback overload leaves the LocationClient running, so its caller owns
 * stopping it. The Context overload creates its own client, stops it on the first result and posts
 * the entity on the application bus.
 */
package com.privomex.form.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.privomex.form.MyApplication;
import com.privomex.form.entity.BaiduEntity;

/**
 * 百度定位：一次定位，结果为 BaiduEntity（errorCode 为百度的定位类型，61/161 成功）
 */
public class LocationHelper {
    /**
     * Holds no state; each call builds its own listener, so one instance serves every caller.
     */
    private static final LocationHelper INSTANCE = new LocationHelper();

    /**
     * 定位结果
     */
    public interface LocationCallback {
        void response(BaiduEntity baiduEntity);
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 用调用方的 client 定位一次，结果交给 callback
     */
    public void startLocation(LocationClient client, final LocationCallback callback) {
        client.registerLocationListener(new BDAbstractLocationListener() {
            // Per-listener flag: the client may report more than once, but only the first fix
            // reaches the callback, and later ones are dropped while the listener stays
            // registered.
            private boolean delivered;

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (!delivered) {
                    delivered = true;
                    callback.response(toEntity(location));
                }
            }
        });
        client.start();
    }

    /**
     * 定位一次，结果以 BaiduEntity 发到事件总线
     */
    public void startLocation(Context context) {
        // The application context outlives any activity, so the client does not keep a screen
        // alive.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        startLocation(client, new LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                // Stopping before posting ends further updates once the single result has been
                // taken.
                client.stop();
                MyApplication.getBus().post(baiduEntity);
            }
        });
    }

    private static BaiduEntity toEntity(BDLocation location) {
        BaiduEntity entity = new BaiduEntity();
        entity.setErrorCode(location.getLocType());
        entity.setCity(location.getCity());
        return entity;
    }
}
