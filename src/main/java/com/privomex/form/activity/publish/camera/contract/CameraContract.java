/*
 * Declares the two sides of the shooting page as interfaces with no code of their own. View lists
 * what the page must show, detect or report: filters, flash, countdown, record sections, progress
 * and the album cover. Presenter lists the commands the page sends, from lifecycle calls to
 * recording, photo capture, filter, beauty, flash, speed, zoom, focus and brightness. Both use the
 * CameraConfig enums and the PLBuiltinFilter arrays that FilterAdapter also takes.
 */
package com.privomex.form.activity.publish.camera.contract;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.privomex.form.activity.publish.camera.CameraConfig;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * 拍摄页：页面与拍摄逻辑之间的约定
 */
public class CameraContract {

    /**
     * Only getSurface and getProgress return values; every other method is a display or detection
     * command.
     */
    public interface View {
        GLSurfaceView getSurface();

        void checkPermission();

        void showHintView();

        void lockRecordButton(boolean locked);

        void showParamsLayout(boolean show);

        void initCaptureMode(boolean showPhoto, boolean showVideo, boolean showDefaultPhoto, boolean showAlbum);

        void setLayoutRecordState(CameraConfig.RecordState state);

        void createFilterView(PLBuiltinFilter[] filters, int currentIndex);

        void createFocusView();

        void dispatchTouchEvent();

        void updateBeauty(boolean enableBeauty);

        void showFlash(CameraConfig.FLASH_STATE flashState);

        void showClockNum(String time);

        void hideClockNum();

        void showFilterBottomSheet(PLBuiltinFilter[] filters, String currentFilter);

        void detectZoom();

        void detectFilterGesture();

        void detectBrightnessGesture(int width, int height);

        void showFilterDesc(String filter);

        void switchCurrentFilter(int newPosition);

        void switchSpeed(CameraConfig.SPEED newSpeed);

        void startSection(int maxDuration);

        void endSection();

        float getProgress();

        void deleteLastSection();

        void resetRecordButton();

        void setNextStepEnable(boolean enable);

        void hideRecordHint();

        void showProgress(String str);

        void dismissProgress();

        void showCaptureMode(CameraConfig.CAPTURE_MODE captureMode);

        void showAlbumCover(Bitmap bitmap);

        void startClockRecord();
    }

    /**
     * getCaptureMode is the only query; every other method takes an action or a new setting.
     */
    public interface Presenter {
        void start();

        void resume();

        void pause();

        void destroy();

        void refreshSettings();

        CameraConfig.CAPTURE_MODE getCaptureMode();

        void setCaptureMode(CameraConfig.CAPTURE_MODE captureMode);

        void takePhoto(int width, int height);

        void onRecordStart();

        void onRecordStop();

        void deleteLastSection();

        void onNextStep();

        void toggleFilter();

        void selectFilter(int index);

        void setFilter(String filter);

        void onFilterGesture(int direction);

        void toggleBeauty();

        void toggleClock();

        void toggleFlash();

        void switchCamera();

        void setSpeed(CameraConfig.SPEED speed);

        void setZoom(float zoom);

        void onZoom(float progress);

        void focus(int width, int height, int x, int y);

        void onBrightnessChange(int offset);
    }
}
