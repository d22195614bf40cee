/*
 * Lets the user pick a segment of a local video and hands the result on. A worker reads a
 * thumbnail bitmap to get frame dimensions. On the UI thread it then sizes and starts the video
 * view, configures the two-sided seek bar and builds a horizontal strip of frame thumbnails; the
 * frames are extracted and saved on demand by a shared executor. The seek bar's start handle
 * position, the strip's scroll state and the executor are shared between playback, thumbnail
 * loading and cropping. On commit, the start time under the handle and the seek bar's crop time go
 * to org.ffmpeg.android.a, and its callback result is either passed on directly (JS, camera or no
 * source page) or transcoded and reported through the event bus.
 */
package com.privomex.form.activity.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Pai.PaiPublishActivity;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.event.js.JsUploadEvent;
import com.privomex.form.forum.ForumStats;
import com.privomex.form.entity.js.JsUploadOptions;
import com.privomex.form.entity.photo.FileEntity;
import com.privomex.form.entity.video.VideoImageEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.BitmapUtils;
import com.privomex.form.util.CacheDirUtil;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.Logger;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UriUtils;
import com.privomex.form.video.edit.TwoSideSeekBar;
import com.privomex.form.wedgit.listVideo.widget.TextureVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ffmpeg.android.b;

public class EditVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "video" intent extra. Its path, video id and duration drive every later step,
     * so initData finishes early when it is absent.
     */
    private FileEntity sourceFile;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.seekbar_left)
    TwoSideSeekBar seekBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.videoView)
    TextureVideoView videoView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    private List<VideoImageEntity> thumbImages;
    private LinearLayoutManager layoutManager;
    private ThumbAdapter thumbAdapter;

    /**
     * Taken from the thumbnail bitmap rather than from the video stream. They are written on an
     * executor thread and read afterwards on the UI thread and in crop.
     */
    private int videoWidth, videoHeight;

    private String videoName;
    private int thumbWidth, thumbHeight;

    /**
     * Pixel x positions reported by the seek bar. startPosition is the x coordinate that getTimeAt
     * probes in the thumbnail strip.
     */
    private float endPosition = 0;
    private float startPosition;

    private ProgressDialog progressDialog;
    /**
     * True while the thumbnail strip is moving. It also stays true after onDestroy, so thumbnail
     * jobs are not scheduled, and queued ones return without doing any work.
     */
    private boolean scrolling = false;

    /**
     * Runs the initial thumbnail read and every per-cell frame extraction. It is shut down on
     * commit and on destroy, after which onBindViewHolder stops scheduling new jobs.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(12);

    private String saveDir;

    /**
     * Selects the crop branch: null, empty or "from_camera" uses the crop directory directly,
     * "from_edit_info" and any other value go through transcoding.
     */
    private String fromPage;
    /**
     * Copied unchanged into the ForumStats value field on the transcoding path.
     */
    private int addPosition;

    /**
     * When true, jsUploadOptions must be non-null, because initSeekBar reads its maximum duration
     * and crop posts it in a JsUploadEvent.
     */
    private boolean fromJs = false;
    private String jsCallbackName = null;
    private String webviewTag = null;
    private JsUploadOptions jsUploadOptions;

    private int jsType;

    /**
     * Every intent extra is read before the null check, so the fields hold their values even on
     * the early-finish path.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        sourceFile = getIntent().getParcelableExtra("video");
        fromPage = getIntent().getStringExtra("FROM_FORUM");
        addPosition = getIntent().getIntExtra("ADD_POSITION", -1);
        fromJs = getIntent().getBooleanExtra("ISFROMJS", false);
        jsUploadOptions = (JsUploadOptions) getIntent().getSerializableExtra("JsUploadOptions");
        jsCallbackName = getIntent().getStringExtra("JSCALLBACKNAME");
        webviewTag = getIntent().getStringExtra("WEBVIEW_TAG");
        jsType = getIntent().getIntExtra("JSTYPE", 0);
        // Without a source file nothing can be prepared; returning here keeps prepareVideo from
        // running.
        if (sourceFile == null) {
            finish();
            return;
        }
        Logger.debug("file path====>" + sourceFile.getPath());
        // A single dialog instance is reused by prepareVideo, crop and every dismiss call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        prepareVideo();
    }

    private void prepareVideo() {
        // Marked non-cancelable so the user cannot dismiss it while background work still touches
        // the views.
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. If no thumbnail can be read, an error toast is shown and
                // the activity finishes, because the layout math below needs non-zero dimensions.
                Bitmap bitmap = BitmapUtils.getVideoThumbnail(getContentResolver(), sourceFile.getVideoId());
                if (bitmap == null) {
                    dismissWithError();
                    finish();
                    return;
                }
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setupVideoView must run before setupThumbList, since it sets videoName,
                        // which names every thumbnail file. Click listeners are attached only
                        // after setup, so crop cannot start early.
                        setupVideoView();
                        initSeekBar();
                        setupThumbList();
                        btnCommit.setOnClickListener(EditVideoActivity.this);
                        rlFinish.setOnClickListener(EditVideoActivity.this);
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        com.samluys.statusbar.a.c(this);
    }

    /**
     * Scales the video view to fit inside the screen width and a maximum height while keeping the
     * frame aspect ratio, then starts playback.
     */
    private void setupVideoView() {
        // String.replace removes every ".mp4" occurrence; for example "clip.mp4" becomes "clip",
        // which prefixes names such as clip_3.jpeg.
        videoName = (new File(sourceFile.getPath())).getName().replace(".mp4", "");
        Logger.info("initVideoSize", "video_name==>" + videoName);
        Logger.debug("width====>" + videoView.getWidth() + "height====>" + videoView.getHeight());
        // Screen height minus the status bar and two fixed bands of 50dp and 95dp.
        int maxHeight = AppUtils.getScreenHeight(this) - AppUtils.getStatusBarHeight(EditVideoActivity.this) - AppUtils.dp2px(context, 50) - AppUtils.dp2px(context, 95);
        Logger.debug("maxHeight=====>" + maxHeight);
        thumbWidth = AppUtils.dp2px(this, 100);
        // Keeps thumbWidth as the longer side; for example a 100dp width of 300px with a 720x1280
        // frame gives a height of 533, then the swap yields 533 wide and 300 high.
        thumbHeight = (int) (thumbWidth * ((float) videoHeight / videoWidth));
        if (thumbHeight > thumbWidth) {
            int temp = thumbHeight;
            thumbHeight = thumbWidth;
            thumbWidth = temp;
        }
        Logger.debug("thumbWidth===>" + thumbWidth + "thumbHeight===>" + thumbHeight);
        int width = AppUtils.getScreenWidth((Context) this);
        Log.d("video", "width====>" + videoWidth + "height======>" + videoHeight);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        int targetWidth, targetHeight;
        // Compares aspect ratios to choose the limiting side. With width 1080 and maxHeight 1600,
        // a 720x1280 frame (1.78 > 1.48) gets height 1600 and width 900; a 1280x720 frame gets
        // width 1080 and height 607.
        if ((float) videoHeight / videoWidth > (float) maxHeight / width) {
            targetHeight = maxHeight;
            targetWidth = (int) (targetHeight * ((float) videoWidth / videoHeight));
            layoutParams.height = targetHeight;
            layoutParams.width = targetWidth;
        } else {
            targetWidth = width;
            targetHeight = (int) (targetWidth * ((float) videoHeight / videoWidth));
            layoutParams.width = targetWidth;
            layoutParams.height = targetHeight;
        }
        Log.d("video", "targetWidth=====>" + targetWidth + "targetHeight======>" + targetHeight);
        videoView.setLayoutParams(layoutParams);
        videoView.setVideoPath(sourceFile.getPath());
        videoView.start();
    }

    /**
     * Builds one entry per strip cell, attaches the adapter and a horizontal layout manager, and
     * re-syncs playback when scrolling stops.
     */
    private void setupThumbList() {
        thumbImages = new ArrayList<>();
        File thumbDir = new File(AppConstants.VIDEO_THUMB_DIR);
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        AppUtils.processDir(AppConstants.VIDEO_THUMB_DIR);
        // The default total from the seek bar is multiplied by 1000 to compare it with
        // getDuration. A longer video gets duration / durationPerGrid + 2 cells, for example 30000
        // / 1000 + 2 = 32; a shorter one gets 12. getItemCount repeats this formula, and the two
        // must agree or thumbImages.get in onBindViewHolder goes out of range.
        if (sourceFile.getDuration() > (seekBar.getmDefaultTotalDuration()) * 1000) {
            for (int i = 0; i < (int) (sourceFile.getDuration() / seekBar.getDurationPerGrid() + 2); i++) {
                thumbImages.add(new VideoImageEntity(AppConstants.VIDEO_THUMB_DIR + videoName + "_" + i + ".jpeg"));
            }
        } else {
            for (int i = 0; i < 12; i++) {
                thumbImages.add(new VideoImageEntity(AppConstants.VIDEO_THUMB_DIR + videoName + "_" + i + ".jpeg"));
            }
        }
        thumbAdapter = new ThumbAdapter();
        recyclerView.setAdapter(thumbAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, playback seeks to the cell now under the start handle.
                // Rebinding every item lets cells whose extraction was skipped during the scroll
                // schedule their jobs now that scrolling is false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    videoView.seekTo(getTimeAt(startPosition, endPosition));
                    seekBar.restartProgress();
                    thumbAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolling = true;
            }
        });
        thumbAdapter.notifyDataSetChanged();
    }

    /**
     * startPosition starts at 30dp in pixels, so getTimeAt has a probe point before the seek bar
     * reports any change. In JS mode the total duration in seconds is paired with the caller's
     * maximum duration.
     */
    private void initSeekBar() {
        startPosition = AppUtils.dp2px(this, 30);
        if (fromJs) {
            seekBar.setDurationLimit((int) (sourceFile.getDuration() / 1000), jsUploadOptions.getVideoMaxDuration());
        } else
            seekBar.setTotalDuration((int) (sourceFile.getDuration() / 1000));
        seekBar.setOnVideoStateChangeListener(new TwoSideSeekBar.OnVideoStateChangeListener() {
            @Override
            public void onPositionChanged(float start, float end) {
                startPosition = start;
                endPosition = end;
                videoView.seekTo(getTimeAt(startPosition, endPosition));
            }

            @Override
            public void onTouchStart() {
                // Playback pauses while a handle is dragged. Release only seeks; it does not
                // restart playback.
                if (videoView.isPlaying())
                    videoView.pause();
            }

            @Override
            public void onTouchEnd() {
                videoView.seekTo(getTimeAt(startPosition, endPosition));
            }
        });
    }

    /**
     * Finds the strip child under x = startPosition, y = 0, subtracts 1 from its adapter position
     * and multiplies by durationPerGrid. Position 3 with 1000 per grid gives 2000, while position
     * 0 gives -1000, which crop clamps to 0. endPosition plays no part in the result.
     */
    private int getTimeAt(float startPosition, float endPosition) {
        int currentTime = recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(startPosition, 0)) - 1;
        Log.d("currentTime", "currentTime====>" + (currentTime * seekBar.getDurationPerGrid()));
        return currentTime * seekBar.getDurationPerGrid();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Shutting the executor first stops new thumbnail jobs from competing with the
                // crop; jobs already running still finish.
                executor.shutdown();
                Logger.debug("currentTime====>" + getTimeAt(startPosition, endPosition) + "current length===>" + seekBar.getCropTime());
                crop();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Stops seek bar progress and playback and shows the dialog, then does all file work on a new
     * thread. The callbacks dismiss the dialog and either finish or show an error.
     */
    public void crop() {
        seekBar.stopProgress();
        videoView.stop();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long currentTime = getTimeAt(startPosition, endPosition);
                    // Clamps a start before the first cell to 0.
                    if (currentTime < 0) currentTime = 0;
                    long endTime = seekBar.getCropTime();

                    Log.d("crop", "startTime======>" + currentTime + "cropTime=====>" + endTime);

                    // The app's data directory is given to the org.ffmpeg.android.a constructor
                    // along with this activity.
                    File f = new File(getApplicationInfo().dataDir);
                    org.ffmpeg.android.a ffmpeg = new org.ffmpeg.android.a(EditVideoActivity.this, f);

                    File targetFIle = new File(AppConstants.VIDEO_CROP_DIR);
                    if (!targetFIle.exists()) {
                        targetFIle.mkdirs();
                    }
                    // This branch uses the file written at targetFile as the final result, with no
                    // transcoding.
                    if (StringUtils.isEmpty(fromPage) || fromJs || "from_camera".equals(fromPage)) {
                        String targetFile = AppConstants.VIDEO_CROP_DIR + "crop_" + (System.currentTimeMillis()) + ".mp4";
                        // Arguments are the source path, the output path, the clamped start time
                        // and the seek bar's crop time. The callback's int method receives an exit
                        // value.
                        ffmpeg.a(sourceFile.getPath(), targetFile, currentTime, endTime, new b.a() {

                            @Override
                            public void a(String shellLine) {
                                Log.d("shellout", "shellLine====>" + shellLine);
                            }

                            @Override
                            public void a(int exitValue) {
                                AppUtils.processDir(AppConstants.VIDEO_CROP_DIR);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                                // The dialog is dismissed first either way. Failure means a
                                // non-zero exit value or no output file, and in that case nothing
                                // is posted and the activity stays open.
                                if (exitValue != 0 || !new File(targetFile).exists()) {
                                    dismissWithError();
                                    return;
                                }
                                Logger.debug("bitmap width====>" + videoWidth + "height===>" + videoHeight);
                                Logger.debug("targetFilePaht===>" + targetFile);
                                // JS callers get a JsUploadEvent carrying their callback name,
                                // webview tag, options and the output path. Other callers open the
                                // publish screen with the path and the thumbnail dimensions. Both
                                // paths post a ForumStats and then finish.
                                if (fromJs) {
                                    MyApplication.getBus().post(new JsUploadEvent(jsType, jsCallbackName, webviewTag, jsUploadOptions, targetFile));
                                    MyApplication.getBus().post(new ForumStats());
                                } else {
                                    MyApplication.getBus().post(new ForumStats());
                                    Intent intent = new Intent(context, PaiPublishActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("VIDEO_PATH", targetFile);
                                    intent.putExtra("width", videoWidth);
                                    intent.putExtra("height", videoHeight);
                                    intent.putExtra("need_start_photo_select_activity", false);
                                    context.startActivity(intent);
                                }
                                finish();
                            }
                        });
                    } else {
                        // The two timestamps come from separate System.currentTimeMillis calls, so
                        // the temp and final names may differ by a millisecond; both files live in
                        // saveDir.
                        if ("from_edit_info".equals(fromPage)) {
                            saveDir = AppConstants.EDIT_INFO_VIDEO_DIR;
                        } else {
                            saveDir = AppConstants.PUBLISH_VIDEO_DIR;
                        }
                        CacheDirUtil.ensureDir(saveDir);
                        String proTemp = saveDir + "temp_" + System.currentTimeMillis() + "comp.mp4";
                        String targetPath = saveDir + "crop_" + System.currentTimeMillis() + "comp.mp4";
                        ffmpeg.a(sourceFile.getPath(), proTemp, currentTime, endTime, new b.a() {
                            @Override
                            public void a(String shellLine) {

                            }

                            @Override
                            public void a(int exitValue) {
                                // Whether the temp file exists is the only thing that decides if
                                // transcoding runs; the exit value is not checked on this branch.
                                if (new File(proTemp).exists()) {
                                    PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(), proTemp, targetPath);
                                    PLMediaFile mMediaFile = new PLMediaFile(proTemp);
                                    int targetWidth, targetHeight;
                                    //判断是否需要对调
                                    int rotation = mMediaFile.getVideoRotation();
                                    // For rotation 90 with a 720x1280 thumbnail, the target
                                    // becomes 1280x720.
                                    if (rotation == 90 || rotation == 270) {
                                        targetWidth = videoHeight;
                                        targetHeight = videoWidth;
                                    } else {
                                        targetWidth = videoWidth;
                                        targetHeight = videoHeight;
                                    }

                                    // The temp file's bitrate is passed through
                                    // BitmapUtils.getCompressBitrate to choose the output bitrate.
                                    int bitrate = mMediaFile.getVideoBitrate();
                                    mShortVideoTranscoder.transcode(targetWidth, targetHeight, BitmapUtils.getCompressBitrate(bitrate), new PLVideoSaveListener() {
                                        @Override
                                        public void onSaveVideoSuccess(String savedPath) {
                                            File dir = new File(saveDir);
                                            if (!dir.exists()) {
                                                try {
                                                    dir.mkdirs();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                }
                                            });
                                            String val = targetPath;
                                            if (!val.startsWith("file://")) {
                                                val = "file://" + targetPath;
                                            }
                                            // Deletes the intermediate file once the transcoded
                                            // output exists.
                                            File temp = new File(proTemp);
                                            if (temp.exists()) {
                                                temp.delete();
                                            }
                                            Logger.info("压缩结束后视频地址====>" + targetPath);
                                            MyApplication.getmSeletedImg().add(val);
                                            // Packs the result into ForumStats fields: name is the
                                            // output path, value is addPosition, size and total
                                            // are the thumbnail width and height, and timestamp is
                                            // the video id.
                                            ForumStats photo = new ForumStats();
                                            photo.setName(targetPath);
                                            photo.setValue(addPosition);
                                            photo.setSize(videoWidth);
                                            photo.setTotal(videoHeight);
                                            photo.setTimestamp(sourceFile.getVideoId());
                                            // The result is routed through handler so that the bus
                                            // post and finish happen on the looper that created
                                            // it.
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = photo;
                                            handler.sendMessage(msg);

                                        }

                                        @Override
                                        public void onSaveVideoFailed(int i) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                    Toast.makeText(context, "视频压缩失败", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSaveVideoCanceled() {

                                        }

                                        @Override
                                        public void onProgressUpdate(float v) {

                                        }
                                    });
                                } else {
                                    dismissWithError();
                                }
                            }
                        });
                    }
                } catch (
                        IOException e)

                {
                    e.printStackTrace();
                    dismissWithError();
                } catch (
                        Exception e)

                {
                    e.printStackTrace();
                    dismissWithError();
                }

            }
        });
        thread.start();
    }

    /**
     * Can be called from any thread, because the dismiss and the toast are posted to the UI
     * thread.
     */
    private void dismissWithError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(context, "处理失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created during field initialisation and so bound to the creating thread's looper. Only what
     * == 1 is acted on: the ForumStats is posted on the bus and the activity finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                ForumStats photo = (ForumStats) msg.obj;
                MyApplication.getBus().post(photo);
                finish();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Setting scrolling makes queued thumbnail jobs return immediately. Once playback stops, the
     * thumbnail directory is deleted and the seek bar and executor are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        scrolling = true;
        if (videoView != null) {
            videoView.stop();
        }
        File dir = new File(AppConstants.VIDEO_THUMB_DIR);
        CacheDirUtil.deleteDir(dir);
        if (seekBar != null)
            seekBar.release();
        if (executor != null) {
            executor.shutdown();
        }
    }

    class ThumbAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbViewHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_video, parent, false));
        }

        /**
         * Every bind sets the cell to the seek bar's single-cell size and loads the cached file.
         * Extraction is scheduled only while the file is missing, the entry has not yet started a
         * job, the executor is running and the strip is idle.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
            thumbViewHolder.thumbView.setLayoutParams(new LinearLayout.LayoutParams(seekBar.getSingleWidth(), seekBar.getSingleHeight()));
            final VideoImageEntity imageEntity = thumbImages.get(position);
            ImageLoader2.loadImage(thumbViewHolder.thumbView, "file://" + imageEntity.getImagePath(), seekBar.getSingleWidth(), seekBar.getSingleHeight());
            if (TextUtils.isEmpty(imageEntity.getImagePath()) || !new File(imageEntity.getImagePath()).exists()) {
                Log.e("onBindViewHolder", "position=>" + position + "图片不存在");
                if (!imageEntity.isAsync() && !executor.isShutdown() && !scrolling)
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // scrolling is checked again inside the job because it may have
                            // changed after the job was queued.
                            if (scrolling)
                                return;
                            // Marked at job start so later binds of the same cell do not schedule
                            // it again.
                            imageEntity.setAsync(true);
                            Bitmap bitmap;
                            MediaMetadataRetriever mmr = null;
                            try {
                                Log.e("doInBackground", position + "--start==>" + System.currentTimeMillis());
                                mmr = new MediaMetadataRetriever();
                                mmr.setDataSource(sourceFile.getPath());
                                // The frame time is in microseconds: position 5 with 1000 per grid
                                // gives 5,000,000, which is five seconds. API 27 and above returns
                                // a frame scaled within 100x100; older releases return a full-size
                                // frame.
                                if (Build.VERSION.SDK_INT >= 27) {
                                    bitmap = mmr.getScaledFrameAtTime(position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 100, 100);
                                } else {
                                    bitmap = mmr.getFrameAtTime(position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                }
                                if (bitmap != null) {
                                    // Scales to twice the cell width; for example a 120px cell and
                                    // a 100px frame give a scale of 2.4.
                                    float scale = seekBar.getSingleWidth() * 2f / bitmap.getWidth();
                                    Bitmap zoomedBitmap = UriUtils.zoomBitmap(bitmap, scale, bitmap.getWidth(), bitmap.getHeight());
                                    // Saved under the same name as the thumbImages entry, so the
                                    // rebind finds the file and takes the existing-file branch.
                                    boolean result = UriUtils.saveBitmap(zoomedBitmap, AppConstants.VIDEO_THUMB_DIR, videoName + "_" + position + ".jpeg");
                                    if (zoomedBitmap != null && !zoomedBitmap.isRecycled()) {
                                        //回收
                                        zoomedBitmap.recycle();
                                    }
                                    // notifyItemChanged must run on the UI thread; it rebinds only
                                    // this cell.
                                    if (result) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                thumbAdapter.notifyItemChanged(position);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                if (mmr != null)
                                    try {
                                        mmr.release();
                                    } catch (IOException ignored) {
                                        // API 29+ declares it; the retriever is released all the same
                                    }
                            }
                        }
                    });
            } else {
                // A cached file counts as done, so no extraction job is scheduled for this cell.
                Log.e("onBindViewHolder", "position=>" + position + "图片存在");
                imageEntity.setAsync(true);
            }
        }


        /**
         * Must match the entry count built in setupThumbList.
         */
        @Override
        public int getItemCount() {
            if (sourceFile.getDuration() > (seekBar.getmDefaultTotalDuration() * 1000)) {
                return (int) (sourceFile.getDuration() / seekBar.getDurationPerGrid() + 2);
            }
            return 12;
        }


        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        /**
         * Holds the drawee view that shows one frame of the strip.
         */
        class ThumbViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView thumbView;

            public ThumbViewHolder(View itemView) {
                super(itemView);
                thumbView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_crop);
            }
        }

    }
}
