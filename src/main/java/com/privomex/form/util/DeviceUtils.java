/*
 * Returns the device model and Android release strings that are reported along with published
 * content.
 */
package com.privomex.form.util;

import android.os.Build;

/**
 * 发布时上报的设备信息
 */
public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
