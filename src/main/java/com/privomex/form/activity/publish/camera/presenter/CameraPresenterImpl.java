/*
 * Drives a camera screen built on a short-video recorder. start prepares the recorder on the
 * view's surface with a timestamped output file and pushes the initial UI state, while resume,
 * pause and destroy pass the lifecycle through. Photo mode captures one frame, writes it as a JPEG
 * into DCIM/Camera and opens the photo edit page with request code 711. Video mode records in
 * sections whose summed durations enforce the maximum length (auto-stop) and the minimum length
 * (next-step button); onNextStep joins them and opens the video edit page with code 712. One
 * main-looper handler runs every timer, and start must come first because most methods use the
 * recorder and filters it creates.
 */
package com.privomex.form.activity.publish.camera.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.privomex.form.activity.publish.camera.CameraConfig;
import com.privomex.form.activity.publish.camera.contract.CameraContract;
import com.privomex.form.activity.publish.camera.model.RecordConfig;
import com.privomex.form.activity.publish.edit.photo.PublishEditPhotoActivity;
import com.privomex.form.activity.publish.edit.video.PublishEditVideoActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄：七牛短视频录制器的预览、拍照（去确认页 711）、分段录像（拼接后去编辑页 712）、滤镜、美颜、倒计时、闪光灯、变速
 */
public class CameraPresenterImpl implements CameraContract.Presenter {
    /**
     * Countdown length in seconds before a timed section starts; toggleClock also shows it as the
     * "3s" label.
     */
    private static final int CLOCK_SECONDS = 3;
    /**
     * setSpeed indexes these factors by the SPEED constant's ordinal, so the enum's order must
     * line up with these five entries.
     */
    private static final double[] SPEEDS = {0.5, 0.75, 1, 1.5, 2};

    private final Activity activity;
    private final CameraContract.View view;
    private final RecordConfig config;
    private final boolean showPhoto, showVideo, showDefaultPhoto, showAlbum;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the value endSection returned for each kept section, in recording order. The sum is
     * checked against the min and max times and used as a millisecond delay, and the list must
     * stay in step with the recorder's own sections.
     */
    private final List<Long> sections = new ArrayList<>();
    private PLShortVideoRecorder recorder;
    private PLBuiltinFilter[] filters;
    /**
     * Index into filters of the current filter; it starts at 0.
     */
    private int filterIndex;
    private CameraConfig.CAPTURE_MODE captureMode;
    /**
     * beauty starts on, and start shows that state. clockDone is set only when a countdown reaches
     * zero and lets the next onRecordStart skip the countdown.
     */
    private boolean beauty = true, clock, clockDone, flash, recording;

    /**
     * Posted by onRecordStart with the remaining time, so a section ends itself when the total
     * reaches the maximum; onRecordStop removes it if the user stops first.
     */
    private final Runnable autoStop = new Runnable() {
        @Override
        public void run() {
            onRecordStop();
        }
    };

    public CameraPresenterImpl(Activity activity, CameraContract.View view, RecordConfig config, boolean showPhoto,
                               boolean showVideo, boolean showDefaultPhoto, boolean showAlbum) {
        this.activity = activity;
        this.view = view;
        this.config = config;
        this.showPhoto = showPhoto;
        this.showVideo = showVideo;
        this.showDefaultPhoto = showDefaultPhoto;
        this.showAlbum = showAlbum;
        // Photo mode is chosen only when photos are offered and either photo is the default or
        // video is not offered. For example, photo and video with no photo default gives VIDEO.
        captureMode = showPhoto && (showDefaultPhoto || !showVideo) ? CameraConfig.CAPTURE_MODE.PHOTO : CameraConfig.CAPTURE_MODE.VIDEO;
    }

