/*
 * Checks one runtime permission at a time. If it is granted the call returns true. Otherwise the
 * call starts a system request and returns false, and the answer arrives later in
 * onRequestPermissionsResult under the request code used. Activity overloads share check; the
 * Fragment overload requests through the fragment.
 */
package com.privomex.form.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：已授权返回 true；否则发起申请并返回 false，结果在 onRequestPermissionsResult 中处理
 */
public class PermissionUtils {
    private static final int REQUEST_LOCATION = 124;
    private static final int REQUEST_CAMERA = 125;
    private static final int REQUEST_RECORD_AUDIO = 126;

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each call that finds the permission missing starts a new request, so a caller that checks
     * again before the answer arrives asks again.
     */
    private static boolean check(Activity activity, String permission, int requestCode) {
        if (granted(activity, permission)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public static boolean checkLocationPermission(Activity activity) {
        return check(activity, Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION);
    }

    /**
     * Lets the caller choose the request code, so several location requests from one activity can
     * be told apart in the result.
     */
    public static boolean requestLocationPermission(Activity activity, int requestCode) {
        return check(activity, Manifest.permission.ACCESS_FINE_LOCATION, requestCode);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    /** 在 Fragment 中申请，结果回到该 Fragment */
    public static boolean checkCameraPermission(Context context, Fragment fragment) {
        // Only the grant check uses the context. The request goes through the fragment, so the
        // result reaches the fragment's own onRequestPermissionsResult with REQUEST_CAMERA.
        if (granted(context, Manifest.permission.CAMERA)) {
            return true;
        }
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        return false;
    }

    public static boolean hasPermission(Activity activity) {
        // Checks and, if needed, requests the camera permission only.
        return checkCameraPermission(activity);
    }

    public static boolean hasRecordAudioPermission(Activity activity) {
        return check(activity, Manifest.permission.RECORD_AUDIO, REQUEST_RECORD_AUDIO);
    }
}
