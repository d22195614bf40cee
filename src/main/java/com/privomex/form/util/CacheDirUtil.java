package com.privomex.form.util;

import android.os.Environment;

import java.io.File;

/**
 * 缓存目录工具
 */
public class CacheDirUtil {

    /**
     * 视频缓存目录（以 / 结尾，不存在时创建）
     */
    public static String getDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "form/video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
