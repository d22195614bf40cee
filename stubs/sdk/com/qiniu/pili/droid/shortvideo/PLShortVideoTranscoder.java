/**
 * Stand-in for Qiniu's PLDroid short-video SDK: the transcoder. No encoder here: transcode copies the
 * source to the destination unchanged and reports, on the calling thread, success or failure.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {
    /** Failure code for an unreadable source or unwritable destination. */
    private static final int ERROR_IO = -4;

    private final String srcPath;
    private final String dstPath;

    public PLShortVideoTranscoder(Context context, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    /**
     * Width, height and bitrate are ignored here; the SDK encodes to them.
     */
    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            listener.onSaveVideoFailed(ERROR_IO);
            return false;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(dstPath);
        return true;
    }
}
