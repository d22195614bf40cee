/*
 * File and directory helpers for the app's caches. getDir resolves the video cache folder under
 * external storage, and writeLog appends to log.txt there. The other methods create directories,
 * delete single files or whole trees, save bitmaps as JPEG, and wipe the internal and external app
 * cache directories.
 */
package com.privomex.form.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缓存目录工具
 */
public class CacheDirUtil {

    /**
     * 视频缓存目录（以 / 结尾，不存在时创建）
     */
    public static String getDir() {
        // The folder is form/video under the external storage root, and mkdirs also creates form
        // when it is missing.
        File dir = new File(Environment.getExternalStorageDirectory(), "form/video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
    // 群二维码名片（GroupQrCodeActivity）
    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    public static void deleteFile(File file) {
        // listFiles returns null for plain files and unreadable directories, so only directories
        // recurse. Children go before the parent because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** 把图片存成 JPEG；recycle 为 true 时存完回收 */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Uses quality 90. Returns false when compress fails or when the stream cannot be
            // opened or written.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (recycle) {
                // Recycling in finally frees the bitmap on failure too, so the caller must not use
                // it afterwards when recycle is true.
                bitmap.recycle();
            }
        }
    }


    /** 追加一行日志到 log.txt */
    public static void writeLog(String text) {
        File file = new File(getDir(), "log.txt");
        // The true flag opens the file in append mode, so each call adds one line.
        try (java.io.FileWriter out = new java.io.FileWriter(file, true)) {
            out.write(text + "\n");
        } catch (java.io.IOException e) {
            Logger.error("CacheDirUtil", "writeLog: " + e);
        }
    }

    /** 删除目录及其中的文件 */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    public static boolean deleteFile(String path) {
        // This is a plain File.delete: a non-empty directory is not removed, and false is
        // returned.
        return new File(path).delete();
    }

    /** 目录不存在时创建 */
    public static void ensureDir(String path) {
        new File(path).mkdirs();
    }

    /** 清空应用内部与外部缓存目录 */
    public static void clearAppCache(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, hence the
        // check. deleteDir also removes the cache directories themselves.
        for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            if (dir != null) {
                deleteDir(dir);
            }
        }
    }
}
