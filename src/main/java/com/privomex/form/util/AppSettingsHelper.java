/*
 * Opens the system app-details settings screen for this package, using a package: URI built from
 * the context's package name. FLAG_ACTIVITY_NEW_TASK lets the call work from a context that is not
 * an activity.
 */
package com.privomex.form.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页（授权）
 */
public class AppSettingsHelper {
    private final Context context;

    public AppSettingsHelper(Context context) {
        this.context = context;
    }

    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
