/**
 * Stand-in for the DiDi open SDK (ride hailing): no DiDi service. Registration keeps the app key
 * ({@link #appKey}); opening the ride page counts the requests ({@link #rideRequests}).
 */
package com.sdu.didi.openapi;

import android.content.Context;

import java.util.HashMap;

public class DIOpenSDK {
    public static volatile String appKey;
    public static volatile int rideRequests;

    public static void a(Context context, String appKey, String secret) {
        DIOpenSDK.appKey = appKey;
    }

    public static void a(Context context, HashMap<String, String> params) {
        rideRequests++;
    }
}
