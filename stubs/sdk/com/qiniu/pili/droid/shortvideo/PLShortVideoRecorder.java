/**
 * Stand-in for Qiniu's PLDroid short-video SDK: the camera recorder. No camera here: the preview shows nothing,
 * captureFrame delivers a grey frame of the asked size, and a recording is an MP4 header written by concatSections;
 * sections are timed with the uptime clock.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {
    private static final String[] FILTERS = {"none", "filters/candy.png", "filters/fresh.png", "filters/sweet.png"};
    /** An MP4 'ftyp' box: what the written file holds. */
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

    private final List<Long> sections = new ArrayList<>();
    private String videoPath;
    private long sectionStart = -1;
    private boolean frontCamera;

    public void prepare(GLSurfaceView preview, String videoPath) {
        this.videoPath = videoPath;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        sections.clear();
    }

    public boolean beginSection() {
        if (sectionStart >= 0) {
            return false;
        }
        sectionStart = SystemClock.uptimeMillis();
        return true;
    }

    /** @return the section's length in ms, or -1 when none was recording */
    public long endSection() {
        if (sectionStart < 0) {
            return -1;
        }
        long length = SystemClock.uptimeMillis() - sectionStart;
        sections.add(length);
        sectionStart = -1;
        return length;
    }

    public boolean deleteLastSection() {
        return !sections.isEmpty() && sections.remove(sections.size() - 1) != null;
    }

    public void concatSections(PLVideoSaveListener listener) {
        if (sections.isEmpty()) {
            listener.onSaveVideoFailed(-1);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(videoPath)) {
            // Unlike the SDK's joined video, the file is only this ftyp box, with no track to
            // play.
            out.write(MP4_HEADER);
        } catch (IOException e) {
            listener.onSaveVideoFailed(-4);
            return;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(videoPath);
    }

    public void captureFrame(int width, int height, PLCaptureFrameListener listener) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        listener.onFrameCaptured(new PLVideoFrame(frame));
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** @return whether the flash is on now (the front camera has none) */
    public boolean setFlashEnabled(boolean enabled) {
        return enabled && !frontCamera;
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        PLBuiltinFilter[] list = new PLBuiltinFilter[FILTERS.length];
        for (int i = 0; i < FILTERS.length; i++) {
            list[i] = new PLBuiltinFilter(FILTERS[i]);
        }
        return list;
    }

    /**
     * These are no-ops here, whereas the SDK applies each setting to the camera or recording.
     */
    public void setBuiltinFilter(String name) {
    }

    public void setRecordSpeed(double speed) {
    }

    public void setZoom(float zoom) {
    }

    public void setExposureCompensation(int value) {
    }

    public void setBeautyEnabled(boolean enabled) {
    }

    public void manualFocus(int width, int height, int x, int y) {
    }
}
