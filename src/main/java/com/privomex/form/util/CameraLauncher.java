/*
 * Starts the in-app web page, photo picker and camera screens. openUrl builds the WebviewActivity
 * intent, and the privacy and service wrappers feed it host-relative pages. The several camera
 * method names all lead to launch, which starts CameraActivity for a result.
 */
package com.privomex.form.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privomex.form.R;
import com.privomex.form.activity.WebviewActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.publish.camera.CameraActivity;
import com.privomex.form.activity.publish.camera.CameraConfig;

/**
 * 打开内置浏览器、相册和相机
 */
public class CameraLauncher {

    public static void openUrl(Context context, String url, Bundle extras) {
        Intent intent = new Intent(context, WebviewActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The url is put after the extras, so it replaces any url entry the extras carry.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openPrivacy(Context context) {
        // The page address is the host string resource followed by html/privacy.html, and no
        // extras are passed.
        openUrl(context, context.getString(R.string.host) + "html/privacy.html", null);
    }

    public static void openPrivacyPolicy(Context context) {
        // Same as openPrivacy.
        openPrivacy(context);
    }

    public static void openServiceAgreement(Context context) {
        // Same as openService.
        openService(context);
    }

    public static void openService(Context context) {
        openUrl(context, context.getString(R.string.host) + "html/service.html", null);
    }

    public static void startPhotoPicker(Activity activity, Bundle extras) {
        // The extras are copied onto the intent as given.
        activity.startActivity(new Intent(activity, PhotoActivity.class).putExtras(extras));
    }

    /** 打开拍摄页，结果（照片 photo_path / 视频 video_path）回到 requestCode */
    public static void launch(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        // The mode enum travels as the from_type extra. The result comes back to this activity's
        // onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra("from_type", mode), requestCode);
    }

    public static void launchCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        // Same as launch, as are openCamera and startCamera.
        launch(activity, mode, requestCode);
    }

    public static void openCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        launch(activity, mode, requestCode);
    }

    public static void startCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        launch(activity, mode, requestCode);
    }

    public static void openServiceTerms(Context context) {
        // Same as openService.
        openService(context);
    }
}
