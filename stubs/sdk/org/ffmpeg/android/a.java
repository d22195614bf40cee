/**
 * Stand-in for android-ffmpeg-java's FfmpegController (obfuscated `a`). No ffmpeg here: a clip
 * a(in, out, start, end, callback) copies the input to the output whole and reports exit value 0.
 */
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a {
    public a(Context context, File tempDir) throws IOException {
    }

    public void a(String inPath, String outPath, long startTime, long endTime, b.a callback) throws IOException {
        try (InputStream in = new FileInputStream(inPath); OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        callback.a("copied " + inPath + " to " + outPath);
        callback.a(0);
    }
}
