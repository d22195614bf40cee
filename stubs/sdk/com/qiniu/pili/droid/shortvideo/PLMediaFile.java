/** Stand-in for Qiniu's PLDroid short-video SDK: a video's properties, read with MediaMetadataRetriever. */
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

public class PLMediaFile {
    private int width = 720;
    private int height = 1280;
    private int rotation;
    private int bitrate = 2000000;
    private long duration;

    public PLMediaFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = read(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
            height = read(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
            rotation = read(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
            bitrate = read(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE, bitrate);
            duration = read(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
        } catch (RuntimeException e) {
            // not a readable video: keep the defaults
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int read(MediaMetadataRetriever retriever, int key, int fallback) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    public int getVideoRotation() {
        return rotation;
    }

    public int getVideoBitrate() {
        return bitrate;
    }

    public long getDurationMs() {
        return duration;
    }

    /** No decoder here: the frame at any time is a grey picture of the video's size. */
    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame) {
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        frame.eraseColor(android.graphics.Color.GRAY);
        return new PLVideoFrame(frame);
    }
}
