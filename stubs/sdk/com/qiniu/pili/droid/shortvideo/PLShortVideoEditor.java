/**
 * Stand-in for Qiniu's PLDroid short-video SDK: the editor (filter preview and save). No renderer here: playback
 * shows nothing and save writes the source to the destination unchanged.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoEditor {
    private final String srcPath;
    private final String dstPath;

    public PLShortVideoEditor(GLSurfaceView preview, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return new PLShortVideoRecorder().getBuiltinFilterList();
    }

    public void setBuiltinFilter(String name) {
    }

    public void startPlayback() {
    }

    public void stopPlayback() {
    }

    public void seekTo(int timeMs) {
    }

    /**
     * Copies and calls the listener before returning, on the caller's thread, whereas the SDK
     * saves in the background and calls back from another thread.
     */
    public void save(PLVideoSaveListener listener) {
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            listener.onSaveVideoFailed(-4);
            return;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(dstPath);
    }
}
