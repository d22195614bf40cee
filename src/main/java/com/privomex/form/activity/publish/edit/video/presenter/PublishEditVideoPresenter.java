/*
 * Drives video editing: init builds the editor on the view's surface and reads the filter list and
 * duration, and resume and pause start and stop the preview. Filter changes keep filterIndex in
 * step with the editor, and cover picks turn a percentage into milliseconds. nextStep saves the
 * edited video asynchronously, writes the chosen frame as a JPEG beside it, and returns both paths
 * as the activity result. init must run first, because most other methods dereference editor or
 * filters.
 */
package com.privomex.form.activity.publish.edit.video.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.privomex.form.activity.publish.edit.video.contract.PublishEditVideoContract;
import com.privomex.form.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录像编辑：七牛编辑器预览滤镜，选封面帧；保存后把视频和封面路径返回拍摄页（video_path、cover_path）
 */
public class PublishEditVideoPresenter implements PublishEditVideoContract.Presenter {
    private final Context context;
    private final PublishEditVideoContract.View2 view;
    private final String videoPath;
    private final String outputPath;
    private PLShortVideoEditor editor;
    private PLBuiltinFilter[] filters;
    /**
     * Index into filters of the active filter; it starts at 0.
     */
    private int filterIndex;
    private long duration;
    /**
     * Cover frame position in milliseconds; it stays 0, the first frame, until confirmCover is
     * called.
     */
    private long coverTime;

    public PublishEditVideoPresenter(Context context, PublishEditVideoContract.View2 view, String videoPath) {
        this.context = context;
        this.view = view;
        this.videoPath = videoPath;
        // The output sits beside the input, so /a/clip.mp4 becomes /a/clip_edit.mp4.
        this.outputPath = videoPath.replace(".mp4", "") + "_edit.mp4";
    }

    @Override
    public void init() {
        editor = new PLShortVideoEditor(view.getSurface(), videoPath, outputPath);
        filters = editor.getBuiltinFilterList();
        duration = new PLMediaFile(videoPath).getDurationMs();
        view.detectFilterGesture();
        view.dispatchTouchEvent();
    }

    @Override
    public void resume() {
        editor.startPlayback();
    }

    @Override
    public void pause() {
        editor.stopPlayback();
    }

    /** 放弃编辑：删掉已保存的结果 */
    @Override
    public void exit() {
        editor.stopPlayback();
        // Removes the saved result if nextStep already wrote it; the source video is kept.
        new File(outputPath).delete();
    }

    @Override
    public void showFilters() {
        // Needs a non-empty filter list; the current name lets the sheet mark the active filter.
        view.showFilterBottomSheet(filters, filters[filterIndex].getName());
    }

    @Override
    public void applyFilter(String filterName) {
        // Linear search by name; if no filter matches, filterIndex keeps its old value while the
        // editor still receives the name.
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].getName().equals(filterName)) {
                filterIndex = i;
            }
        }
        editor.setBuiltinFilter(filterName);
    }

    @Override
    public void switchFilter(int direction) {
        // Adding filters.length keeps the sum non-negative for direction -1: with 5 filters at
        // index 0, (0 - 1 + 5) % 5 = 4, which wraps to the last filter.
        filterIndex = (filterIndex + direction + filters.length) % filters.length;
        applyFilter(filters[filterIndex].getName());
        view.showFilterDesc(filters[filterIndex].getName());
    }

    @Override
    public void showCovers() {
        // Playback stops while the cover sheet is open; onCoverSheetDismissed restarts it.
        editor.stopPlayback();
        view.showCoverBottomSheet(videoPath, 0, duration);
    }

    @Override
    public void seekCover(int percentage) {
        // With a duration of 12000 ms, 25 percent seeks to 3000 ms; the product is computed as a
        // long before the cast.
        editor.seekTo((int) (duration * percentage / 100));
    }

    @Override
    public void confirmCover(int percentage) {
        coverTime = duration * percentage / 100;
    }

    @Override
    public void onCoverSheetDismissed() {
        editor.startPlayback();
    }

    @Override
    public void nextStep(final Activity activity) {
        view.showProgress("正在保存...");
        editor.save(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String path) {
                // The cover is cut from the saved file at coverTime; cover is null if writing
                // fails, and the extra is still set.
                String cover = saveCover(path);
                view.dismissProgress();
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("video_path", path).putExtra("cover_path", cover));
                activity.finish();
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                view.dismissProgress();
                // A failure is only logged and the page stays open, so nextStep can be called
                // again.
                Logger.error("PublishEditVideo", "save failed: " + errorCode);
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

    /** 封面帧存为视频旁的同名 jpg */
    private String saveCover(String path) {
        Bitmap frame = new PLMediaFile(path).getVideoFrameByTime(coverTime, true).toBitmap();
        // clip_edit.mp4 becomes clip_edit.jpg.
        String cover = path.replace(".mp4", ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // JPEG quality is 90; try-with-resources closes the stream, and an IOException makes
            // the method return null.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return cover;
        } catch (IOException e) {
            Logger.error("PublishEditVideo", "cover: " + e);
            return null;
        }
    }
}
