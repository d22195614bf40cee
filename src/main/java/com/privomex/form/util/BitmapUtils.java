/*
 * Supplies video cover images and the size and bitrate targets for video compression. Thumbnails
 * come from MediaStore by id or from a file path, and the first frame comes from
 * MediaMetadataRetriever. getTargetSize and getTargetBitrate clamp source values to the 720-pixel
 * short side and the 2,000,000 bitrate caps.
 */
package com.privomex.form.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.util.Pair;

/**
 * 视频封面与压缩参数
 */
public class BitmapUtils {
    /** 压缩后短边的最大像素 */
    private static final int MAX_SHORT_SIDE = 720;
    /** 压缩后的最大码率 */
    private static final int MAX_BITRATE = 2 * 1000 * 1000;

    /** 相册中视频的缩略图 */
    public static Bitmap getVideoThumbnail(ContentResolver resolver, long videoId) {
        return MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    public static Bitmap getVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /** 视频第一帧 */
    public static Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Time 0 asks for a frame at or near the start. Errors from a bad path or an
            // unreadable file are logged and give null.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Logger.error("BitmapUtils", "getVideoFrame " + path + ": " + e);
            return null;
        } finally {
            try {
                // Release runs in finally, so the retriever is freed on both the success and the
                // error paths.
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    /**
     * @return 压缩后的宽高：保持比例，短边不超过 720，取偶数
     */
    public static Pair<Integer, Integer> getTargetSize(int width, int height) {
        int shortSide = Math.min(width, height);
        if (shortSide > MAX_SHORT_SIDE) {
            // Example: 1920x1080 has a short side of 1080, so the scale is 720/1080 and the result
            // is 1280x720. Sizes whose short side is 720 or less are not scaled.
            float scale = (float) MAX_SHORT_SIDE / shortSide;
            width = Math.round(width * scale);
            height = Math.round(height * scale);
        }
        // Clearing the low bit rounds each side down to an even number, so 719x1279 becomes
        // 718x1278.
        return new Pair<>(width & ~1, height & ~1);
    }

    public static int getTargetBitrate(int bitrate) {
        // Zero, negative or too-high bitrates fall back to the cap: 5,000,000 gives 2,000,000,
        // while 1,500,000 stays as it is.
        return bitrate <= 0 || bitrate > MAX_BITRATE ? MAX_BITRATE : bitrate;
    }

    public static int getCompressBitrate(int bitrate) {
        // Gives the same result as getTargetBitrate.
        return getTargetBitrate(bitrate);
    }
}