    @Override
    public void start() {
        // Missing camera permission, or missing audio permission when video is offered, asks the
        // view to check permissions; setup continues after that call.
        if (!granted(Manifest.permission.CAMERA) || (showVideo && !granted(Manifest.permission.RECORD_AUDIO))) {
            view.checkPermission();
        }
        recorder = new PLShortVideoRecorder();
        // The cache folder is created before prepare so the output path points into an existing
        // directory.
        new File(AppConstants.VIDEO_CACHE_DIR).mkdirs();
        recorder.prepare(view.getSurface(), AppConstants.VIDEO_CACHE_DIR + "record_" + System.currentTimeMillis() + ".mp4");
        // Later filter calls index into this array, so it must be filled before any of them runs.
        filters = recorder.getBuiltinFilterList();
        view.initCaptureMode(showPhoto, showVideo, showDefaultPhoto, showAlbum);
        view.showCaptureMode(captureMode);
        view.createFilterView(filters, filterIndex);
        view.createFocusView();
        view.detectZoom();
        view.detectFilterGesture();
        view.detectBrightnessGesture(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
        view.dispatchTouchEvent();
        view.updateBeauty(beauty);
        view.showFlash(CameraConfig.FLASH_STATE.OFF);
        view.switchSpeed(CameraConfig.SPEED.SPEED_STANDARD);
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_BEFORE_RECORD);
        view.setNextStepEnable(false);
        // The album button shows a thumbnail of the newest camera photo, or null if there is none.
        view.showAlbumCover(latestPhoto());
        view.hideRecordHint();
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 相册里最新一张照片的小图 */
    private Bitmap latestPhoto() {
        File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        File latest = null;
        // listFiles returns null when the folder is missing or unreadable; iterating an empty
        // array then leaves latest null, so the method returns null.
        for (File f : photos == null ? new File[0] : photos) {
            // Keeps the newest file by lastModified among names ending in ".jpg", matched
            // case-sensitively.
            if (f.getName().endsWith(".jpg") && (latest == null || f.lastModified() > latest.lastModified())) {
                latest = f;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 8 decodes at one eighth of the width and height, so a 4000x3000 photo
        // becomes 500x375.
        options.inSampleSize = 8;
        return latest == null ? null : BitmapFactory.decodeFile(latest.getPath(), options);
    }

    @Override
    public void resume() {
        recorder.resume();
    }

    @Override
    public void pause() {
        // Ending an active section first records its duration in sections before the recorder
        // pauses.
        if (recording) {
            onRecordStop();
        }
        recorder.pause();
    }

    @Override
    public void destroy() {
        // Removes autoStop, pending countdown steps and the clock-hint hide, so none of them runs
        // after the recorder is destroyed.
        handler.removeCallbacksAndMessages(null);
        recorder.destroy();
    }

    @Override
    public void refreshSettings() {
        // Next step is enabled once the recorded total reaches the minimum. For example, with a
        // minimum of 3000 and sections of 1200 and 2000, the total 3200 enables it.
        view.setNextStepEnable(recordedTime() >= config.getMinRecordTime());
    }

    @Override
    public CameraConfig.CAPTURE_MODE getCaptureMode() {
        return captureMode;
    }

    @Override
    public void setCaptureMode(CameraConfig.CAPTURE_MODE captureMode) {
        this.captureMode = captureMode;
        view.showCaptureMode(captureMode);
    }

    /** 拍一张，存进相册目录，去确认页 */
    @Override
    public void takePhoto(int width, int height) {
        // The record button stays locked until the JPEG is written; both the success path and the
        // IOException path unlock it.
        view.lockRecordButton(true);
        recorder.captureFrame(width, height, new PLCaptureFrameListener() {
            @Override
            public void onFrameCaptured(PLVideoFrame frame) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                dir.mkdirs();
                File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    // The frame is compressed to JPEG at quality 90 into the new IMG_<millis>.jpg
                    // file.
                    frame.toBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Logger.error("CameraPresenter", "takePhoto: " + e);
                    view.lockRecordButton(false);
                    return;
                }
                view.lockRecordButton(false);
                Intent intent = new Intent(activity, PublishEditPhotoActivity.class);
                intent.putExtra("edit_photo_path", photo.getAbsolutePath());
                activity.startActivityForResult(intent, 711);
            }
        });
    }

    @Override
    public void onRecordStart() {
        // The remaining time is the maximum minus what is already recorded. With a max of 15000
        // and sections of 4000 and 5000, remaining is 6000 and autoStop fires 6000 ms after the
        // section begins.
        long remaining = config.getMaxRecordTime() - recordedTime();
        // Nothing happens while already recording or once the maximum is used up.
        if (recording || remaining <= 0) {
            return;
        }
        // With the timer on, the first press only starts the countdown. The countdown ends in
        // view.startClockRecord, and the recording itself begins on the next onRecordStart, when
        // clockDone is true.
        if (clock && !clockDone) {
            countDown(CLOCK_SECONDS);
            return;
        }
        // Resetting clockDone makes the following section count down again.
        clockDone = false;
        recording = recorder.beginSection();
        // If the recorder refuses to begin, the layout goes back to stopped when sections exist,
        // or to before-record when none do.
        if (!recording) {
            view.resetRecordButton();
            view.setLayoutRecordState(sections.isEmpty() ? CameraConfig.RecordState.STATE_BEFORE_RECORD : CameraConfig.RecordState.STATE_RECORD_STOP);
            return;
        }
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORDING);
        view.startSection(config.getMaxRecordTime());
        handler.postDelayed(autoStop, remaining);
    }

