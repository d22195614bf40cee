/**
 * Stand-in for the Easemob (Hyphenate) IM SDK: its VoiceRecorder (obfuscated `n`).
 * No microphone here: a recording is an AMR file holding only the header, its length the time
 * between start and stop. a(appKey, chatTo, ctx) = start, a() = discard, b() = stop, d() = file path.
 */
package com.hyphenate.util;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class n {
    /** Answer of b() when the file is gone (EMError.FILE_INVALID). */
    private static final int FILE_INVALID = -1011;

    private String path;
    private long startTime = -1;
    private int seconds;

    /**
     * The handler is ignored in this stub, so no mic levels are posted, unlike the SDK's recorder.
     */
    public n(Handler micLevelHandler) {
    }

    public String a(String appKey, String chatTo, Context context) {
        File dir = new File(context.getCacheDir(), "voice");
        dir.mkdirs();
        File file = new File(dir, chatTo + ".amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
        } catch (IOException e) {
            throw new IllegalStateException("can't write " + file, e);
        }
        path = file.getPath();
        startTime = SystemClock.elapsedRealtime();
        seconds = 0;
        return path;
    }

    public void a() {
        startTime = -1;
        if (path != null) {
            new File(path).delete();
        }
    }

    public int b() {
        if (startTime >= 0) {
            seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            startTime = -1;
        }
        if (path == null) {
            return 0;
        }
        return new File(path).isFile() ? seconds : FILE_INVALID;
    }

    public String d() {
        return path;
    }
}
