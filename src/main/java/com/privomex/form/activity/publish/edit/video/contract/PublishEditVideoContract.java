/*
 * Groups the two interfaces that link the video edit page and its presenter: the presenter drives
 * filter and cover choices and asks the view to show sheets, filter names and progress.
 */
package com.privomex.form.activity.publish.edit.video.contract;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * 录像编辑页（滤镜、封面）：页面与编辑逻辑之间的约定
 */
public class PublishEditVideoContract {

    public interface View2 {
        GLSurfaceView getSurface();

        void detectFilterGesture();

        void dispatchTouchEvent();

        void showFilterBottomSheet(PLBuiltinFilter[] filters, String currentName);

        void showFilterDesc(String filterName);

        /**
         * The presenter passes 0 as start and the video duration in milliseconds as totalTime.
         */
        void showCoverBottomSheet(String videoPath, long start, long totalTime);

        void showProgress(String message);

        void dismissProgress();
    }

    public interface Presenter {
        void init();

        void resume();

        void pause();

        void exit();

        void showFilters();

        void applyFilter(String filterName);

        void switchFilter(int direction);

        void showCovers();

        /**
         * percentage runs from 0 to 100 of the video duration; seekCover only previews a frame,
         * while confirmCover records the cover time.
         */
        void seekCover(int percentage);

        void confirmCover(int percentage);

        void onCoverSheetDismissed();

        void nextStep(Activity activity);
    }
}
