package com.privomex.form.util;

import android.content.Context;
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

    /** 清空应用内部与外部缓存目录 */
    public static void clearAppCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /** 删除目录及其中的全部内容 */
    public static void deleteDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }
}
