/*
 * Runs a camera screen that takes photos and records videos in sections, and acts as the view half
 * of a contract whose presenter, CameraPresenterImpl, holds the capture logic. initData checks the
 * login, reads the intent extras into a use mode and the show flags, then builds and starts the
 * presenter. The presenter calls back into view methods such as createFilterView, detectZoom,
 * setLayoutRecordState and startSection, and many of these post their work to the UI thread. Input
 * goes the other way: clicks, the record button, the mode wheel and touches on the GL surface are
 * forwarded to the presenter. Results from child activities and one bus event are routed by
 * cameraUseMode into a result intent, the shared selected-image list on MyApplication, a bus post
 * or a launch of PaiPublishActivity, and most of these paths then finish the activity.
 */
package com.privomex.form.activity.publish.camera;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.Pai.PaiPublishActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.publish.camera.contract.CameraContract;
import com.privomex.form.activity.publish.camera.model.RecordConfig;
import com.privomex.form.activity.publish.camera.model.impl.CameraRecordConfig;
import com.privomex.form.activity.publish.camera.presenter.CameraPresenterImpl;
import com.privomex.form.activity.publish.camera.adapter.FilterAdapter;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.forum.ForumStats;
import com.privomex.form.event.PhotoSelectedEvent;
import com.privomex.form.event.js.JsUploadEvent;
import com.privomex.form.entity.js.JsUploadOptions;
import com.privomex.form.util.AppSettingsHelper;
import com.privomex.form.util.WindowUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.SettingManager.OnSettingLoadedListener;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.wedgit.camera.RecordButton;
import com.privomex.form.wedgit.camera.UnClickGLSurfaceView;
import com.privomex.form.wedgit.camera.brightness.BrightnessGestureDetector;
import com.privomex.form.wedgit.camera.zoom.ZoomGestureDetector;
import com.privomex.form.wedgit.camera.filter.FilterBottomSheet;
import com.privomex.form.wedgit.camera.filter.FilterGestureDetector;
import com.privomex.form.wedgit.camera.filter.PagerLinearLayoutManager;
import com.privomex.form.wedgit.camera.filter.SingleLoopWrapContentRecyclerView;
import com.privomex.form.wedgit.camera.focus.FocusView;
import com.privomex.form.wedgit.camera.progress.SectionProgressBar;
import com.privomex.form.wedgit.camera.switchwheel.TextSwitchWheelView;
import com.privomex.form.wedgit.ConfirmDialog;

