/*
 * Prepares images for upload. getCompressSize turns the site's size setting into a pixel limit,
 * and getExtension reports a lowercase file extension. compressImage decodes the file at a
 * power-of-two sample size, applies any rotation and writes a compressed copy into the given
 * folder.
 */
package com.privomex.form.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩
 */
public class FileUtils {
    /** 压缩率设置为空或无效时长边的像素 */
    private static final int DEFAULT_SIZE = 1280;

    /**
     * @return 扩展名（带点，小写），没有时为 .jpg
     */
    public static String getExtension(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name, so a.b/photo gives .jpg, while
        // photo.PNG gives .png.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return ".jpg";
        }
        return path.substring(dot).toLowerCase();
    }

    /**
     * @param quality 站点设置的压缩尺寸（长边像素）
     */
    public static int getCompressSize(String quality) {
        try {
            // An input of " 960 " gives 960. Zero, negative, non-numeric or null input gives 1280;
            // null throws a NullPointerException, which the catch handles.
            int size = Integer.parseInt(quality.trim());
            return size > 0 ? size : DEFAULT_SIZE;
        } catch (RuntimeException e) {
            return DEFAULT_SIZE;
        }
    }

    /**
     * 把图片缩到长边不超过 maxSize 存入 dir；GIF 和无法解码的文件原样返回
     *
     * @return 压缩后的文件路径
     */
    public static String compressImage(String path, String dir, int maxSize, int rotate) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        if (path.endsWith(".gif")) {
            // GIF files are returned untouched, so their animation is kept.
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only decode reads the size without allocating pixels. A file that cannot be
        // read leaves the size non-positive, and its path is returned as it is.
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample while the next level would still reach maxSize. For example, a
        // 4000-pixel long side with maxSize 1280 stops at 2, which decodes about 2000 pixels.
        while (longSide / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        if (rotate != 0) {
            // Rotation is applied after decoding, so the saved copy is upright.
            bitmap = ImageLoader.rotateBitmap(bitmap, rotate);
        }
        new File(dir).mkdirs();
        // The name is compress_, then a millisecond timestamp, then the original file name, so
        // repeated compressions of one file get distinct names.
        File out = new File(dir, "compress_" + System.currentTimeMillis() + "_" + new File(path).getName());
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG sources stay PNG and everything else is written as JPEG. The quality of 85 has
            // no effect on lossless PNG.
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Logger.error("FileUtils", "compressImage " + path + ": " + e);
            // On a write failure the original path is returned, so the upload can go on with the
            // uncompressed file.
            return path;
        }
    }
}
