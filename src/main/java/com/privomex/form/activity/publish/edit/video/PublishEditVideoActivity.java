/*
 * Runs the video edit screen: a full-screen GL preview of the video named by the
 * "video_origin_path" extra, with controls to pick a filter, pick a cover frame and move on.
 * PublishEditVideoPresenter drives the work. It calls back into this activity through View2 to get
 * the surface, set up filter gestures and touch handling, open the filter and cover bottom sheets,
 * and show or hide a progress dialog. Pause and resume are forwarded to the presenter. Back press
 * and the back control both call presenter.exit before finishing. While a bottom sheet is open,
 * the on-screen controls are hidden; they return when it is dismissed.
 */
package com.privomex.form.activity.publish.edit.video;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.privomex.form.R;
import com.privomex.form.activity.publish.camera.CameraConfig;
import com.privomex.form.activity.publish.edit.video.contract.PublishEditVideoContract;
import com.privomex.form.activity.publish.edit.video.presenter.PublishEditVideoPresenter;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.ScreenUtils;
import com.privomex.form.util.WindowUtils;
import com.privomex.form.wedgit.camera.UnClickGLSurfaceView;
import com.privomex.form.wedgit.camera.cover.CoverBottomSheet;
import com.privomex.form.wedgit.camera.filter.FilterBottomSheet;
import com.privomex.form.wedgit.camera.filter.FilterGestureDetector;

public class PublishEditVideoActivity extends BaseActivity implements View.OnClickListener, PublishEditVideoContract.View2 {

    @BindView(R.id.glSurfaceView)
    UnClickGLSurfaceView glSurfaceView;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_cover)
    LinearLayout llCover;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.tv_filter_desc)
    TextView tvFilterDesc;

    private PublishEditVideoContract.Presenter presenter;

    private ProgressDialog progressDialog;

    private FilterGestureDetector gestureDetector;

    private FilterBottomSheet filterSheet;
    private CoverBottomSheet coverSheet;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_edit_video);
        WindowUtils.setFullScreen(this);
        // Views are bound before the presenter is built, so any view callback it makes finds the
        // fields already set.
        ButterKnife.bind(this);
        String video_path = getIntent().getStringExtra("video_origin_path");
        presenter = new PublishEditVideoPresenter(this, this, video_path);
        presenter.init();
        adjustSurfaceSize(glSurfaceView);
        setClickListeners();
    }

    // Sizes the preview to a 1024:576 aspect ratio so that it covers the whole screen
    private void adjustSurfaceSize(GLSurfaceView mCameraPreviewFrameView) {

        Pair<Integer, Integer> sizes = ScreenUtils.getScreenSize(this);
        int width = sizes.first;
        int height = sizes.second;
        // screenF is the screen's height-to-width ratio and previewF the preview's, about 1.778.
        // If the screen is as tall or taller, the height is kept and the width grows past the
        // screen: 1080x2340 gives 2340 / 1.778 = 1316 wide. Otherwise the width is kept and the
        // height grows: 1200x1600 gives 1200 * 1.778 = 2133 tall.
        float screenF = height / (float) width;
        float previewF = (float) 1024 / 576;

        // The cast requires the surface's parent to be a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCameraPreviewFrameView.getLayoutParams();
        if (screenF >= previewF) {
            layoutParams.width = (int) (height / previewF);
            layoutParams.height = height;
        } else {
            layoutParams.width = width;
            layoutParams.height = (int) (width * previewF);
        }
        mCameraPreviewFrameView.setLayoutParams(layoutParams);
    }

    private void setClickListeners() {
        rlBack.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llCover.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
    }

    @Override
    protected void onResume() {
        WindowUtils.setFullScreen(this);
        presenter.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    public GLSurfaceView getSurface() {
        return glSurfaceView;
    }

    @Override
    public void detectFilterGesture() {
        // A new detector is made on each call; its listener forwards the filter id chosen by a
        // gesture to the presenter.
        gestureDetector = new FilterGestureDetector(this);
        gestureDetector.setOnFilterChangeListener(new FilterGestureDetector.OnFilterChangeListener() {
            @Override
            public void onFilterChange(int id) {
                presenter.switchFilter(id);
            }
        });
    }

    @Override
    public void showFilterBottomSheet(PLBuiltinFilter[] filters, String currentName) {
        // The sheet is built only once, with the filters given then. Later calls just move its
        // selection to currentName, so a different filters array is not picked up.
        if (filterSheet == null) {
            filterSheet = new FilterBottomSheet(context, filters, currentName);
            filterSheet.setOnFilterSelectedListener(new FilterBottomSheet.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(int position, String filterName) {
                    showFilterDesc(filterName);
                    presenter.applyFilter(filterName);
                }
            });
            filterSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setControlsVisible(true);
                }
            });
        } else {
            filterSheet.setCurrentFilter(currentName);
        }
        // Controls hide while the sheet is open; the dismiss listener set at creation brings them
        // back.
        setControlsVisible(false);
        filterSheet.show();
    }

    @Override
    public void dispatchTouchEvent() {
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        glSurfaceView.performClick();
                        break;
                }
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public void showFilterDesc(String filterName) {
        tvFilterDesc.setText(CameraConfig.getFilterDesc(filterName));
        tvFilterDesc.setAlpha(1f);
        // Each call resets alpha to 1 before fading, so a new filter name shows even if an earlier
        // fade is still running. The text stays for 800 ms, then fades out over 400 ms.
        tvFilterDesc.animate().alpha(0f).setStartDelay(800).setDuration(400).start();
    }

    @Override
    public void showCoverBottomSheet(String videoPath, long start, long totalTime) {
        // As with the filter sheet, setVideo runs only when the sheet is first built, so later
        // path, start or totalTime values are not applied.
        if (coverSheet == null) {
            coverSheet = new CoverBottomSheet(context);
            coverSheet.setOnCoverChangeListener(new CoverBottomSheet.OnCoverChangeListener() {
                @Override
                public void onSeek(int percentage) {
                    presenter.seekCover(percentage);
                }

                @Override
                public void onSeekEnd(int percentage) {
                    presenter.confirmCover(percentage);
                }
            });
            coverSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setControlsVisible(true);
                    presenter.onCoverSheetDismissed();
                }
            });
            coverSheet.setVideo(videoPath, start, totalTime);
        }
        setControlsVisible(false);
        coverSheet.show();
    }

    @Override
    public void showProgress(final String message) {
        // Posted to the UI thread so the presenter may call it from a worker thread. One dialog is
        // created lazily and reused, with only its message changing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressDialog.setMessage(message);
                progressDialog.show();
                WindowUtils.setDialogFullScreen(progressDialog);
            }
        });

    }

    @Override
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guards against a dismiss that comes before any showProgress has created the
                // dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Covers the four controls only; tvFilterDesc is left as it is and handles its own fade.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            rlBack.setVisibility(View.VISIBLE);
            llCover.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
            btnNextStep.setVisibility(View.VISIBLE);
        } else {
            rlBack.setVisibility(View.GONE);
            llCover.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
            btnNextStep.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Same sequence as the back control in onClick.
        presenter.exit();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                presenter.exit();
                finish();
                break;
            case R.id.ll_filter:
                presenter.showFilters();
                break;
            case R.id.ll_cover:
                presenter.showCovers();
                break;
            case R.id.btn_next_step:
                presenter.nextStep(this);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Full screen is set again on every focus change, for example after a dialog or bottom
        // sheet closes.
        WindowUtils.setWindowFullScreen(getWindow());
    }
}