    private void countDown(final int seconds) {
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_CLOCK);
        // At zero the number is hidden, clockDone is set and the view is asked to start the timed
        // recording.
        if (seconds == 0) {
            view.hideClockNum();
            clockDone = true;
            view.startClockRecord();
            return;
        }
        view.showClockNum(String.valueOf(seconds));
        // Each step reposts itself one second later with one less, so a count of 3 shows 3, 2, 1
        // and reaches zero after three seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDown(seconds - 1);
            }
        }, 1000);
    }

    @Override
    public void onRecordStop() {
        // This guard makes the call harmless when autoStop, a manual stop and pause overlap.
        if (!recording) {
            return;
        }
        handler.removeCallbacks(autoStop);
        recording = false;
        // The duration endSection returns is what recordedTime later sums.
        sections.add(recorder.endSection());
        view.endSection();
        view.resetRecordButton();
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORD_STOP);
        view.setNextStepEnable(recordedTime() >= config.getMinRecordTime());
    }

    private long recordedTime() {
        long total = 0;
        for (long s : sections) {
            total += s;
        }
        return total;
    }

    @Override
    public void deleteLastSection() {
        // The local duration is dropped only when the recorder confirms its own deletion, which
        // keeps the two lists the same length.
        if (sections.isEmpty() || !recorder.deleteLastSection()) {
            return;
        }
        sections.remove(sections.size() - 1);
        view.deleteLastSection();
        view.setNextStepEnable(recordedTime() >= config.getMinRecordTime());
        // Removing the last section returns the layout to the before-record state.
        if (sections.isEmpty()) {
            view.setLayoutRecordState(CameraConfig.RecordState.STATE_BEFORE_RECORD);
        }
    }

    /** 拼接各段，去编辑页 */
    @Override
    public void onNextStep() {
        view.showProgress("正在处理视频...");
        // The recorder joins all sections into one file. Success opens the edit page with the
        // path; failure only logs and dismisses the progress, leaving the user on this screen.
        recorder.concatSections(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String path) {
                view.dismissProgress();
                Intent intent = new Intent(activity, PublishEditVideoActivity.class);
                intent.putExtra("video_origin_path", path);
                activity.startActivityForResult(intent, 712);
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                view.dismissProgress();
                Logger.error("CameraPresenter", "concatSections failed: " + errorCode);
            }

            @Override
            public void onSaveVideoCanceled() {
                view.dismissProgress();
            }

            @Override
            public void onProgressUpdate(float percentage) {
            }
        });
    }

    @Override
    public void toggleFilter() {
        // Passes the current filter's name so the sheet can mark the current selection.
        view.showFilterBottomSheet(filters, filters[filterIndex].getName());
    }

    @Override
    public void selectFilter(int index) {
        filterIndex = index;
        // setFilter recomputes filterIndex from the name, then applies it to the recorder.
        setFilter(filters[index].getName());
        view.showFilterDesc(filters[index].getName());
    }

    @Override
    public void setFilter(String filter) {
        // The loop does not break, so if names repeat, the last match sets filterIndex; an unknown
        // name leaves it unchanged.
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].getName().equals(filter)) {
                filterIndex = i;
            }
        }
        recorder.setBuiltinFilter(filter);
    }

    @Override
    public void onFilterGesture(int direction) {
        // Adding the length before the modulo wraps negative steps. With 10 filters, index 0 and
        // direction -1 give (0-1+10)%10 = 9, and index 9 with +1 gives 0.
        int index = (filterIndex + direction + filters.length) % filters.length;
        selectFilter(index);
        view.switchCurrentFilter(index);
    }

    @Override
    public void toggleBeauty() {
        beauty = !beauty;
        recorder.setBeautyEnabled(beauty);
        view.updateBeauty(beauty);
    }

    @Override
    public void toggleClock() {
        clock = !clock;
        // Briefly shows "3s" or "off" for the new state and hides it one second later.
        view.showClockNum(clock ? CLOCK_SECONDS + "s" : "off");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.hideClockNum();
            }
        }, 1000);
    }

    @Override
    public void toggleFlash() {
        // The front camera shows the flash as disabled and leaves the flash field unchanged.
        if (recorder.isFrontCamera()) {
            view.showFlash(CameraConfig.FLASH_STATE.DISABLE);
            return;
        }
        // Stores what the recorder returns, so flash reflects the state the recorder actually
        // applied.
        flash = recorder.setFlashEnabled(!flash);
        view.showFlash(flash ? CameraConfig.FLASH_STATE.ON : CameraConfig.FLASH_STATE.OFF);
    }

    @Override
    public void switchCamera() {
        recorder.switchCamera();
        // A camera switch always resets flash to off, and the icon shows disabled on the front
        // camera.
        flash = false;
        view.showFlash(recorder.isFrontCamera() ? CameraConfig.FLASH_STATE.DISABLE : CameraConfig.FLASH_STATE.OFF);
    }

    @Override
    public void setSpeed(CameraConfig.SPEED speed) {
        // For example, the third SPEED constant (ordinal 2) maps to a factor of 1.
        recorder.setRecordSpeed(SPEEDS[speed.ordinal()]);
        view.switchSpeed(speed);
    }

    @Override
    public void setZoom(float zoom) {
        // setZoom and onZoom both forward the value unchanged to the recorder, so either call has
        // the same effect.
        recorder.setZoom(zoom);
    }

    @Override
    public void onZoom(float progress) {
        recorder.setZoom(progress);
    }

    @Override
    public void focus(int width, int height, int x, int y) {
        // The view size and tap point go straight to the recorder, which works out the focus area.
        recorder.manualFocus(width, height, x, y);
    }

    @Override
    public void onBrightnessChange(int offset) {
        // The gesture offset is used directly as the exposure compensation value.
        recorder.setExposureCompensation(offset);
    }
}
