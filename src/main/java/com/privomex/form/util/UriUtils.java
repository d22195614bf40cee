/*
 * Works with picked images: it resolves a Uri to a file path, checks a file's header for GIF,
 * crops and scales a bitmap, and saves a bitmap as JPEG.
 */
package com.privomex.form.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 相册返回的 Uri 与图片文件
 */
public class UriUtils {
    /** getFileType：GIF 图 */
    private static final int TYPE_GIF = 1;
    /** getFileType：其它文件 */
    private static final int TYPE_OTHER = 0;

    /**
     * @return Uri 指向的本地文件路径，取不到时为 null
     */
    public static String getPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri or a Uri with no scheme is already a path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other Uris are looked up in the content provider's DATA column; a provider without
            // that column makes getColumnIndexOrThrow throw, which is logged below.
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            Logger.error("UriUtils", "getPath " + uri + ": " + e);
        } finally {
            // The cursor is closed in every case, including the early return with a found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @return TYPE_GIF（按文件头判断）或 TYPE_OTHER
     */
    public static int getFileType(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // GIF files begin with "GIF8", shared by GIF87a and GIF89a. A file shorter than four
            // bytes, or one that cannot be opened, gives TYPE_OTHER.
            if (in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
                return TYPE_GIF;
            }
        } catch (IOException e) {
            Logger.error("UriUtils", "getFileType " + path + ": " + e);
        }
        return TYPE_OTHER;
    }

    /**
     * 按比例缩放位图左上角 width x height 的区域
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float scale, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Takes the width x height region from the top-left corner and scales it, so width 100,
        // height 50 and scale 0.5 give a 50 x 25 bitmap. The region must lie inside the source
        // bitmap, or createBitmap throws.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 以 JPEG 写入 dir + fileName
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        // A missing folder is created with any missing parents; if that fails nothing is written.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // Quality 90 of 100, and an existing file with the same name is overwritten. The
            // result is compress's own success flag.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.error("UriUtils", "saveBitmap " + fileName + ": " + e);
            return false;
        }
    }
}