/**
 * One instance serves as the presenter's view, the click handler for every control wired in
 * setupListeners, the settings-loaded listener, the record button listener and the mode wheel
 * listener.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, CameraContract.View,
        OnSettingLoadedListener, RecordButton.OnRecordStateChangedListener, TextSwitchWheelView.OnModeSelectedListener {

    // 是否使用/显示图片、视频模式
    private boolean showPhoto = true;
    /**
     * Can be replaced by the account check in initData and onBaseSettingSucceed when the activity
     * is launched with ACTION_VIEW; setAllLayoutVisible also reads it to decide whether the
     * section progress bar comes back.
     */
    private boolean showVideo = true;
    private boolean showAlbum = true;
    /**
     * When photo and video are both enabled, true selects wheel page 0 and false selects page 1 in
     * initCaptureMode.
     */
    private boolean showDefaultPhoto = true; // 默认显示拍照模式

    /**
     * ButterKnife fills the bound fields in initData; on the early return for a user who is not
     * logged in they stay null.
     */
    @BindView(R.id.ll_album)
    LinearLayout llAlbum;
    @BindView(R.id.btn_speed_very_slow)
    Button btnSpeedVerySlow;
    @BindView(R.id.btn_speed_slow)
    Button btnSpeedSlow;
    @BindView(R.id.btn_speed_standard)
    Button btnSpeedStandard;
    @BindView(R.id.btn_speed_fast)
    Button btnSpeedFast;
    @BindView(R.id.btn_speed_very_fast)
    Button btnSpeedVeryFast;
    /**
     * Inflated only when showHintView makes it visible; its inflate listener then chains to the
     * brightness hint stub.
     */
    @BindView(R.id.viewStubFilter)
    ViewStub viewStubFilter;
    @BindView(R.id.viewStubBrightness)
    ViewStub viewStubBrightness;
    @BindView(R.id.recordButton)
    RecordButton recordButton;
    @BindView(R.id.imv_delete_section)
    ImageView imvDeleteSection;
    @BindView(R.id.imv_next_step)
    ImageView imvNextStep;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ll_switch_camera)
    LinearLayout llSwitchCamera;
    @BindView(R.id.imv_camera_beauty)
    ImageView imvCameraBeauty;
    @BindView(R.id.tv_camera_beauty)
    TextView tvCameraBeauty;
    @BindView(R.id.ll_beauty)
    LinearLayout llBeauty;
    @BindView(R.id.tvFilterDesc)
    TextView tvFilterDesc;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.tvClock)
    TextView tvClock;
    @BindView(R.id.ll_clock)
    LinearLayout llClock;
    @BindView(R.id.imv_camera_flash)
    ImageView imvCameraFlash;
    @BindView(R.id.ll_flash)
    LinearLayout llFlash;
    @BindView(R.id.llCameraParam)
    LinearLayout llCameraParam;
    /**
     * Gets its layout manager and adapter once, in createFilterView; the bottom sheet and
     * switchCurrentFilter move it later.
     */
    @BindView(R.id.recyclerViewFilter)
    SingleLoopWrapContentRecyclerView recyclerViewFilter;
    @BindView(R.id.tvRecordHint)
    TextView tvRecordHint;
    @BindView(R.id.llSpeed)
    LinearLayout llSpeed;
    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;
    /**
     * Handed to the presenter through getSurface; its touch listener comes from
     * dispatchTouchEvent.
     */
    @BindView(R.id.glSurfaceView)
    UnClickGLSurfaceView glSurfaceView;


    @BindView(R.id.imv_album)
    ImageView imvAlbum;
    @BindView(R.id.switchWheelView)
    TextSwitchWheelView switchWheelView;
    @BindView(R.id.wheelIndicator)
    View wheelIndicator;
    /**
     * Besides showing recorded sections, its progress decides in confirmExit whether leaving needs
     * a confirmation.
     */
    @BindView(R.id.sectionProgressBar)
    SectionProgressBar sectionProgressBar;

    /**
     * Falls back to PAI when the from_type extra is missing, and selects the routing in the album
     * click and in onActivityResult.
     */
    private CameraConfig.CAMERA_USE_MODE cameraUseMode;
    private CameraContract.Presenter presenter;
    private FilterBottomSheet filterBottomSheet;
    private FocusView focusView;
    /**
     * The surface touch listener calls this detector and focusView with no null check, so
     * detectFilterGesture and createFocusView must run before the first touch arrives.
     */
    private FilterGestureDetector filterGestureDetector;
    private BrightnessGestureDetector brightnessGestureDetector;
    /**
     * May stay null; the touch listener skips zoom and brightness until detectZoom and
     * detectBrightnessGesture have run.
     */
    private ZoomGestureDetector zoomGestureDetector;
    /**
     * Created on the first showProgress call and reused, so dismissProgress has to cope with it
     * still being null.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once in checkPermission and reused, so repeated permission checks never stack
     * dialogs.
     */
    private ConfirmDialog permissionDialog;

    /**
     * Filled only in JS mode, then carried unchanged into the album intent, the result intents and
     * JsUploadEvent.
     */
    private JsUploadOptions jsUploadOptions;
    private boolean fromJs=false;
    private String jsCallbackName = null;
    private String webViewTag = null;
    private int jsType;

    /**
     * Written by setLayoutRecordState and read by setAllLayoutVisible to choose between delete and
     * next buttons or album and mode wheel.
     */
    private CameraConfig.RecordState recordState = CameraConfig.RecordState.STATE_BEFORE_RECORD;


    /**
     * The login check comes before bus registration, view binding and presenter creation, so a
     * user who is not logged in is sent to LoginActivity and this activity finishes without any of
     * them.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera);
        WindowUtils.setImmersive(this);
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        MyApplication.getBus().register(this);
        ButterKnife.bind(this);

        // A missing or null from_type extra gives PAI, so every later switch on cameraUseMode sees
        // a value.
        cameraUseMode = (CameraConfig.CAMERA_USE_MODE) getIntent().getSerializableExtra("from_type");
        if (this.cameraUseMode == null) {
            this.cameraUseMode = CameraConfig.CAMERA_USE_MODE.PAI;
        }
        // PHOTO mode hides the album entry; JS mode copies the five JS extras kept for the result
        // paths; other modes read nothing here.
        switch (cameraUseMode){
            case PHOTO:
                llAlbum.setVisibility(View.GONE);
                break;
            case JS:
                fromJs = getIntent().getBooleanExtra("ISFROMJS", false);
                jsUploadOptions = (JsUploadOptions) getIntent().getSerializableExtra("JsUploadOptions");
                jsCallbackName = getIntent().getStringExtra("JSCALLBACKNAME");
                webViewTag = getIntent().getStringExtra("WEBVIEW_TAG");
                jsType = getIntent().getIntExtra("JSTYPE", 0);
                break;
            default:
                break;
        }

        // Each flag defaults to true when its extra is absent, so a bare launch offers photo,
        // video and album with photo first.
        showPhoto = getIntent().getBooleanExtra("show_photo", true); // 是否显示拍照模式
        showVideo = getIntent().getBooleanExtra("show_video", true); // 是否显示视频模式
        showAlbum = getIntent().getBooleanExtra("show_album", true); // 是否显示相册按钮
        showDefaultPhoto = getIntent().getBooleanExtra("show_default_photo", true); // 是否默认显示拍照模式

        String action = getIntent().getAction();
        // An ACTION_VIEW launch ignores the show_video extra and asks AccountTypeUtil whether
        // video is allowed for PAI.
        if (Intent.ACTION_VIEW.equals(action)) {
            showVideo = AccountTypeUtil.canUseVideo(CameraConfig.CAMERA_USE_MODE.PAI);
        }

        // max_video_record_time is passed as 0 when the extra is absent.
        RecordConfig config = new CameraRecordConfig();
        config.setMaxRecordTime(getIntent().getIntExtra("max_video_record_time", 0));
        // The flags go in as primitive booleans, so later changes to showVideo in this class do
        // not reach the presenter through these arguments.
        setPresenter(new CameraPresenterImpl(this, this, config, showPhoto, showVideo, showDefaultPhoto, showAlbum));
        presenter.start();

        setupListeners();
        // When no settings are loaded yet, the loading view stays up until onBaseSettingSucceed
        // dismisses it.
        SettingManager.getInstance().setOnSettingLoadedListener(this);
        if (SettingManager.getInstance().getSettings() == null) {
            loadingView.show(false);
        }
    }

    /**
     * Clears itself as the settings listener before anything else, then asks the presenter to
     * refresh, recomputes showVideo for ACTION_VIEW launches now that settings exist, and applies
     * the capture mode to the wheel and album.
     */
    @Override
    public void onBaseSettingSucceed(boolean isReload) {
        SettingManager.getInstance().setOnSettingLoadedListener(null);
        presenter.refreshSettings();
        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            showVideo = AccountTypeUtil.canUseVideo(CameraConfig.CAMERA_USE_MODE.PAI);
        }
        initCaptureMode(showPhoto, showVideo, showDefaultPhoto, showAlbum);
        if (loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * Immersive mode is set again on each resume; the null check covers the path where initData
     * returned before a presenter was made.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WindowUtils.setImmersive(this);
        if (presenter != null) {
            presenter.resume();
        }
    }

    /**
     * Posted to the UI thread because the presenter may call it from elsewhere; the dialog cannot
     * be cancelled, so the user must either open the app settings, which keeps the camera open, or
     * cancel, which closes it.
     */
    @Override
    public void checkPermission() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (permissionDialog == null) {
                    permissionDialog = new ConfirmDialog(context);
                }

                // Listeners are set only while the dialog is hidden, so a second check during a
                // visible dialog does nothing.
                if (!permissionDialog.isShowing()) {
                    permissionDialog.setCancelable(false);
                    permissionDialog.showInfo("拍摄需要先打开摄像头和录音权限哦~", "去设置", "取消");
                    permissionDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new AppSettingsHelper(context).openAppSettings();
                            permissionDialog.dismiss();
                        }
                    });
                    permissionDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            permissionDialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * A ViewStub inflates during setVisibility(VISIBLE), so the inflate listener has to be set
     * before the final line; tapping the filter hint hides it and inflates the brightness hint,
     * and tapping that one hides it too.
     */
    @Override
    public void showHintView() {
        viewStubFilter.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewStubBrightness.setOnInflateListener(new ViewStub.OnInflateListener() {
                            @Override
                            public void onInflate(ViewStub viewStub, View view2) {
                                view2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        viewStubBrightness.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                        viewStubFilter.setVisibility(View.GONE);
                        viewStubBrightness.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        viewStubFilter.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the UI thread because the caller may be on another thread, and skips the call when
     * the button was never bound.
     */
    @Override
    public void lockRecordButton(final boolean locked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordButton != null) {
                    if (locked) {
                        recordButton.setEnabled(false);
                    } else {
                        recordButton.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * The next-step button is not wired here; setNextStepEnable sets its listener each time the
     * presenter changes its state.
     */
    private void setupListeners() {
        rlBack.setOnClickListener(this);
        llSwitchCamera.setOnClickListener(this);
        llBeauty.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llClock.setOnClickListener(this);
        llFlash.setOnClickListener(this);
        btnSpeedSlow.setOnClickListener(this);
        btnSpeedVerySlow.setOnClickListener(this);
        btnSpeedStandard.setOnClickListener(this);
        btnSpeedFast.setOnClickListener(this);
        btnSpeedVeryFast.setOnClickListener(this);
        recordButton.setOnRecordStateChangedListener(this);
        imvDeleteSection.setOnClickListener(this);
        switchWheelView.setModeSelectedListener(this);
        llAlbum.setOnClickListener(this);

    }


    @Override
    protected void initLayout() {
        setBarStatus(false);
    }

    /**
     * Paired with presenter.resume in onResume so the presenter follows the activity's foreground
     * state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    /**
     * Destroys the presenter when one exists, then leaves the application bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        MyApplication.getBus().unregister(this);
    }

    public void setPresenter(CameraContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public GLSurfaceView getSurface() {
        return glSurfaceView;
    }

    /**
     * Hides with alpha 0 instead of GONE, so the parameter row keeps its space in the layout while
     * hidden.
     */
    @Override
    public void showParamsLayout(boolean show) {
        if (show) {
            llCameraParam.setAlpha(1f);
            llCameraParam.setEnabled(true);
        } else {
            llCameraParam.setAlpha(0f);
            llCameraParam.setEnabled(false);
        }
    }

    /**
     * The wheel appears only when both modes are allowed; for example showPhoto true and showVideo
     * false hides the wheel and its indicator, leaving the mode to the presenter. Album visibility
     * is only ever cleared here, never restored.
     */
    @Override
    public void initCaptureMode(boolean showPhoto, boolean showVideo, boolean showDefaultPhoto, boolean showAlbum) {
        if (showPhoto && showVideo) {
            switchWheelView.setEnabledModes(showPhoto, showVideo);
            switchWheelView.getWheelViewPager().setCurrentItem(showDefaultPhoto ? 0 : 1);
        } else {
            switchWheelView.setVisibility(View.GONE);
            wheelIndicator.setVisibility(View.GONE);
        }

        if (!showAlbum) {
            llAlbum.setVisibility(View.GONE);
        }
    }

    /**
     * recordState is set before the runnable is posted, so setAllLayoutVisible inside it already
     * sees the new state and shows delete and next for every state other than STATE_BEFORE_RECORD.
     */
    @Override
    public void setLayoutRecordState(final CameraConfig.RecordState state) {
        this.recordState = state;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case STATE_BEFORE_RECORD:
                        recordButton.setEnabled(true);
                        setAllLayoutVisible(true);
                        imvDeleteSection.setVisibility(View.GONE);
                        imvNextStep.setVisibility(View.GONE);
                        break;
                    // The countdown state hides the whole control layer, including the record
                    // button.
                    case STATE_CLOCK:
                        setAllLayoutVisible(false);
                        break;
                    // While recording only the record button and the section progress stay on
                    // screen.
                    case STATE_RECORDING:
                        setAllLayoutVisible(false);
                        recordButton.setVisibility(View.VISIBLE);
                        sectionProgressBar.setVisibility(View.VISIBLE);
                        break;
                    // After a stop the controls return, but the mode wheel and album stay hidden
                    // so neither the mode nor the source changes once sections exist.
                    case STATE_RECORD_STOP:
                        setAllLayoutVisible(true);
                        switchWheelView.setVisibility(View.GONE);
                        wheelIndicator.setVisibility(View.GONE);
                        llAlbum.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the filter strip only on the first call; later calls leave the adapter and position
     * unchanged.
     */
    @Override
    public void createFilterView(final PLBuiltinFilter[] filters, int currentIndex) {
        if (recyclerViewFilter.getAdapter() == null) {
            PagerLinearLayoutManager pagerLinearLayoutManager = new PagerLinearLayoutManager(
                    this, 0, false);
            pagerLinearLayoutManager.setScaleFactor(0.6f);
            recyclerViewFilter.setLayoutManager(pagerLinearLayoutManager);
            FilterAdapter filterAdapter = new FilterAdapter(this, filters);
            recyclerViewFilter.setAdapter(filterAdapter);
            recyclerViewFilter.scrollToPosition(currentIndex);
            pagerLinearLayoutManager.setOnPageChangeListener(new PagerLinearLayoutManager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position, boolean isItemSelected) {
                    // The remainder maps any page position onto a valid filter index; with 10
                    // filters, position 23 selects filter 3.
                    presenter.selectFilter(position % filters.length);
                    recyclerViewFilter.setCurrentPosition(position);
                }

                @Override
                public void onScrollStarted() {

                }

                @Override
                public void onScrolled(int scrolledX) {

                }
            });
            // Tapping a filter item toggles the filter through the presenter, the same as the
            // filter button.
            filterAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    presenter.toggleFilter();
                }
            });
        }
    }

    /**
     * The focus view is added to the root at runtime; its callback passes width and height first,
     * then x and y, which is the order presenter.focus takes, unlike the listener's own x, y,
     * width, height order.
     */
    @Override
    public void createFocusView() {
        focusView = new FocusView(this);
        focusView.setImageResource(R.mipmap.icon_camera_focus);
        clRoot.addView(focusView);
        focusView.setOnFocusListener(new FocusView.OnFocusListener() {
            @Override
            public void onFocus(int x, int y, int width, int height) {
                presenter.focus(width, height, x, y);
            }
        });

    }


    /**
     * The listener returns true and so consumes every event, which is why ACTION_UP calls
     * performClick to keep the surface's click behaviour; every event goes to the focus and filter
     * detectors, then multi-pointer events go to zoom and single-pointer events to brightness.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void dispatchTouchEvent() {
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        glSurfaceView.performClick();
                        break;
                    default:
                        break;
                }
                focusView.handleTouchEvent(event);
                filterGestureDetector.onTouchEvent(event);
                if (event.getPointerCount() > 1) {
                    if (zoomGestureDetector != null) {
                        zoomGestureDetector.onTouchEvent(event);
                    }
                } else {
                    if (brightnessGestureDetector != null) {
                        brightnessGestureDetector.onTouchEvent(event);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Swaps both the icon and its label so they always match the beauty state.
     */
    @Override
    public void updateBeauty(boolean enableBeauty) {
        if (enableBeauty) {
            imvCameraBeauty.setImageResource(R.mipmap.icon_camera_beauty_on);
            tvCameraBeauty.setText(R.string.camera_beauty_on);
        } else {
            imvCameraBeauty.setImageResource(R.mipmap.icon_camera_beauty_off);
            tvCameraBeauty.setText(R.string.camera_beauty_off);
        }
    }

    /**
     * DISABLE gets its own icon, separate from OFF.
     */
    @Override
    public void showFlash(CameraConfig.FLASH_STATE flashState) {
        switch (flashState) {
            case ON:
                imvCameraFlash.setImageResource(R.mipmap.icon_camera_flash_on);
                break;
            case OFF:
                imvCameraFlash.setImageResource(R.mipmap.icon_camera_flash_off);
                break;
            case DISABLE:
                imvCameraFlash.setImageResource(R.mipmap.icon_camera_flash_disable);
                break;
            default:
                break;
        }
    }

    /**
     * Scale is reset to zero on each call, so each new countdown value grows from nothing to full
     * size over 1000 ms on both axes.
     */
    @Override
    public void showClockNum(String time) {
        tvClock.setVisibility(View.VISIBLE);
        tvClock.setText(time);
        tvClock.setScaleX(0);
        tvClock.setScaleY(0);
        tvClock.animate()
                .scaleX(1f)
                .setDuration(1000)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
        tvClock.animate()
                .scaleY(1f)
                .setDuration(1000)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    @Override
    public void hideClockNum() {
        tvClock.setVisibility(View.GONE);
    }


    /**
     * The sheet and its listeners are made only once; later calls just move its selection to the
     * presenter's current filter. The controls are hidden while it is shown, and its dismiss
     * listener brings them back.
     */
    @Override
    public void showFilterBottomSheet(PLBuiltinFilter[] filters, String currentFilter) {

        if (filterBottomSheet == null) {
            filterBottomSheet = new FilterBottomSheet(context, filters, currentFilter);
            filterBottomSheet.setOnFilterSelectedListener(new FilterBottomSheet.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(int position, String filter) {
                    presenter.setFilter(filter);
                    showFilterDesc(filter);
                    recyclerViewFilter.scrollToPosition(position);
                }
            });
            filterBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    setAllLayoutVisible(true);
                }
            });
        } else {
            filterBottomSheet.setSelectedFilter(currentFilter);
        }
        setAllLayoutVisible(false);
        filterBottomSheet.show();
    }

    /**
     * Until this runs zoomGestureDetector is null and pinches on the surface are ignored.
     */
    @Override
    public void detectZoom() {
        zoomGestureDetector = new ZoomGestureDetector(this);
        zoomGestureDetector.setOnZoomChangeListener(new ZoomGestureDetector.OnZoomChangeListener() {
            @Override
            public void onZoom(float scale) {
                presenter.setZoom(scale);
            }
        });
    }

    @Override
    public void detectFilterGesture() {
        filterGestureDetector = new FilterGestureDetector(this);
        filterGestureDetector.setOnFilterChangeListener(new FilterGestureDetector.OnFilterChangeListener() {
            @Override
            public void onFilterChange(int index) {
                presenter.onFilterGesture(index);
            }
        });
    }

    /**
     * The width and height passed in by the presenter go to the detector, which reports brightness
     * as an integer offset.
     */
    @Override
    public void detectBrightnessGesture(int width, int height) {
        brightnessGestureDetector = new BrightnessGestureDetector(this, width, height);
        brightnessGestureDetector.setOnBrightnessChangeListener(new BrightnessGestureDetector.OnBrightnessChangeListener() {
            @Override
            public void onBrightnessChange(int offset) {
                presenter.onBrightnessChange(offset);
            }
        });
    }

    /**
     * Each call resets alpha to 1, then fades the name out over 400 ms after an 800 ms delay, so
     * it is gone 1.2 s after the last change.
     */
    @Override
    public void showFilterDesc(String filter) {
        tvFilterDesc.setText(CameraConfig.getFilterDesc(filter));
        tvFilterDesc.setAlpha(1f);
        tvFilterDesc.animate()
                .alpha(0f)
                .setStartDelay(800)
                .setDuration(400)
                .start();
    }

    @Override
    public void switchCurrentFilter(int newPosition) {
        recyclerViewFilter.switchToPosition(newPosition);
    }

    /**
     * All five buttons are reset to transparent with white text, then the selected one gets the
     * white background and grey text, so exactly one is highlighted for any listed speed.
     */
    @Override
    public void switchSpeed(CameraConfig.SPEED newSpeed) {
        btnSpeedVerySlow.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedSlow.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedStandard.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedFast.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedVeryFast.setBackgroundColor(Color.TRANSPARENT);

        btnSpeedVerySlow.setTextColor(Color.WHITE);
        btnSpeedSlow.setTextColor(Color.WHITE);
        btnSpeedStandard.setTextColor(Color.WHITE);
        btnSpeedFast.setTextColor(Color.WHITE);
        btnSpeedVeryFast.setTextColor(Color.WHITE);

        switch (newSpeed) {
            case SPEED_VERY_SLOW:
                btnSpeedVerySlow.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedVerySlow.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_SLOW:
                btnSpeedSlow.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedSlow.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_STANDARD:
                btnSpeedStandard.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedStandard.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_FAST:
                btnSpeedFast.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedFast.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_VERY_FAST:
                btnSpeedVeryFast.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedVeryFast.setTextColor(Color.parseColor("#666666"));
                break;
            default:
                break;
        }
    }

    /**
     * startSection and endSection post to the UI thread because the presenter may call them from a
     * recording thread.
     */
    @Override
    public void startSection(final int section) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sectionProgressBar.startSection(section);
            }
        });
    }

    @Override
    public void endSection() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sectionProgressBar.endSection();
            }
        });
    }

    @Override
    public float getProgress() {
        return sectionProgressBar.getProgress();
    }

    @Override
    public void deleteLastSection() {
        sectionProgressBar.deleteLastSection();
    }

    /**
     * Posted to the UI thread, like the other record button updates.
     */
    @Override
    public void resetRecordButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordButton.reset();
            }
        });
    }

    /**
     * Both branches keep the button clickable: enabled goes on to presenter.onNextStep, while the
     * half-transparent state only shows a toast saying the recording is still too short.
     */
    @Override
    public void setNextStepEnable(final boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    imvNextStep.setAlpha(1f);
                    imvNextStep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.onNextStep();
                        }
                    });
                } else {
                    imvNextStep.setAlpha(0.5f);
                    imvNextStep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "时间太短，再拍一会吧~", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides the recording hint three seconds after the call; the delay runs on the hint view's own
     * queue.
     */
    @Override
    public void hideRecordHint() {
        tvRecordHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvRecordHint.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * One dialog is reused and only its message changes; immersive mode is applied after show so
     * the dialog window takes it.
     */
    @Override
    public void showProgress(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressDialog.setMessage(str);
                progressDialog.show();
                WindowUtils.setImmersive(progressDialog);
            }
        });
    }

    /**
     * Safe to call before any showProgress, because of the null check.
     */
    @Override
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Photo mode hides the countdown, speed row and section progress; video mode shows them; the
     * record button is told the mode first.
     */
    @Override
    public void showCaptureMode(CameraConfig.CAPTURE_MODE captureMode) {
        recordButton.setCaptureMode(captureMode);
        switch (captureMode) {
            case PHOTO:
                llClock.setVisibility(View.GONE);
                llSpeed.setVisibility(View.GONE);
                sectionProgressBar.setVisibility(View.GONE);
                break;
            case VIDEO:
                llClock.setVisibility(View.VISIBLE);
                llSpeed.setVisibility(View.VISIBLE);
                sectionProgressBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A null bitmap means no cover is available, so the empty-album image is shown instead.
     */
    @Override
    public void showAlbumCover(Bitmap bitmap) {
        if (bitmap != null) {
            imvAlbum.setImageBitmap(bitmap);
        } else {
            imvAlbum.setImageResource(R.mipmap.icon_album_no_data);
        }
    }

    @Override
    public void startClockRecord() {
        recordButton.startClock();
    }

    /**
     * Most controls simply forward to a presenter toggle; only section delete and album open
     * screens from here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_speed_very_slow:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_VERY_SLOW);
                break;
            case R.id.btn_speed_slow:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_SLOW);
                break;
            case R.id.btn_speed_standard:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_STANDARD);
                break;
            case R.id.btn_speed_fast:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_FAST);
                break;
            case R.id.btn_speed_very_fast:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_VERY_FAST);
                break;
            case R.id.imv_delete_section:
                // A new confirmation dialog is made on each tap, and the last section is removed
                // only on confirm.
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.deleteLastSection();
                        dialog.dismiss();
                    }
                });
                dialog.showInfo("确定删除上一段视频？", "确定", "取消");
                WindowUtils.setImmersive(dialog);
                break;
            case R.id.rl_back:
                confirmExit();
                break;
            case R.id.ll_filter:
                presenter.toggleFilter();
                break;
            case R.id.ll_beauty:
                presenter.toggleBeauty();
                break;
            case R.id.ll_clock:
                presenter.toggleClock();
                break;
            case R.id.ll_flash:
                presenter.toggleFlash();
                break;
            case R.id.ll_switch_camera:
                presenter.switchCamera();
                break;
            // Both branches open PhotoActivity with request code 713, which onActivityResult uses
            // to close this screen afterwards.
            case R.id.ll_album:
                if (cameraUseMode==CameraConfig.CAMERA_USE_MODE.JS){
                    Intent i = new Intent(context, PhotoActivity.class);
                    i.putExtra("show_take_photo", false);
                    i.putExtra("JsUploadOptions", jsUploadOptions);
                    i.putExtra("ISFROMJS",true);
                    i.putExtra("JSCALLBACKNAME",jsCallbackName+"");
                    i.putExtra("JSTYPE", jsType);
                    i.putExtra("WEBVIEW_TAG", webViewTag);
                    startActivityForResult(i, 713);
                }else{
                    Intent i = new Intent(context, PhotoActivity.class);
                    i.putExtra("show_take_photo", false);
                    i.putExtra("SHOW_VIDEO", showVideo);
                    // SHOW_VIDEO_ONLY is true only when video is allowed and photo is not, e.g.
                    // showVideo true and showPhoto false.
                    i.putExtra("SHOW_VIDEO_ONLY", showVideo && !showPhoto);
                    i.putExtra("FROM_CAMERA", true);
                    i.putExtra("ADD_POSITION", getIntent().getIntExtra("ADD_POSITION",-1));
                    // FROM_FORUM tags the caller: from_forum for FORUM, from_edit_info for FRIEND,
                    // from_camera for every other mode.
                    if (this.cameraUseMode == CameraConfig.CAMERA_USE_MODE.FORUM){
                        i.putExtra("FROM_FORUM", "from_forum"); //标记是不是帖子的增加功能
                    }else if (this.cameraUseMode == CameraConfig.CAMERA_USE_MODE.FRIEND){
                        i.putExtra("FROM_FORUM", "from_edit_info");
                    } else {
                        i.putExtra("FROM_FORUM", "from_camera"); //标记不是帖子的功能
                    }
                    // Absent extras pass -1 for PHOTO_NUM, true for NEED_CHECK_MAX_DURATION and 0
                    // for VIDEO_MAX_SIZE.
                    i.putExtra("PHOTO_NUM", getIntent().getIntExtra("PHOTO_NUM", -1));
                    i.putExtra("NEED_CHECK_MAX_DURATION", getIntent().getBooleanExtra("NEED_CHECK_MAX_DURATION", true));
                    i.putExtra("VIDEO_MAX_SIZE", getIntent().getLongExtra("VIDEO_MAX_SIZE",0));
                    startActivityForResult(i, 713);
                }
                break;
        }
    }

    @Override
    public void onRecordStart() {
        presenter.onRecordStart();
    }

    @Override
    public void onRecordStop() {
        presenter.onRecordStop();
    }

    /**
     * Passes the screen width and height, read through two different helpers, as the capture size.
     */
    @Override
    public void onCapturePhoto() {
        presenter.takePhoto(AppUtils.getScreenWidth(context), AppUtils.getScreenHeight(getWindowManager()));
    }

    @Override
    public void onZoom(float progress) {
        presenter.onZoom(progress);
    }

    @Override
    public void onCaptureModeSelected(CameraConfig.CAPTURE_MODE captureMode) {
        presenter.setCaptureMode(captureMode);
    }

    /**
     * Only RESULT_OK is handled; any other result leaves the camera open. Code 711 carries
     * photo_path, 712 carries video_path and cover_path, and 713 is the album return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍摄保存完毕，且为直接返回
        if (resultCode == RESULT_OK) {
            if (requestCode == 711) { // 拍照
                switch (this.cameraUseMode) {
                    case PHOTO:
                        // Returns the launching intent itself as the result, so the caller gets
                        // its own extras back with photo_path added.
                        setResult(RESULT_OK, getIntent().putExtra("photo_path", data.getStringExtra("photo_path")));
                        finish();
                        break;
                    case FRIEND:
                        MyApplication.getBus().post(new PhotoSelectedEvent());
                        String mImagePath = data.getStringExtra("photo_path");
                        if (!mImagePath.startsWith("file://")) {
                            mImagePath = "file://" + mImagePath;
                        }
                        MyApplication.getmSeletedImg().add(mImagePath);
                        Intent  i2= new Intent();
                        setResult(RESULT_OK, i2);
                        finish();
                        break;
                    case JS:
                        MyApplication.getBus().post(new PhotoSelectedEvent());
                        // In JS mode the path joins the list unchanged, and the JS context is
                        // echoed back so the caller can reach the right callback and web view.
                        MyApplication.getmSeletedImg().add(data.getStringExtra("photo_path"));
                        Intent  i1= new Intent();
                        i1.putExtra("JSTYPE", jsType);
                        i1.putExtra("JSCALLBACKNAME",jsCallbackName);
                        i1.putExtra("WEBVIEW_TAG", webViewTag);
                        i1.putExtra("JsUploadOptions", jsUploadOptions);
                        setResult(RESULT_OK, i1);
                        finish();
                        break;
                    // Hands over to PaiPublishActivity with the launch content text and
                    // need_start_photo_select_activity false, and the new photo already sits in
                    // the shared list.
                    case PAI:
                        MyApplication.getBus().post(new PhotoSelectedEvent());
                        MyApplication.getmSeletedImg().add(data.getStringExtra("photo_path"));
                        String text = getIntent().getStringExtra("content");
                        Intent paiIntent = new Intent(this, PaiPublishActivity.class);
                        paiIntent.putExtra("need_start_photo_select_activity", false);
                        paiIntent.putExtra("content", text);
                        startActivity(paiIntent);
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case FORUM:
                        MyApplication.getBus().post(new PhotoSelectedEvent());
                        // Finishes only when ADD_POSITION was given; with the -1 default the event
                        // is still posted but the camera stays open.
                        int backPosition = getIntent().getIntExtra("ADD_POSITION", -1);
                        if (backPosition != -1){
                            String mPath = data.getStringExtra("photo_path");
                            if (!mPath.startsWith("file://")) {
                                mPath = "file://" + mPath;
                            }
                            MyApplication.getmSeletedImg().add(mPath);
                            Intent  i= new Intent();
                            i.putExtra("BACK_POSITION", backPosition);
                            setResult(RESULT_OK, i);
                            finish();
                        }
                        break;
                        default:
                            setResult(RESULT_OK, getIntent().putExtra("photo_path", data.getStringExtra("photo_path")));
                            finish();
                            break;
                }

            } else if (requestCode == 712) { //触发拍摄视频，返回拍摄的结果
                String videoPath = data.getStringExtra("video_path");
                String coverPath = data.getStringExtra("cover_path");
                switch (this.cameraUseMode) {
                    // Video results are ignored in PHOTO mode, so the camera stays open.
                    case PHOTO:
                        break;
                    case FRIEND:{
                        String mvideoPath = videoPath;
                        if (!mvideoPath.startsWith("file://")) {
                            mvideoPath = "file://" + mvideoPath;
                        }
                        MyApplication.getmSeletedImg().add(mvideoPath);
                        Intent  i2= new Intent();
                        i2.putExtra("video_path", mvideoPath);
                        i2.putExtra("cover_path", coverPath);
                        setResult(RESULT_OK, i2);
                        finish();
                        break;
                    }

                    // JS video results travel on the bus as a JsUploadEvent with the raw path, and
                    // no result intent is set.
                    case JS:
                        MyApplication.getBus().post(new JsUploadEvent(jsType, jsCallbackName, webViewTag, jsUploadOptions, videoPath));
                        finish();
                        break;
                    case PAI:
                        String text = getIntent().getStringExtra("content");
                        Intent paiIntent = new Intent(this, PaiPublishActivity.class);
                        paiIntent.putExtra("VIDEO_PATH", videoPath);
                        paiIntent.putExtra("COVER_PATH",coverPath);
                        paiIntent.putExtra("need_start_photo_select_activity", false);
                        // compress is false for a recorded video here, while onEvent sends true
                        // for the path it receives.
                        paiIntent.putExtra("compress", false);
                        paiIntent.putExtra("content", text);
                        startActivity(paiIntent);
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case FORUM:
                        // As with photos, a missing ADD_POSITION leaves the camera open and
                        // nothing is added to the list.
                        int backPosition = getIntent().getIntExtra("ADD_POSITION", -1);
                        if (backPosition != -1){
                            String mvideoPath = videoPath;
                            if (!mvideoPath.startsWith("file://")) {
                                mvideoPath = "file://" + mvideoPath;
                            }
                            MyApplication.getmSeletedImg().add(mvideoPath);
                            Intent  i= new Intent();
                            i.putExtra("video_path", mvideoPath);
                            i.putExtra("cover_path", coverPath);
                            i.putExtra("BACK_POSITION", backPosition);
                            setResult(RESULT_OK, i);
                            finish();
                        }
                        break;
                    default:
                        Intent  i1= new Intent();
                        i1.putExtra("video_path", videoPath);
                        i1.putExtra("cover_path", coverPath);
                        setResult(RESULT_OK, i1);
                        finish();
                        break;
                }

            } else if (requestCode == 713){ //从Media回来之后关闭这个界面

                // Album return in PAI mode opens the publish screen without setting a result, so
                // the caller sees the default canceled result.
                if (this.cameraUseMode == CameraConfig.CAMERA_USE_MODE.PAI) {
                    String text = getIntent().getStringExtra("content");
                    Intent paiIntent = new Intent(this, PaiPublishActivity.class);
                    paiIntent.putExtra("need_start_photo_select_activity", false);
                    paiIntent.putExtra("content", text);
                    startActivity(paiIntent);
                    finish();
                } else if (this.cameraUseMode == CameraConfig.CAMERA_USE_MODE.JS){
                    Intent  i1= new Intent();
                    i1.putExtra("JSTYPE", jsType);
                    i1.putExtra("JSCALLBACKNAME",jsCallbackName);
                    i1.putExtra("WEBVIEW_TAG", webViewTag);
                    i1.putExtra("JsUploadOptions", jsUploadOptions);
                    setResult(RESULT_OK, i1);
                    finish();
                }else{
                    // Other modes report BACK_POSITION, which is -1 when ADD_POSITION was absent.
                    Intent  i= new Intent();
                    i.putExtra("BACK_POSITION", getIntent().getIntExtra("ADD_POSITION",-1));
                    setResult(RESULT_OK, i);
                    finish();
                }

            }
        }
    }

    /**
     * 设置所有的布局可见或隐藏
     *
     * @param visible 是否可见
     */
    public void setAllLayoutVisible(boolean visible) {
        // The visible branch rebuilds visibility from showVideo, the presenter's capture mode,
        // recordState and the show flags, so presenter must already exist; the hidden branch hides
        // every control with no conditions.
        if (visible) {
            if (showVideo) {
                sectionProgressBar.setVisibility(View.VISIBLE);
            }
            recordButton.setVisibility(View.VISIBLE);
            // 只在视频模式的时候，开启倍数设置
            if (presenter.getCaptureMode() == CameraConfig.CAPTURE_MODE.VIDEO) {
                llSpeed.setVisibility(View.VISIBLE);
            }
            llCameraParam.setAlpha(1f);
            llCameraParam.setEnabled(true);
            rlBack.setVisibility(View.VISIBLE);
            // Before recording, the album and mode wheel return under the same rules as initData
            // and initCaptureMode; once sections exist, delete and next take their place and the
            // album stays hidden.
            if (recordState == CameraConfig.RecordState.STATE_BEFORE_RECORD) {
                imvDeleteSection.setVisibility(View.GONE);
                imvNextStep.setVisibility(View.GONE);
                if (cameraUseMode != CameraConfig.CAMERA_USE_MODE.PHOTO && showAlbum) {
                    llAlbum.setVisibility(View.VISIBLE);
                }
                if (showPhoto && showVideo) {
                    wheelIndicator.setVisibility(View.VISIBLE);
                    switchWheelView.setVisibility(View.VISIBLE);
                }
            } else {
                imvDeleteSection.setVisibility(View.VISIBLE);
                imvNextStep.setVisibility(View.VISIBLE);
                llAlbum.setVisibility(View.GONE);
            }
        } else {
            sectionProgressBar.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            llSpeed.setVisibility(View.GONE);
            llCameraParam.setAlpha(0f);
            llCameraParam.setEnabled(false);
            rlBack.setVisibility(View.GONE);
            imvDeleteSection.setVisibility(View.GONE);
            imvNextStep.setVisibility(View.GONE);
            tvRecordHint.setVisibility(View.GONE);
            switchWheelView.setVisibility(View.GONE);
            wheelIndicator.setVisibility(View.GONE);
            llAlbum.setVisibility(View.GONE);
        }
    }

    /**
     * Back takes the same path as the back button, so recorded sections are not dropped without a
     * prompt.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }


    public void onDestroyView() {

    }

    /**
     * Each finish, including those from dialogs and result handling, uses the slide-out-top exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_top);
    }

    /**
     * Received through the application bus this activity registers in initData; in PAI mode the
     * event's name is sent to the publish screen as VIDEO_PATH with compress true, and other modes
     * just close.
     */
    public void onEvent(ForumStats stats) {

        if (this.cameraUseMode == CameraConfig.CAMERA_USE_MODE.PAI) {
            String text = getIntent().getStringExtra("content");
            Intent paiIntent = new Intent(this, PaiPublishActivity.class);
            paiIntent.putExtra("VIDEO_PATH", stats.getName());
            paiIntent.putExtra("need_start_photo_select_activity", false);
            paiIntent.putExtra("compress", true);
            paiIntent.putExtra("content", text);
            startActivity(paiIntent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again whenever focus changes, for example after a dialog
        // closes.
        WindowUtils.setImmersive(getWindow());
    }

    private void confirmExit() {
        // A progress of zero or less means nothing was recorded, so the screen closes at once;
        // otherwise leaving asks for confirmation first.
        if (sectionProgressBar.getProgress() <= 0) {
            finish();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.showInfo("确定退出此次编辑？", "确定", "取消");
            WindowUtils.setImmersive(dialog);
        }
    }
}
