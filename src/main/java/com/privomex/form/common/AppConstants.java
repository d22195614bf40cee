/*
 * Shared constants. Each directory path is built by concatenation from the external storage root
 * and ends in a slash, so a file name can be appended directly. AVATAR_PATH and CROP_IMAGE_PATH
 * are full file names under TEMP_DIR. The four screen size fields are mutable statics that stay 0
 * until assigned.
 */
package com.privomex.form.common;

import android.os.Environment;

/**
 * 常量：存储目录（以 / 结尾）、七牛空间、屏幕尺寸
 */
public class AppConstants {
    /**
     * Evaluated once when the class loads. If storage is at /storage/emulated/0, this is
     * /storage/emulated/0/form/ and AVATAR_PATH becomes
     * /storage/emulated/0/form/cache/temp/avatar.jpg.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/form/";
    public static final String CACHE_PATH = ROOT_DIR + "cache/";
    public static final String IMAGE_CACHE_DIR = CACHE_PATH + "image/";
    public static final String TEMP_DIR = CACHE_PATH + "temp/";
    public static final String TEMP_IMAGE_DIR = CACHE_PATH + "temp_image/";
    public static final String VIDEO_CACHE_DIR = CACHE_PATH + "video/";
    public static final String VIDEO_THUMB_DIR = CACHE_PATH + "video_thumb/";
    public static final String VIDEO_CROP_DIR = CACHE_PATH + "video_crop/";
    public static final String PUBLISH_VIDEO_DIR = CACHE_PATH + "publish_video/";
    public static final String EDIT_INFO_VIDEO_DIR = CACHE_PATH + "edit_info_video/";
    public static final String SHARE_TEMP_PATH = CACHE_PATH + "share/";
    public static final String JS_RESOURCE_DIR = ROOT_DIR + "js/";
    public static final String APK_DOWNLOAD_DIR = ROOT_DIR + "apk/";
    public static final String SAVE_IMAGE_PATH = ROOT_DIR + "save/";
    public static final String AVATAR_PATH = TEMP_DIR + "avatar.jpg";
    public static final String CROP_IMAGE_PATH = TEMP_DIR + "crop.jpg";

    public static final String QINIU_BUCKET = "form";
    public static final String USER_AGENT_SUFFIX = "PrivomexForm";
    public static final String DEFAULT_SHARE_TITLE = "分享";

    public static int screenWidth;
    public static int screenHeight;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
}
