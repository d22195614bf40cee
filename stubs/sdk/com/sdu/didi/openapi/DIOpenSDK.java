/** Stand-in for the DiDi open SDK (ride hailing): registration and the ride page do nothing. */
package com.sdu.didi.openapi;

import android.content.Context;

import java.util.HashMap;

public class DIOpenSDK {
    public static void a(Context context, String appKey, String secret) {
    }

    public static void a(Context context, HashMap<String, String> params) {
    }
}
